/*
 * Binds a teacher card: a blurred, rounded photo, the name, the rating as both a bar and text, and
 * a nested horizontal list of short labels, plus an optional click callback.
 */
package com.jalvanor.dashboard.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvanor.api.home.model.TeacherList
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.core.ui.CommonRecyclerAdapter
import com.jalvanor.core.util.GlideUtils
import com.jalvanor.dashboard.R

class DashboardTeacherAdapter(context: Context?) : CommonRecyclerAdapter<TeacherList>(context) {

    /**
     * Stays null until setOnItemClick is called, and row clicks are ignored until then.
     */
    private var itemClickListener : OnClickListener ?= null

    override fun onCreateViewLayoutID(viewType: Int): Int {
        return R.layout.dashboard_teacher_adapter
    }

    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        val urlImg = holder?.get(R.id.img_teacher_logo) as ImageView?
        val name = holder?.get(R.id.tv_teacher_name) as TextView?
        val recyclerView = holder?.get(R.id.rc_teacher_tag) as RecyclerView?
        val ratingBar = holder?.get(R.id.rb_teacher) as RatingBar?
        val rating = holder?.get(R.id.tv_rating) as TextView?

        val teacherList = mList[position]

        // Blur radius and corner radius 4, sampling 3, decoded at GlideUtils' fixed 200x200.
        GlideUtils.loadImageBlurByRounded(mContext, teacherList.photo, urlImg!!, 4, 3)

        name?.text = teacherList.teacherName

        ratingBar?.rating = teacherList.rating

        // Uses the same string resource as TeacherScoreExplainAdapter's score text, with the
        // rating as its format argument.
        rating?.text = mContext.getString(R.string.dashboard_teacher_rating, teacherList.rating)

        // A new layout manager and a new tag adapter are made on every bind, so a recycled row
        // never keeps another teacher's tags.
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView?.layoutManager = linearLayoutManager

        val dashboardTeacherTagAdapter = DashboardTeacherTagAdapter(mContext)
        recyclerView?.adapter = dashboardTeacherTagAdapter

        dashboardTeacherTagAdapter.addListAtEnd(teacherList.shortLabel)

        // The teacher and the position are captured at bind time and passed to the listener when
        // the card is tapped.
        holder?.convertView?.setOnClickListener {
            if (itemClickListener != null) {
                itemClickListener!!.itemClick(teacherList, position)
            }
        }
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun setOnItemClick(itemClickListener: OnClickListener){
        this.itemClickListener = itemClickListener
    }

    override fun onDirection(): Int {
        return 0
    }

    interface OnClickListener{
        fun itemClick(teacherList: TeacherList, position: Int)
    }
}
