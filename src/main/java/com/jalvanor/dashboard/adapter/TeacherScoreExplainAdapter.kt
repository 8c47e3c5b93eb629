/*
 * Binds a TeacherProperty into a row of its name, a formatted score and its comment text.
 */
package com.jalvanor.dashboard.adapter

import android.content.Context
import android.widget.TextView
import com.jalvanor.api.home.model.TeacherProperty
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.core.ui.CommonRecyclerAdapter
import com.jalvanor.dashboard.R

class TeacherScoreExplainAdapter(context: Context) : CommonRecyclerAdapter<TeacherProperty>(context) {

    override fun onCreateViewLayoutID(viewType: Int): Int {
        return R.layout.dashboard_score_explain_adapter
    }

    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        val name = holder?.get(R.id.tv_score_explain) as TextView?
        val scores = holder?.get(R.id.tv_score) as TextView?
        val content = holder?.get(R.id.tv_score_comments) as TextView?

        val teacherProperty = mList[position]

        name?.text = teacherProperty.propertyName
        // The score is formatted through the same resource DashboardTeacherAdapter uses for the
        // overall rating, so both read alike.
        scores?.text = mContext.getString(R.string.dashboard_teacher_rating, teacherProperty.score)
        content?.text = teacherProperty.comments
    }

    override fun onDirection(): Int {
        return 0
    }
}
