/*
 * Carries a screen's end result across in-process: sendFinishResult broadcasts it locally, and
 * each receiver that listenToFinishResult registers takes one broadcast and then removes itself.
 * string is a shortcut for string resources.
 */
package tv.com.selvoro.sessioncontroller.tools.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.app.FragmentActivity
import android.support.v4.content.LocalBroadcastManager

private const val FINISH_RESULT = "tv.com.selvoro.sessioncontroller.FINISH_RESULT"

fun string(id: Int): String = ResourceLoader.string(id)

/**
 * Calls back once, when the next screen of this SDK that reports a finish result (sendFinishResult)
 * finishes.
 */
fun FragmentActivity.listenToFinishResult(callback: (result: Boolean?, error: Throwable?) -> Unit) {
    val manager = LocalBroadcastManager.getInstance(this)
    manager.registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Unregistering before calling back makes the listener one-shot, so a later broadcast
            // finds no receiver left from this call.
            manager.unregisterReceiver(this)
            callback(intent.getSerializableExtra("result") as Boolean?, intent.getSerializableExtra("error") as Throwable?)
        }
    }, IntentFilter(FINISH_RESULT))
}

internal fun Context.sendFinishResult(result: Boolean?, error: Throwable?) {
    // Boolean? and Throwable? go in as Serializable extras, which is why the listener reads them
    // back with getSerializableExtra, where either may be null.
    LocalBroadcastManager.getInstance(this)
        .sendBroadcast(Intent(FINISH_RESULT).putExtra("result", result).putExtra("error", error))
}
