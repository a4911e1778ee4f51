/*
 * Turns one VideoEntity into a ContentValues row whose keys match the columns of VideoDbHelper's
 * video table, most of them SearchManager suggestion columns. VideoDbHelper.save maps each entity
 * through from() and passes the resulting rows to bulkInsert together.
 */
package br.com.alsavel.android.philos.tv.data.globalsearch.db

import android.app.SearchManager
import android.content.ContentValues

import br.com.alsavel.android.philos.domain.globalsearch.searchcontent.VideoEntity

object ContentValueMapper {
    const val WATCH_NOW_ACTION = "GLOBALSEARCH"
    const val TRUE = "true"
    const val FALSE = "false"
    /**
     * Width and height are strings, but the video table declares these columns INTEGER, so
     * SQLite's integer affinity stores "1080" and "720" as numbers.
     */
    const val WIDTH = "1080"
    const val HEIGHT = "720"

    fun from(entity: VideoEntity): ContentValues = ContentValues().apply {
        put(SearchManager.SUGGEST_COLUMN_TEXT_1, entity.mediaTitle)
        put(SearchManager.SUGGEST_COLUMN_TEXT_2, entity.mediaDescription)
        put(SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE, entity.cardImageUrl)
        put("bg_image_url", entity.thumbImageUrl)
        // The video table declares video_url UNIQUE NOT NULL, so every saved entity needs a
        // distinct, non-null idGloboVideo.
        put("video_url", entity.idGloboVideo)
        // The first category's name; a video with none gets an empty one, as the category column
        // is NOT NULL.
        put("category", entity.categories.firstOrNull()?.categoryName.orEmpty())
        put(SearchManager.SUGGEST_COLUMN_IS_LIVE, if(entity.isBlocked) TRUE else FALSE)
        put(SearchManager.SUGGEST_COLUMN_CONTENT_TYPE, "video/mp4")
        put(SearchManager.SUGGEST_COLUMN_IS_LIVE, false)
        put(SearchManager.SUGGEST_COLUMN_INTENT_ACTION, WATCH_NOW_ACTION)
        put(SearchManager.SUGGEST_COLUMN_VIDEO_WIDTH, WIDTH)
        put(SearchManager.SUGGEST_COLUMN_VIDEO_HEIGHT, HEIGHT)
    }
}
