/*
 * Shows each String as one tag, and is filled per teacher by DashboardTeacherAdapter.
 */
package com.jalvanor.dashboard.adapter

import android.content.Context
import android.widget.TextView
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.core.ui.CommonRecyclerAdapter
import com.jalvanor.dashboard.R

class DashboardTeacherTagAdapter(context: Context) : CommonRecyclerAdapter<String>(context){

    override fun onCreateViewLayoutID(viewType: Int): Int {
        return R.layout.dashboard_tearch_tag_adapter
    }

    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        val tvTag = holder?.get(R.id.tv_teacher_tag) as TextView?

        tvTag?.text = mList[position]
    }

    override fun onDirection(): Int {
        return 0
    }
}
