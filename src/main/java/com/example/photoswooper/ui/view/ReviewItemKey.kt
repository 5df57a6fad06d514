/*
 * Maps a list index to a key by applying key to that item.
 */
package com.example.photoswooper.ui.view

class ReviewItemKey(
    private val key: (item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
