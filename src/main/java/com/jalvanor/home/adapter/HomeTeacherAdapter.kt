/*
 * Renders one row per teacher inside an organization card, with a blurred rounded photo, the name,
 * a star rating with its formatted text, and a horizontal strip of tags from a nested
 * HomeTeachTagAdapter. HomeTeacherListAdapter creates it and supplies an organization's
 * teacherList. No more than three rows are shown. Tapping a row records the click with UACountUtil
 * and then opens the teacher detail route through ARouter.
 */
package com.jalvanor.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.jalvanor.api.home.model.TeacherList
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.core.ui.CommonRecyclerAdapter
import com.jalvanor.core.util.GlideUtils
import com.jalvanor.home.R
import com.jalvanor.login.interceptor.LoginNavigationCallbackImpl
import com.xncredit.uamodule.util.UACountUtil

class HomeTeacherAdapter(context: Context?) : CommonRecyclerAdapter<TeacherList>(context){
    override fun onCreateViewLayoutID(viewType: Int): Int = R.layout.home_teacher_adapter

    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        val imgTeacherLogo: ImageView? = holder?.get(R.id.img_teacher_logo)
        val tvTeacherName: TextView? = holder?.get(R.id.tv_teacher_name)
        val rcTeacherTag: RecyclerView? = holder?.get(R.id.rc_teacher_tag)
        val ratingBar: RatingBar? = holder?.get(R.id.rb_teacher)
        val tvRating: TextView? = holder?.get(R.id.tv_rating)
        val teacherList: TeacherList = mList[position]
        GlideUtils.loadImageBlurByRounded(mContext,teacherList.photo,imgTeacherLogo!!,4,2)
        tvTeacherName?.text = teacherList.teacherName
        ratingBar?.rating = teacherList.rating
        // The one rating value feeds both the RatingBar and the home_teacher_rating format string,
        // so the stars and the number agree.
        tvRating?.text = mContext.getString(R.string.home_teacher_rating,teacherList.rating)

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL //水平布局
        rcTeacherTag?.setLayoutManager(manager)
        // A new tag adapter is built on every bind, so a recycled row shows only the labels of the
        // teacher now at this position.
        val adapter = HomeTeachTagAdapter(mContext)
        rcTeacherTag?.adapter = adapter
        adapter.addListAtEnd(teacherList.shortLabel)
        // The listener captures this position's teacherList, so the instituationId recorded and
        // the teacherid passed to /teacher/detail both belong to the tapped row.
        // LoginNavigationCallbackImpl is given as the ARouter navigation callback.
        holder.convertView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                UACountUtil.NewCountBtn("XK_0110", "XK_01", "1", "", teacherList.instituationId,"1")
                ARouter.getInstance()
                        .build("/teacher/detail")
                        .withInt("teacherid",teacherList.teacherId)
                        .navigation(mContext,LoginNavigationCallbackImpl(mContext))
            }
        })
    }

    // 最多显示3位老师
    override fun getItemCount(): Int = minOf(mList.size, 3)

    /**
     * Capping the row count with minOf means five teachers give three rows and two teachers give
     * two.
     */
    override fun onDirection(): Int = 0
}
