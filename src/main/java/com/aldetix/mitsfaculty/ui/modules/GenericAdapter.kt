/*
 * Backs a RecyclerView with a fixed list, using one holder type that wraps each inflated row and
 * leaving all binding to the supplied lambda.
 */
package com.aldetix.mitsfaculty.ui.modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Generic adapter that inflates [layoutResId] for every item and binds it through [bindHolder].
 */
class GenericAdapter<T>(
    private val items: List<T>,
    private val layoutResId: Int,
    private val bindHolder: (view: View, item: T, position: Int) -> Unit
) : RecyclerView.Adapter<GenericAdapter.ViewHolder>() {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Passing false for attachToRoot leaves attaching to the RecyclerView, while the parent
         * still supplies the layout params.
         */
        val v = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The lambda gets the raw view, so it must look up child views itself on every bind.
        bindHolder(holder.view, items[position], position)
    }

    override fun getItemCount() = items.size
}
