/*
 * Binds article cards for a scrolling list. Each row sets its card width from the screen width,
 * loads a rounded cover, and fills in the title and read count. Taps go to the listener registered
 * through setListener. That listener is held in a lateinit field, so setListener must run before
 * any row is tapped.
 */
package com.jalvanor.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvanor.api.home.model.ArticleList
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.core.ui.CommonRecyclerAdapter
import com.jalvanor.core.util.DensityUtils
import com.jalvanor.core.util.GlideUtils
import com.jalvanor.home.R

class HomeEvaluateAdapter(context: Context?) : CommonRecyclerAdapter<ArticleList>(context) {

    private lateinit var onItemClick: OnItemClick

    override fun onDirection(): Int = 0

    override fun onCreateViewLayoutID(viewType: Int): Int = R.layout.home_evaluate_adapter

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        val imgEvaluate = holder?.get<ImageView>(R.id.img_evaluate)
        val tvEvaluateTitle = holder?.get<TextView>(R.id.tv_evaluate_title)
        val tvEvaluateCount = holder?.get<TextView>(R.id.tv_evaluate_count)
        val llEvaluate = holder?.get<LinearLayout>(R.id.ll_evaluate)
        val item = mList[position]

        val layoutParams = llEvaluate!!.layoutParams
        layoutParams?.let {
            // The card takes the screen width divided by 1.34, truncated by toInt: a 1080-wide
            // screen gives 805 (1080 / 1.34 ≈ 805.97).
            layoutParams.width = (DensityUtils.getScreenWidth(mContext)/1.34).toInt()
            // Reassigning layoutParams is what makes the view pick up the changed width.
            llEvaluate.layoutParams = it
        }
        GlideUtils.loadImageByRounded(mContext,item.imgUrl,imgEvaluate!!,8,0)
        tvEvaluateTitle?.text = item.title
        tvEvaluateCount?.text = mContext.getString(R.string.home_read_count,item.readTotal)

        holder.convertView.setOnClickListener {
            onItemClick.itemClick(item)
        }

    }

    interface OnItemClick{
        fun itemClick(articleList: ArticleList)
    }

    fun setListener(onItemClick: OnItemClick){
        this.onItemClick = onItemClick
    }
}
