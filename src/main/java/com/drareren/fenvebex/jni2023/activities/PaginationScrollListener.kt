/*
 * Requests the next older page when the scroll state changes while the last adapter position is
 * visible. Under the reversed layout, that position is the oldest loaded message at the top. Pages
 * already exhausted or loading are skipped.
 */
package com.drareren.fenvebex.jni2023.activities

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PaginationScrollListener(
    private val manager: LinearLayoutManager,
    private val activity: ChatActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val total = recyclerView.layoutManager?.itemCount
        val lastVisible =
            manager.findLastVisibleItemPosition()
        if (!activity.reachedEnd &&
            !activity.loadingMore &&
            total == lastVisible + 1
        ) {
            activity.loadMessages()
        }
    }
}
