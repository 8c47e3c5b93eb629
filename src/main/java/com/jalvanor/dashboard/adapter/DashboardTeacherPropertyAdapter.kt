/*
 * Lists children items by propertyName, and reports taps on the text to an optional listener.
 */
package com.jalvanor.dashboard.adapter

import android.content.Context
import android.widget.TextView
import com.jalvanor.api.dashboard.model.children
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.core.ui.CommonRecyclerAdapter
import com.jalvanor.dashboard.R

class DashboardTeacherPropertyAdapter(context: Context) : CommonRecyclerAdapter<children>(context) {

    private var itemClickListener: onClickListener? = null
    override fun onCreateViewLayoutID(viewType: Int): Int {
        return R.layout.dashboard_teacher_property_adapter
    }

    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        val teacherProperty = holder?.get(R.id.tv_teacher_property) as TextView?

        teacherProperty?.text = mList[position].propertyName

        // Only the TextView is clickable, not the whole row. The item is looked up by the bound
        // position when the tap happens, so it reflects the list at that moment.
        teacherProperty?.setOnClickListener {
            if (null != itemClickListener) {
                itemClickListener!!.itemClick(mList[position],position)
            }
        }
    }

    /**
     * Replaces any earlier listener. Taps before this call do nothing.
     */
    fun setOnItemClick(itemClickListener: onClickListener){
        this.itemClickListener = itemClickListener
    }

    override fun onDirection(): Int {
        return 0
    }

    interface onClickListener{
        fun itemClick(children: children, position: Int)
    }
}
