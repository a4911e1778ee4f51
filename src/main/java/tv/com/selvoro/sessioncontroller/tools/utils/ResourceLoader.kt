/*
 * Lets code that has no Context read strings and colors through a weakly held application context.
 */
package tv.com.selvoro.sessioncontroller.tools.utils

import android.content.Context
import android.support.v4.content.ContextCompat

import java.lang.ref.WeakReference

object ResourceLoader {

    private lateinit var context: WeakReference<Context>

    fun setup(context: Context) {
        this.context = WeakReference(context.applicationContext)
    }

    /**
     * setup must run first; once the context is collected, this returns the text "null" and color
     * returns 0.
     */
    fun string(id: Int): String = context.get()?.getString(id) ?: "null"

    fun color(id: Int): Int {
        return ContextCompat.getColor(context.get() ?: return 0, id)
    }
}
