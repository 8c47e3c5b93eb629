/*
 * Shows each TeacherProperty as its name and a progress bar filled to its score.
 */
package com.jalvanor.dashboard.adapter

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import com.jalvanor.api.home.model.TeacherProperty
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.core.ui.CommonRecyclerAdapter
import com.jalvanor.dashboard.R

class TeacherScoreScheduleAdapter(context: Context) : CommonRecyclerAdapter<TeacherProperty>(context) {

    override fun onCreateViewLayoutID(viewType: Int): Int {
        return R.layout.dashboard_score_schedule_adapter
    }

    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        val teacherPropertyName = holder?.get(R.id.tv_score_schedule) as TextView?
        val progressBar = holder?.get(R.id.pb_score) as ProgressBar?
        val teacherProperty = mList[position]

        teacherPropertyName?.text = teacherProperty.propertyName
        // toInt drops any fraction, so 87.9 sets 87. ProgressBar clamps the value to the bar's
        // range.
        progressBar?.progress = teacherProperty.score.toInt()
    }

    override fun onDirection(): Int {
        return 0
    }
}
