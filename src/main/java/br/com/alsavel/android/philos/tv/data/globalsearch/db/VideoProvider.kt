/*
 * Exposes one SQLite table through a ContentProvider. Reads run any query against it, and writes
 * arrive only as batches through bulkInsert. The database helper is created in onCreate, which
 * Android runs before the provider serves calls, and every method reuses it.
 */
package br.com.alsavel.android.philos.tv.data.globalsearch.db

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

/**
 * The provider VideoDbHelper.save writes through, and global search reads from: the video table.
 */
class VideoProvider : ContentProvider() {

    private lateinit var dbHelper: VideoDbHelper

    override fun onCreate(): Boolean {
        dbHelper = VideoDbHelper(context!!)
        return true
    }

    /**
     * The uri is ignored: every query hits the video table, with no grouping or having clause.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor =
            dbHelper.readableDatabase.query(VideoContract.VideoEntry.TABLE_NAME, projection, selection, selectionArgs,
                    null, null, sortOrder)

    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        val db = dbHelper.writableDatabase
        // All rows go in one transaction, and a row that clashes with an existing key replaces it.
        // If any insert throws, setTransactionSuccessful is skipped, endTransaction rolls back,
        // and no change is notified.
        db.beginTransaction()
        try {
            values.forEach { db.insertWithOnConflict(VideoContract.VideoEntry.TABLE_NAME, null, it, SQLiteDatabase.CONFLICT_REPLACE) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        context!!.contentResolver.notifyChange(uri, null)
        // Reports the number of values passed in, not a row count from the database.
        return values.size
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
            throw UnsupportedOperationException()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
            throw UnsupportedOperationException()

    /**
     * Every uri gets the same directory MIME type.
     */
    override fun getType(uri: Uri): String = "vnd.android.cursor.dir/vnd.$CONTENT_TYPE"

    private companion object {
        const val CONTENT_TYPE = "br.com.alsavel.android.philos.video"
    }
}
