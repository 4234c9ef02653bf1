/*
 * Shows the programme now on air for one channel. onCreate parses the channel from the intent's
 * JSON, fills the header and wires the expand, favourite and report controls, then calls
 * readOnAir. readOnAir fetches the on-air record on a worker thread and posts it to the main
 * thread, where show loads the embedded video and schedules the next fetch. If the channel cannot
 * be parsed, or the first fetch fails, fail ends the activity; a later failed fetch keeps the
 * current video but stops polling. Favourites live in shared preferences as a prefixed Base64
 * string of a Java-serialized list.
 */
package renridor.net

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URL
import renridor.net.YoutubePlayerActivityKt.*

/**
 * Plays what is on air on the channel given as JSON in the extra "channel". A result other than
 * RESULT_CANCELED tells MainActivity that the player could not start.
 */
class YoutubePlayer : FragmentActivity() {
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var channel: Channel
    // Set by the first successful show. After that, a failed read leaves the player open instead
    // of failing it.
    private var started = false
    private val prefs get() = getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channel = try {
            // A null extra makes Gson return null and malformed JSON throws. Either way the elvis
            // below returns through fail before any view is set.
            Gson().fromJson(intent.getStringExtra("channel"), Channel::class.java)
        } catch (e: Exception) {
            Log.e(MainActivityKt.getLOG(), "unreadable channel", e)
            null
        } ?: return fail()
        setContentView(R.layout.player)
        findViewById<TextView>(R.id.name).text = channel.name
        findViewById<WebView>(R.id.video).settings.javaScriptEnabled = true
        val expand = findViewById<TextView>(R.id.expand)
        expand.setOnClickListener { expander(expand, findViewById(R.id.description)) }
        val favourite = findViewById<CheckBox>(R.id.favourite)
        // The box is checked before the listener is attached, so starting never writes the
        // preference.
        favourite.isChecked = channel.id in favourites()
        favourite.setOnCheckedChangeListener { _, checked ->
            saveFavourites(if (checked) favourites() + channel.id else favourites() - channel.id)
        }
        val report = findViewById<TextView>(R.id.report)
        underline(report)
        report.setOnClickListener { ReportDialog(channel).show(supportFragmentManager, "report") }
        readOnAir()
    }

    override fun onDestroy() {
        // Drops any pending poll. A reader thread already running can still post, which is why the
        // posted task checks isDestroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun fail() {
        setResult(RESULT_FIRST_USER)
        finish()
    }

    /** Reads what is on air on a background thread and shows it on the main thread. */
    private fun readOnAir() = Thread {
        val onAir: OnAir? = try {
            // Fetches the root URL followed by "onair/" and the channel id, and parses the
            // response as one OnAir object.
            URL(getRootUrl() + "onair/" + channel.id).openStream().reader().use { Gson().fromJson(it, OnAir::class.java) }
        } catch (e: Exception) {
            Log.e(MainActivityKt.getLOG(), "on-air read failed", e)
            null
        }
        handler.post { if (!isDestroyed) show(onAir) }
    }.start()

    private fun show(onAir: OnAir?) {
        if (onAir == null) {
            if (!started) fail()
            return
        }
        started = true
        // With code M7lc1UVf-VE and pos 95, this loads the embed URL with autoplay=1&start=95, so
        // playback joins at second 95.
        findViewById<WebView>(R.id.video).loadUrl("https://www.youtube.com/embed/${onAir.code}?autoplay=1&start=${onAir.pos}")
        findViewById<TextView>(R.id.title).text = onAir.title
        findViewById<TextView>(R.id.description).text = onAir.description
        // refresh is in seconds: a refresh of 30 polls again after 30000 ms.
        handler.postDelayed({ readOnAir() }, onAir.refresh * 1000L)
    }

    /** The favourite ids as Flutter's shared_preferences stores a string list: a prefix and the serialized list. */
    @Suppress("UNCHECKED_CAST")
    private fun favourites(): List<String> = prefs.getString(PREFKEY, null)?.let {
        // Strips the LIST_IDENTIFIER prefix and then Base64-decodes the rest. With no stored
        // string, the result is an empty list.
        ObjectInputStream(Base64.decode(it.substring(LIST_IDENTIFIER.length), Base64.DEFAULT).inputStream()).use { it.readObject() as List<String> }
    } ?: emptyList()

    private fun saveFavourites(ids: List<String>) {
        val bytes = ByteArrayOutputStream()
        // Wrapping in ArrayList fixes the serialized class, whatever List implementation the
        // caller passed.
        ObjectOutputStream(bytes).use { it.writeObject(ArrayList(ids)) }
        prefs.edit().putString(PREFKEY, LIST_IDENTIFIER + Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply()
    }
}
