package com.example.photoswooper.data.models

import android.net.Uri

enum class MediaType { PHOTO, VIDEO }

/** A photo or video of the device's MediaStore. */
data class Media(
    val uri: Uri,
    val type: MediaType,
)
