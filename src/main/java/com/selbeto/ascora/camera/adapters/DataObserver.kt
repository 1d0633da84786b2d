/*
 * Forwards each RecyclerView insert notification to the adapter's onItemRangeInserted hook,
 * passing only the start position.
 */
package com.selbeto.ascora.camera.adapters

import androidx.recyclerview.widget.RecyclerView

open class DataObserver(val listener: CameraAdaptiveAdapter) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        listener.onItemRangeInserted(positionStart)
    }
}
