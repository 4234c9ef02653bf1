/*
 * Robolectric tests of YoutubePlayer using stubs/channel.json and the local on-air files. They
 * cover the loaded embed URL and header texts, the description toggle, and the favourite
 * checkbox's round trip through the Flutter-style preference string. They also cover the report
 * dialog, which closes, survives a recreate, and then either mails the report or falls back to a
 * toast. Each test starts the player through DartSide, so the first on-air record has already been
 * shown.
 */
package renridor.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.*;

import androidx.fragment.app.DialogFragment;

import java.io.*;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YoutubePlayerTest {
    private final DartSide dart = new DartSide();

    private YoutubePlayer start() throws Exception {
        return dart.startPlayer(DartSide.read("stubs/channel.json"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Advances the main looper's clock by one second, running every task due by then,
        // including the dialog and layout work the clicks post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void showsWhatIsOnAir() throws Exception {
        YoutubePlayer player = start();
        WebView video = player.findViewById(R.id.video);
        assertEquals("https://www.youtube.com/embed/M7lc1UVf-VE?autoplay=1&start=95", shadowOf(video).getLastLoadedUrl());
        assertTrue(video.getSettings().getJavaScriptEnabled());
        assertEquals("Harbour TV", text(player, R.id.name));
        assertEquals("Evening tide", text(player, R.id.title));
        assertTrue(text(player, R.id.description).startsWith("The harbour master"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the text, so that the description takes several lines
    public void descriptionButtonExpandsAndCollapses() throws Exception {
        YoutubePlayer player = start();
        TextView description = player.findViewById(R.id.description);
        TextView button = player.findViewById(R.id.expand);
        // Lets layout run first so the description has been measured before the click.
        idle();
        button.performClick();
        idle();
        assertEquals(40, description.getMaxLines());
        // Index 2 of getCompoundDrawables is the right-hand drawable, in the order left, top,
        // right, bottom.
        assertEquals(R.drawable.up_grey_36dp, shadowOf(button.getCompoundDrawables()[2]).getCreatedFromResId());
        button.performClick();
        idle();
        assertEquals(3, description.getMaxLines());
        assertEquals(R.drawable.down_grey_36dp, shadowOf(button.getCompoundDrawables()[2]).getCreatedFromResId());
    }

    /** A list as Flutter's shared_preferences plugin stores it. */
    private static String stored(String... ids) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(new ArrayList<>(Arrays.asList(ids)));
        // Flag 0 is Base64.DEFAULT, the flag saveFavourites uses, so the strings compare equal
        // character for character.
        return YoutubePlayerActivityKt.LIST_IDENTIFIER + Base64.encodeToString(bytes.toByteArray(), 0);
    }

    @Test
    public void favouriteReadsAndWritesTheFlutterList() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
                YoutubePlayerActivityKt.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the player reads this value when it starts.
        prefs.edit().putString(YoutubePlayerActivityKt.PREFKEY, stored("other", "harbour")).commit();
        CheckBox favourite = start().findViewById(R.id.favourite);
        assertTrue(favourite.isChecked());
        favourite.performClick();
        // Unchecking removes harbour and keeps other. Checking again appends harbour at the end,
        // which restores the original order.
        assertEquals(stored("other"), prefs.getString(YoutubePlayerActivityKt.PREFKEY, null));
        favourite.performClick();
        assertEquals(stored("other", "harbour"), prefs.getString(YoutubePlayerActivityKt.PREFKEY, null));
    }

    private static void clickInReport(YoutubePlayer player, int id) {
        player.findViewById(R.id.report).performClick();
        idle();
        clickInDialog(player, id);
    }

    private static void clickInDialog(YoutubePlayer player, int id) {
        ((DialogFragment) player.getSupportFragmentManager().findFragmentByTag("report")).getDialog().findViewById(id).performClick();
        idle();
        // After either button, the dialog has dismissed itself and its fragment is gone.
        assertNull(player.getSupportFragmentManager().findFragmentByTag("report"));
    }

    @Test
    public void reportLinkOpensTheDialogThatMailsTheReport() throws Exception {
        YoutubePlayer player = start();
        clickInReport(player, R.id.close);
        // Close starts no activity.
        assertNull(shadowOf(player).getNextStartedActivity());
        player.findViewById(R.id.report).performClick();
        // The FragmentManager restores the dialog under its tag in the new instance, so
        // clickInDialog finds it there.
        player = dart.player.recreate().get(); // turned while the dialog is open
        clickInDialog(player, R.id.proceed);
        Intent mail = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Harbour TV"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Harbour TV"));
        // From here, startActivity throws when no activity resolves the intent. The dialog then
        // shows the support address in a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no email client
        clickInReport(player, R.id.proceed);
        assertEquals("support@example.com", ShadowToast.getTextOfLatestToast());
    }
}
