// Stand-in for the Flutter engine's messenger: it keeps each channel's handler and delivers calls.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        // An unregistered channel throws here; Flutter replies empty.
        handlers.get(channel).onMethodCall(call, result);
    }
}
