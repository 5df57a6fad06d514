package com.example.photoswooper.ui.view

/** The sheet's tabs; the ordinal is the tab index. */
enum class TabIndex { REVIEW, STATS, SETTINGS }
