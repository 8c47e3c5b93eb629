/*
 * Binds each TeacherPropertyData's propertyName into a single TextView row.
 */
package com.jalvanor.dashboard.adapter

import android.content.Context
import android.widget.TextView
import com.jalvanor.api.dashboard.model.TeacherPropertyData
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.core.ui.CommonRecyclerAdapter
import com.jalvanor.dashboard.R

class DashboardPropertyAdapter(context: Context) : CommonRecyclerAdapter<TeacherPropertyData>(context) {

    override fun onCreateViewLayoutID(viewType: Int): Int {
        return R.layout.dashboard_property_textview
    }

    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        // A null holder or a missing view leaves the text unset, but mList[position] is still
        // read.
        val name = holder?.get(R.id.tv_property) as TextView?

        name?.text = mList[position].propertyName
    }

    override fun onDirection(): Int {
        return 0
    }
}
