/* Stand-in for the Clappr player's time formatting (io.clappr.player.extensions): seconds as mm:ss or hh:mm:ss. */
package io.clappr.player.extensions

fun Double.asTimeInterval(): String {
    val seconds = if (isNaN() || this < 0) 0L else toLong()
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    return if (h > 0) "%02d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
}
