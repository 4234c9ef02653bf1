/*
 * Registers the generated plugins, then listens on a Flutter method channel for "startplayer"
 * calls. Each such call launches YoutubePlayer with the given channel and keeps the call's pending
 * reply. onActivityResult later answers that stored reply with success(true) when the player comes
 * back canceled, and with an error otherwise. The reply field is the state shared between the
 * handler and onActivityResult.
 */
package renridor.net;

import android.content.Intent;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

public final class MainActivity extends FlutterActivity {

    private final String CHANNEL;
    /**
     * Reply from the latest "startplayer" call; a newer call replaces it before the older one is
     * answered.
     */
    private MethodChannel.Result result;
    public MethodChannel channelHandler;

    /** Default constructor. */
    public MainActivity() {
        CHANNEL = "renridor.net/ytplayer";
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);

        (new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL))
                .setMethodCallHandler (
                        new MethodChannel.MethodCallHandler() {
                            public final void onMethodCall(MethodCall call, MethodChannel.Result r) {
                                // Any other method gets no reply at all.
                                if ("startplayer".equals(call.method)) {
                                    final String channel = call.argument("channel");
                                    Intent intent = new Intent(MainActivity.this, YoutubePlayer.class);
                                    intent.putExtra("channel", channel);
                                    // Request code 2441 is what lets onActivityResult tell the
                                    // player's result apart from others.
                                    startActivityForResult(intent, 2441);
                                    MainActivity.this.result = r;
                                }
                            }
                        }
                );
    }

    public final MethodChannel getChannelHandler() {
        return this.channelHandler;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, a player that finishes with RESULT_OK (-1) is answered with error code
        // "-1".
        if(requestCode == 2441 && this.result != null)
        {
            if(resultCode == RESULT_CANCELED) {result.success(true); }
            else
            {
                result.error(String.valueOf(resultCode), "failed to initialize Youtube player", null);
            }
        }
    }

    public final void setChannelHandler(MethodChannel channelHandler) {
        this.channelHandler = channelHandler;
    }
}
