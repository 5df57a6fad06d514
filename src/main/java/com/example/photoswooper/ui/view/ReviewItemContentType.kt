/*
 * Maps any list index to a null content type; the item lookup still throws for out-of-range
 * indexes.
 */
package com.example.photoswooper.ui.view

class ReviewItemContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]

        return null
    }
}
