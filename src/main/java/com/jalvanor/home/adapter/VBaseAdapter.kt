/*
 * Base for one vlayout section of the home list. Subclasses give a layout id for each view type.
 * Items appended with addListBeanAtEnd all show in the single view type held in viewType, placed
 * by the LayoutHelper handed to setmLayoutHelper.
 */
package com.jalvanor.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.jalvanor.core.ui.BaseViewHolder

/**
 * One section of the home list: its items in mList, laid out by the helper it is given, with its
 * own view type.
 */
abstract class VBaseAdapter<T>(context: Context?) : DelegateAdapter.Adapter<BaseViewHolder>() {
    /**
     * A null context throws here, when the adapter is constructed.
     */
    protected val mContext: Context = context!!
    protected val mList: MutableList<T> = ArrayList()
    var viewType = 0
    private var mLayoutHelper: LayoutHelper? = null

    abstract fun onCreateViewLayoutID(viewType: Int): Int

    abstract fun onDirection(): Int

    fun setmLayoutHelper(layoutHelper: LayoutHelper) {
        mLayoutHelper = layoutHelper
    }

    /**
     * Null until setmLayoutHelper has been called.
     */
    override fun onCreateLayoutHelper(): LayoutHelper? = mLayoutHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(mContext).inflate(onCreateViewLayoutID(viewType), parent, false))

    /**
     * Every position reports the same type, so onCreateViewLayoutID only ever receives this value.
     */
    override fun getItemViewType(position: Int): Int = viewType

    override fun getItemCount(): Int = mList.size

    fun addListBeanAtEnd(bean: T) {
        mList.add(bean)
        // Index of the item just appended.
        notifyItemInserted(mList.size - 1)
    }
}
