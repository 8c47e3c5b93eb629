/*
 * Binds one article row per list item: a rounded logo, the title and a formatted read count. A tap
 * first logs a tracking event carrying the article id, then routes to the article screen.
 */
package com.jalvanor.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvanor.api.home.model.ArticleList
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.core.ui.CommonRecyclerAdapter
import com.jalvanor.core.util.GlideUtils
import com.jalvanor.home.R
import com.jalvanor.login.interceptor.LoginNavigationCallbackImpl
import com.xncredit.uamodule.util.UACountUtil

class HomeExceptionAdapter(context: Context) : CommonRecyclerAdapter<ArticleList>(context) {

    override fun onDirection(): Int = 0

    override fun onCreateViewLayoutID(viewType: Int): Int = R.layout.home_exception_adapter

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        val imgLogo = holder?.get<ImageView>(R.id.img_logo)
        val tvTitle = holder?.get<TextView>(R.id.tv_title)
        val tvReadCount = holder?.get<TextView>(R.id.tv_read_count)
        val item = mList[position]

        // The !! throws if the holder or the image view is null; the text views after it use safe
        // calls and are just skipped when null.
        GlideUtils.loadImageByRounded(mContext,item.imgUrl,imgLogo!!,8,0)
        tvTitle?.text = item.title
        tvReadCount?.text = mContext.getString(R.string.home_read_count,item.readTotal)

        holder.convertView.setOnClickListener {
            // Sent on every tap, before navigation starts, with the article id as the fifth
            // argument.
            UACountUtil.NewCountBtn(
                "XK_0112",
                "XK_01",
                "1",
                "",
                item.id.toString(),
                "1"
            )
            // Opens the /home/article route with the article id and a fixed key, passing mContext
            // and a LoginNavigationCallbackImpl built on it as the navigation callback.
            ARouter.getInstance().build("/home/article")
                .withInt("articleid",item.id)
                .withString("key","strategy.homepage.fkjywz")
                .navigation(mContext, LoginNavigationCallbackImpl(mContext))
        }
    }

}
