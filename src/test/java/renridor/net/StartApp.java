/*
 * Runs the player once and prints what it shows, asserting nothing. The channel file comes from
 * the channel system property, or stubs/channel.json by default. When the player starts, it prints
 * the loaded video URL and the text of each view, then presses back. Finally it prints what
 * DartSide received.
 */
package renridor.net;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app in its host, Robolectric, and plays the Dart side's part (see the README). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        DartSide dart = new DartSide();
        YoutubePlayer player = dart.startPlayer(DartSide.read(System.getProperty("channel", "stubs/channel.json")));
        // A player that failed is already finishing, so there is nothing to print or press.
        if (!player.isFinishing()) {
            System.out.println("Video: " + shadowOf((WebView) player.findViewById(R.id.video)).getLastLoadedUrl());
            for (int id : new int[] {R.id.name, R.id.title, R.id.description, R.id.expand, R.id.favourite, R.id.report}) {
                System.out.println(((TextView) player.findViewById(id)).getText());
            }
            player.onBackPressed();
        }
        dart.finish(player);
        System.out.println("The Dart side receives: " + dart.answers);
    }
}
