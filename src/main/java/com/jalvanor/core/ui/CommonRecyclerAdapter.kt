/*
 * A RecyclerView adapter whose rows are BaseViewHolders inflated from the layout subclasses choose
 * per view type.
 */
package com.jalvanor.core.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over mList; subclasses name the row layout and bind each row.
 */
abstract class CommonRecyclerAdapter<T>(context: Context?) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Throws at construction when the context is null.
     */
    protected val mContext: Context = context!!
    protected val mList: MutableList<T> = ArrayList()

    abstract fun onCreateViewLayoutID(viewType: Int): Int

    abstract fun onDirection(): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(mContext).inflate(onCreateViewLayoutID(viewType), parent, false))

    override fun getItemCount(): Int = mList.size

    fun addListAtEnd(list: List<T>) {
        val start = mList.size
        mList.addAll(list)
        // Notifies only the new range: with 10 rows, adding 5 reports positions 10 to 14.
        notifyItemRangeInserted(start, list.size)
    }

    fun replaceList(list: List<T>) {
        mList.clear()
        mList.addAll(list)
        // Replacing everything triggers a full refresh.
        notifyDataSetChanged()
    }

    fun removeAll() {
        mList.clear()
        notifyDataSetChanged()
    }
}
