package br.com.alsavel.android.philos.tv.data.globalsearch.db

import android.net.Uri

/**
 * Where the global-search rows of VideoDbHelper are reached: VideoProvider's authority and table.
 */
object VideoContract {
    const val CONTENT_AUTHORITY = "br.com.alsavel.android.philos.globalsearch"

    object VideoEntry {
        const val TABLE_NAME = "video"

        @JvmField
        val CONTENT_URI: Uri = Uri.parse("content://$CONTENT_AUTHORITY/$TABLE_NAME")
    }
}
