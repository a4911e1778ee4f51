/*
 * Loads the player's two Open Sans fonts from assets, caching each Typeface by its path after the
 * first load.
 */
package com.selvoro.video.player.util

import android.content.Context
import android.graphics.Typeface

/**
 * The player's fonts, from the app's assets.
 */
object CaptionUtils {
    private const val REGULAR = "fonts/open_sans_regular.ttf"
    private const val BOLD = "fonts/open_sans_bold.ttf"
    private val typefaces = HashMap<String, Typeface>()

    /**
     * A null context skips the cache and returns Typeface.DEFAULT.
     */
    private fun load(context: Context?, path: String): Typeface =
            context?.let { typefaces.getOrPut(path) { Typeface.createFromAsset(it.assets, path) } } ?: Typeface.DEFAULT

    fun openSansRegular(context: Context?) = load(context, REGULAR)

    fun openSansBold(context: Context?) = load(context, BOLD)
}
