/*
 * Builds the horizontally scrolling organization cards. Each card gets a width taken from the
 * screen, a background that alternates by position, a logo, a name and a teacher count, plus a
 * vertical list of teachers from a nested HomeTeacherAdapter. The card's "see more" tap passes the
 * organization's organizationId to the listener set through setOnClick. HomeTeacherVAdapter
 * supplies the data and registers that listener.
 */
package com.jalvanor.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvanor.api.home.model.HomeTeacherData
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.core.ui.CommonRecyclerAdapter
import com.jalvanor.core.util.DensityUtils
import com.jalvanor.core.util.GlideUtils
import com.jalvanor.core.util.ResourcesUtils
import com.jalvanor.home.R

class HomeTeacherListAdapter(context: Context?) : CommonRecyclerAdapter<HomeTeacherData>(context){
    override fun onCreateViewLayoutID(viewType: Int): Int = R.layout.home_teacher_list_adapter

    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        val clTeacher: ConstraintLayout? = holder?.get(R.id.cl_teacher)
        val imgOrganLogo: ImageView? = holder?.get(R.id.img_organization_logo)
        val tvOrganTitle: TextView? = holder?.get(R.id.tv_organization_title)
        val tvOrganCount: TextView? = holder?.get(R.id.tv_organization_count)
        val rcTeacherList: RecyclerView? = holder?.get(R.id.rc_teacher_list)
        val tvSeeMore: TextView? = holder?.get(R.id.tv_teacher_see_more)
        val homeTeacherData: HomeTeacherData = mList[position]
        // The card's width is overwritten before binding, and only when the layout params already
        // exist. On a 1080 px wide screen it becomes (1080 / 1.34).toInt() = 805 px.
        val params = clTeacher!!.getLayoutParams()
        if (params != null){
            params.width = (DensityUtils.getScreenWidth(mContext) / 1.34).toInt()  //布局宽度约占屏幕宽度的3/4
            clTeacher.setLayoutParams(params)
        }

        // Positions 0, 2, 4 get the home_cor8_a7b796 background and positions 1, 3, 5 get
        // home_cor8_eb9a62. The background is set on every bind, so a recycled card takes the
        // colour of its new position.
        if (position % 2 ==0){
            clTeacher.setBackground( ResourcesUtils.getDrawable(mContext, R.drawable.home_cor8_a7b796))
        }else{
            clTeacher.setBackground(ResourcesUtils.getDrawable(mContext, R.drawable.home_cor8_eb9a62))
        }
        GlideUtils.loadImageByRounded(mContext,homeTeacherData.logoUrl,imgOrganLogo!!,4,0)
        tvOrganTitle?.text = homeTeacherData.instituationName
        tvOrganCount?.text = mContext.getString(R.string.home_organization_count,homeTeacherData.teacherCount)
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL //垂直布局
        rcTeacherList?.setLayoutManager(manager)
        // A new teacher adapter is made for each bind, so a recycled card shows only the teachers
        // of its current organization.
        val adapter = HomeTeacherAdapter(mContext)
        rcTeacherList?.adapter = adapter
        adapter.addListAtEnd(homeTeacherData.teacherList)
        tvSeeMore?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // onSeeMoreClick is lateinit. setOnClick must therefore run before any "see more"
                // tap, or reading it throws UninitializedPropertyAccessException.
                onSeeMoreClick.onClickListener(homeTeacherData.organizationId)
            }
        })
    }

    override fun onDirection(): Int = 0

    private lateinit var onSeeMoreClick: OnSeeMoreClick

    fun setOnClick(onSeeMoreClick: OnSeeMoreClick){
        this.onSeeMoreClick = onSeeMoreClick
    }

    interface OnSeeMoreClick{
        fun onClickListener(id: String?)
    }
}
