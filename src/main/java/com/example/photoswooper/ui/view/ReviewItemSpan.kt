package com.example.photoswooper.ui.view

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

/** Returns a StaggeredGridItemSpan for a review list item. */
class ReviewItemSpan(
    private val span: (value: Any) -> StaggeredGridItemSpan,
    private val items: List<Any>,
) : (Int) -> StaggeredGridItemSpan {
    /**
     * Applies span to the item at index; an out-of-range index throws.
     */
    override fun invoke(index: Int): StaggeredGridItemSpan {
        return span(items[index])
    }
}
