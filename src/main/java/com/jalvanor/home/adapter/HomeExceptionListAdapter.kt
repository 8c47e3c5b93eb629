/*
 * Binds one card per HomeArticle for the horizontal strip set up by HomeExceptionVAdapter. Each
 * card gets a width derived from the screen, a header background that alternates by position, and
 * the group's title. It also gets a nested vertical list of the group's articles, drawn by
 * HomeExceptionAdapter.
 */
package com.jalvanor.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvanor.api.home.model.HomeArticle
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.core.ui.CommonRecyclerAdapter
import com.jalvanor.core.util.DensityUtils
import com.jalvanor.core.util.ResourcesUtils
import com.jalvanor.home.R

class HomeExceptionListAdapter(context: Context) : CommonRecyclerAdapter<HomeArticle>(context) {

    override fun onDirection(): Int = 0

    override fun onCreateViewLayoutID(viewType: Int): Int = R.layout.home_exception_list_adapter

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        val rlTitle = holder?.get<RelativeLayout>(R.id.rl_title)
        val tvTitle = holder?.get<TextView>(R.id.tv_title)
        val rcExceptionList = holder?.get<RecyclerView>(R.id.rc_exception_list)
        val clExceptionBg = holder?.get<ConstraintLayout>(R.id.cl_exception_bg)
        val item = mList[position]

        val layoutParams = clExceptionBg!!.layoutParams
        layoutParams?.let {
            // The width is the screen width divided by 1.34, truncated; for example, 720 gives
            // 537. HomeEvaluateAdapter uses the same rule.
            layoutParams.width = (DensityUtils.getScreenWidth(mContext)/1.34).toInt()
            clExceptionBg.layoutParams = it
        }
        // Even positions (0, 2, 4…) get the dde4e9 header and odd ones the e6e9dd header, so
        // neighbouring cards differ.
        if(position % 2 == 0){
            rlTitle?.background = ResourcesUtils.getDrawable(mContext,R.drawable.home_cor8_top_dde4e9)
        }else {
            rlTitle?.background = ResourcesUtils.getDrawable(mContext,R.drawable.home_cor8_top_e6e9dd)
        }

        tvTitle?.text = item.title
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL // 设置 recyclerView 布局方式为纵向布局
        rcExceptionList?.layoutManager = mLayoutManager
        // A fresh inner adapter is created on every bind, so a recycled holder drops the previous
        // group's articles instead of appending to them.
        val exceptionAdapter = HomeExceptionAdapter(mContext)
        rcExceptionList?.adapter = exceptionAdapter

        exceptionAdapter.addListAtEnd(item.articleList)
    }

}
