/*
 * Robolectric tests of MainActivity's channel handler, driven through DartSide. startplayer
 * launches YoutubePlayer for a result and answers only after that result comes back. It answers
 * true after a back press, and an error holding RESULT_FIRST_USER's code when the player fails.
 * Any other method starts nothing and gets no answer.
 */
package renridor.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final DartSide dart = new DartSide();

    @Test
    public void startplayerOpensThePlayerAndBackAnswersSuccess() throws Exception {
        String channel = DartSide.read("stubs/channel.json");
        YoutubePlayer player = dart.startPlayer(channel);
        assertEquals(YoutubePlayer.class.getName(), dart.started.intent.getComponent().getClassName());
        assertEquals(channel, dart.started.intent.getStringExtra("channel"));
        assertEquals(2441, dart.started.requestCode);
        // Nothing is answered while the player is still open.
        assertTrue(dart.answers.isEmpty());
        player.onBackPressed();
        dart.finish(player);
        assertEquals(Collections.singletonList(true), dart.answers);
    }

    /** A missing or unreadable channel, or one with no on-air answer. */
    @Test
    public void playerThatCannotStartAnswersError() throws Exception {
        // The renamed channel parses, but its on-air read yields nothing, so the player fails from
        // show rather than from onCreate.
        String none = DartSide.read("stubs/channel.json").replace("\"harbour\"", "\"none\"");
        for (String channel : Arrays.asList(null, "not json", none)) {
            dart.answers.clear();
            YoutubePlayer player = dart.startPlayer(channel);
            assertTrue(player.isFinishing());
            dart.finish(player);
            // The error code is the decimal string of RESULT_FIRST_USER.
            assertEquals(Collections.singletonList(Arrays.asList(String.valueOf(Activity.RESULT_FIRST_USER),
                    "failed to initialize Youtube player", null)), dart.answers);
        }
    }

    @Test
    public void otherMethodGetsNoAnswer() {
        dart.call("stopplayer", "{}");
        assertNull(shadowOf(dart.main).getNextStartedActivity());
        assertTrue(dart.answers.isEmpty());
    }
}
