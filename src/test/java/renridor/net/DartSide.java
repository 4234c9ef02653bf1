/*
 * Test helper that plays the Flutter side of the channel. It builds a MainActivity, sends method
 * calls through the stub messenger and records every success or error answer in answers. It also
 * drives the YoutubePlayer that MainActivity starts. startPlayer must run before finish, because
 * finish reuses the intent that startPlayer captured.
 */
package renridor.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The Dart side: calls MainActivity, keeps its answers and opens the player that it starts. */
final class DartSide implements MethodChannel.Result {
    final List<Object> answers = new ArrayList<>();
    /**
     * Field initializers run before the constructor body, so this activity is built before the
     * property below is set.
     */
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowActivity.IntentForResult started;
    ActivityController<YoutubePlayer> player;

    DartSide() {
        if (System.getProperty("renridor.net.rootUrl") == null) {
            // Produces a file: URI for the stubs/api folder, resolved against the working
            // directory, only when nothing set the property first.
            System.setProperty("renridor.net.rootUrl", new File("stubs/api").toURI().toString());
        }
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
    }

    void call(String method, String channel) {
        main.getFlutterEngine().getDartExecutor().getBinaryMessenger().send("renridor.net/ytplayer",
                new MethodCall(method, Collections.singletonMap("channel", channel)), this);
    }

    /** Sends "startplayer", opens the player from the intent that MainActivity started and waits for what is on air. */
    YoutubePlayer startPlayer(String channel) throws InterruptedException {
        call("startplayer", channel);
        // Also carries the request code the tests check.
        started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity(); // the same intent, off the list of started activities
        player = Robolectric.buildActivity(YoutubePlayer.class, started.intent).setup();
        // Returns once fail has finished the player or show has filled the title.
        waitFor(() -> player.get().isFinishing() || ((TextView) player.get().findViewById(R.id.title)).length() > 0);
        return player.get();
    }

    /** Hands the player's result to MainActivity. */
    void finish(YoutubePlayer player) {
        shadowOf(main).receiveResult(started.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 10 ms (about 4 s), then returns without failing. Idling the main
        // looper runs the task posted from the reader thread.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    public void success(Object result) {
        answers.add(result);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        // Stores an error as a three-element list so tests can compare it like any other answer.
        answers.add(Arrays.asList(errorCode, errorMessage, errorDetails));
    }
}
