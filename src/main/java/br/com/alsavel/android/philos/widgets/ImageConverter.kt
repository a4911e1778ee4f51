/*
 * Wraps Picasso so that every load follows one empty-URL rule, in three styles: plain, fitted with
 * an optional placeholder, and uncached.
 */
package br.com.alsavel.android.philos.widgets

import android.content.Context
import android.widget.ImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

/**
 * Loads remote images into views with Picasso. A null or empty url leaves the placeholder (or
 * nothing) in the view.
 */
object ImageConverter {

    private fun request(context: Context, url: String?): RequestCreator =
            Picasso.with(context).load(url?.takeIf { it.isNotEmpty() })

    fun load(context: Context, url: String?, view: ImageView) {
        request(context, url).into(view)
    }

    fun loadFitCenter(context: Context, url: String?, placeholder: Int?, view: ImageView) {
        val creator = request(context, url).fit().centerInside()
        placeholder?.let { creator.placeholder(it) }
        creator.into(view)
    }

    fun loadNoCache(context: Context, url: String?, placeholder: Int, view: ImageView) {
        // Skips reading and writing the memory cache and also skips the disk cache, so the image
        // is fetched again on every call.
        request(context, url)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(placeholder)
                .into(view)
    }
}
