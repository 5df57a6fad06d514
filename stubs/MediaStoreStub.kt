// Stand-in for Android's media store, which Robolectric lacks: a ContentProvider over an in-memory
// SQLite table with the MediaStore columns that the app reads. `insert` stores a row, `query` runs
// the caller's projection, selection, arguments and order on it. The tests and Phone register it
// under MediaStore.AUTHORITY; every uri of that authority reads the one table.
package stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns
import android.provider.MediaStore.MediaColumns

class MediaStoreStub : ContentProvider() {
    private lateinit var database: SQLiteDatabase

    override fun onCreate(): Boolean {
        database = SQLiteDatabase.create(null)
        database.execSQL(
            "CREATE TABLE files (${FileColumns._ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "${FileColumns.MEDIA_TYPE} INTEGER, ${MediaColumns.DATE_TAKEN} INTEGER)"
        )
        return true
    }

    /** Stores a photo (FileColumns.MEDIA_TYPE_IMAGE) or video taken at [dateTaken]. */
    fun addMedia(mediaType: Int, dateTaken: Long): Uri = insert(
        MediaStore.Files.getContentUri("external"),
        ContentValues().apply {
            put(FileColumns.MEDIA_TYPE, mediaType)
            put(MediaColumns.DATE_TAKEN, dateTaken)
        },
    )

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, database.insert("files", null, values))

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor = database.query("files", projection, selection, selectionArgs, null, null, sortOrder)

    override fun getType(uri: Uri): String? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
}
