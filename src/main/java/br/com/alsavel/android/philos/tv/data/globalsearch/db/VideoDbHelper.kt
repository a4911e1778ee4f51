/*
 * Defines the SQLite schema behind global search and implements GlobalSearchDB.save.
 * SQLiteOpenHelper calls onCreate to build the single video table. Any version change, up or down,
 * drops that table and rebuilds it, so every stored row is lost. save does not use
 * getWritableDatabase. It maps the entities with ContentValueMapper and writes them through the
 * app's content resolver at VideoContract.VideoEntry.CONTENT_URI.
 */
package br.com.alsavel.android.philos.tv.data.globalsearch.db

import android.app.SearchManager
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import br.com.alsavel.android.philos.domain.globalsearch.searchcontent.GlobalSearchDB
import br.com.alsavel.android.philos.domain.globalsearch.searchcontent.VideoEntity

import java.io.IOException

class VideoDbHelper(
    private val applicationContext: Context
) : SQLiteOpenHelper(
    applicationContext,
    DATABASE_NAME,
    null,
    DATABASE_VERSION
), GlobalSearchDB {
    companion object {
        private const val DATABASE_NAME = "leanback.db"
        /**
         * Raising this number makes onUpgrade run on existing installs, which deletes all stored
         * videos before recreating the table.
         */
        private const val DATABASE_VERSION = 4
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Column names must stay in step with ContentValueMapper's keys. studio and the audio,
        // price, rating, year and duration columns have no value in that mapper, so they stay
        // null. is_live falls back to 0 when no value is given.
        db.execSQL(
            "CREATE TABLE video (" +
                    "_id INTEGER PRIMARY KEY," +
                    "category" + " TEXT NOT NULL, " +
                    "video_url" + " TEXT UNIQUE NOT NULL, " +
                    SearchManager.SUGGEST_COLUMN_TEXT_1 + " TEXT, " +
                    SearchManager.SUGGEST_COLUMN_TEXT_2 + " TEXT,  " +
                    "bg_image_url" + " TEXT, " +
                    "studio" + " TEXT, " +
                    SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE + " TEXT, " +
                    SearchManager.SUGGEST_COLUMN_CONTENT_TYPE + " TEXT, " +
                    SearchManager.SUGGEST_COLUMN_IS_LIVE + " INTEGER DEFAULT 0, " +

                    SearchManager.SUGGEST_COLUMN_VIDEO_WIDTH + " INTEGER, " +
                    SearchManager.SUGGEST_COLUMN_VIDEO_HEIGHT + " INTEGER, " +
                    SearchManager.SUGGEST_COLUMN_AUDIO_CHANNEL_CONFIG + " TEXT, " +
                    SearchManager.SUGGEST_COLUMN_PURCHASE_PRICE + " TEXT, " +
                    SearchManager.SUGGEST_COLUMN_RENTAL_PRICE + " TEXT, " +
                    SearchManager.SUGGEST_COLUMN_RATING_STYLE + " TEXT, " +
                    SearchManager.SUGGEST_COLUMN_RATING_SCORE + " TEXT, " +
                    SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR + " TEXT, " +
                    SearchManager.SUGGEST_COLUMN_DURATION + " TEXT, " +
                    SearchManager.SUGGEST_COLUMN_INTENT_ACTION + " TEXT " +
                    ");"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS " + "video")
        onCreate(db)
    }

    /**
     * Downgrades are routed to the same drop-and-recreate path, so installing a build with a lower
     * DATABASE_VERSION rebuilds the table instead of failing.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    /**
     * Maps the whole list before inserting, then sends every row in one bulk insert.
     */
    override fun save(videoEntity: List<VideoEntity>) {
        // Only IOException is caught here, so any other exception from mapping or from bulkInsert
        // reaches the caller.
        try {
            val cValues = videoEntity.map { ContentValueMapper.from(it) }.toTypedArray()
            applicationContext.contentResolver.bulkInsert(
                VideoContract.VideoEntry.CONTENT_URI,
                cValues
            )

        } catch (e: IOException) {
            Log.e("ContentValues", "Error occurred in downloading videos")
            e.printStackTrace()
        }
    }
}
