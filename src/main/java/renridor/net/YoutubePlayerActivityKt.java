package renridor.net;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.Layout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class YoutubePlayerActivityKt {
    // Common initializations/declarations.
    final static String LIST_IDENTIFIER = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu";
    private final static String rootUrl = "https://api.streamapp.example/";
    private final static String imageBaseUrl = "https://static.streamapp.example";
    final static String PREFKEY = "flutter.FAVORITES";
    final static String SHARED_PREFERENCES_NAME = "FlutterSharedPreferences";
    /**
     * Line count of a collapsed description; expansion raises the limit to 40 lines.
     */
    private final static int MAXDESCRLINES = 3;

    /** Collapses or expands show description and enables the corresponding button.
     * @param button Toggles expansion/collapse.
     * @param desc The textview widget that is expanded or collapsed.
     */
    public static final void expander(final TextView button, final TextView desc) {
        Resources res;
        int icon;
        // The check is true when the text currently fits within 3 lines, which is treated as
        // collapsed, so it expands; otherwise it collapses back to 3 lines.
        if(isEllipsized(desc, MAXDESCRLINES)) {
            ObjectAnimator.ofInt(desc, "maxLines", 40).setDuration(100L).start();
            res = button.getResources();
            icon = R.drawable.up_grey_36dp;
        } else {
            ObjectAnimator.ofInt(desc, "maxLines", MAXDESCRLINES).setDuration(100L).start();
            res = button.getResources();
            icon = R.drawable.down_grey_36dp;
        }
        // The icon shows the next action: up after expanding, down after collapsing.
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, res.getDrawable(icon), null);
    }

    /**
     * @return Base URL of API calls: the system property renridor.net.rootUrl, rootUrl by default.
     */
    public static final String getRootUrl() { return System.getProperty("renridor.net.rootUrl", rootUrl); }

    /**
     * @return Base URL of image downloads.
     */
    public static final String getImageBaseUrl() { return imageBaseUrl; }

    /** Scans if channel description is shown collapsed.
     * @param textView Description of a channel or program show.
     * @param maxlines Maximum number of lines shown while collapsed.
     * @return TRUE if the layout has no more than maxlines lines.
     */
    public static final boolean isEllipsized(@NonNull TextView textView, int maxlines) {
        Layout layout = textView.getLayout();
        // getLayout() is null before the first layout pass, so this must only be called on a view
        // that has already been measured.
        return layout.getLineCount() <= maxlines;
    }

    /** Underlines TextView text.
     * @param view TextView that needs the underline.
     */
    public static final void underline(@NonNull TextView view) {
        // OR-ing the flag in keeps the other existing paint flags.
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
