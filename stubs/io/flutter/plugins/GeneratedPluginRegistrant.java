// Stand-in for the registrant that Flutter generates: no plugin runs in this host.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    /**
     * Registers nothing, unlike Flutter's.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
