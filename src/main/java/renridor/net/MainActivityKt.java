/*
 * Holds the log tag "ytplayer", read through a static getter.
 */
package renridor.net;

// Common initializations/declarations.
public final class MainActivityKt {
    private static final String LOG = "ytplayer";

    public static final String getLOG() {
        return LOG;
    }
}
