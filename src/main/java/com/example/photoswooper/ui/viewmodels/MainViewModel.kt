/*
 * Keeps the bottom sheet's state and the device's photos and videos, and holds the MediaStore
 * query shared with StatsViewModel. queryPhotosAndVideos limits rows to image and video files and
 * returns null on a SecurityException, so callers use ?.use and treat null as no media. loadMedia
 * runs that query on the IO dispatcher and publishes the whole list through a StateFlow, newest
 * taken first. openInGalleryApp hands a single item's URI to another app.
 */
package com.example.photoswooper.ui.viewmodels

import android.app.Application
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Intent
import android.database.Cursor
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.unit.Density
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.models.MediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * MediaStore's photos and videos that also match [selection] (joined with AND) and its
 * [selectionArgs]; the media types go in as arguments too. Null while reading media is not
 * permitted: the app asks on start and reads again on resume.
 */
internal fun ContentResolver.queryPhotosAndVideos(
    projection: Array<String>,
    selection: String = "",
    selectionArgs: Array<String> = emptyArray(),
    sortOrder: String? = null,
): Cursor? = try {
    // The extra selection is appended verbatim after the type clause, so it must begin with " AND
    // ". Its arguments come after the two type arguments, matching the order of the placeholders.
    query(
        MediaStore.Files.getContentUri("external"),
        projection,
        "(${FileColumns.MEDIA_TYPE} = ? OR ${FileColumns.MEDIA_TYPE} = ?)$selection",
        arrayOf(FileColumns.MEDIA_TYPE_IMAGE.toString(), FileColumns.MEDIA_TYPE_VIDEO.toString()) + selectionArgs,
        sortOrder,
    )
} catch (e: SecurityException) {
    // Raised while read permission is missing. Null lets both callers fall back to an empty
    // result.
    null
}

/** The bottom sheet's state, and the device's photos and videos, newest first. */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Kept in the view model so the sheet's position survives recreation. With skipHiddenState the
     * sheet can only be partially expanded or expanded, and back brings it down to partially
     * expanded, as the test checks.
     */
    val bottomSheetScaffoldState = BottomSheetScaffoldState(
        bottomSheetState = SheetState(
            skipPartiallyExpanded = false,
            density = Density(application),
            initialValue = SheetValue.PartiallyExpanded,
            skipHiddenState = true,
        ),
        snackbarHostState = SnackbarHostState(),
    )

    private val _mediaItems = MutableStateFlow(emptyList<Media>())
    /**
     * Read-only view of the list. Only loadMedia writes to it.
     */
    val mediaItems = _mediaItems.asStateFlow()

    /** Reads the photos and videos from MediaStore again. */
    fun loadMedia() {
        // Each call launches its own query, and whichever finishes last sets the list.
        viewModelScope.launch(Dispatchers.IO) {
            _mediaItems.value = getApplication<Application>().contentResolver.queryPhotosAndVideos(
                projection = arrayOf(FileColumns._ID, FileColumns.MEDIA_TYPE),
                sortOrder = "${MediaStore.MediaColumns.DATE_TAKEN} DESC",
            )?.use { cursor ->
                buildList {
                    while (cursor.moveToNext()) {
                        // Column indexes follow the projection: 0 is _ID and 1 is MEDIA_TYPE. The
                        // query admits only images and videos, so anything that is not an image is
                        // a video.
                        val isPhoto = cursor.getInt(1) == FileColumns.MEDIA_TYPE_IMAGE
                        // The item's URI is built on its type's collection rather than the files
                        // URI. The test expects exactly this images-collection form when a photo
                        // is opened.
                        val contentUri = if (isPhoto) {
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        } else {
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        }
                        add(
                            Media(
                                uri = ContentUris.withAppendedId(contentUri, cursor.getLong(0)),
                                type = if (isPhoto) MediaType.PHOTO else MediaType.VIDEO,
                            )
                        )
                    }
                }
            }.orEmpty()
        }
    }

    /** Opens the item in the gallery app. */
    fun openInGalleryApp(media: Media) {
        // Started from the application context, which has no task of its own, so
        // FLAG_ACTIVITY_NEW_TASK is required. The read grant lets the receiving app open the
        // content URI.
        getApplication<Application>().startActivity(
            Intent(Intent.ACTION_VIEW, media.uri)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }
}
