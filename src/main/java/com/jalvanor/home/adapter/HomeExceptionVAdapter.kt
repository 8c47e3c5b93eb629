/*
 * Sets up a horizontal RecyclerView that lays out the HomeArticle groups from the first list item
 * as cards through HomeExceptionListAdapter; each card nests its own vertical article list.
 */
package com.jalvanor.home.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvanor.api.home.model.HomeArticle
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.home.R

class HomeExceptionVAdapter(context: Context?) : VBaseAdapter<List<HomeArticle>>(context) {

    override fun onDirection(): Int = 0

    override fun onCreateViewLayoutID(viewType: Int): Int = R.layout.home_vlayout_exception

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val rcException = holder.get<RecyclerView>(R.id.rc_exception)
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL // 设置 recyclerView 布局方式为横向布局
        rcException.layoutManager = mLayoutManager
        // A new adapter on every bind replaces the old one, so repeated binds do not duplicate
        // cards; an empty mList throws at mList[0].
        val exceptionAdapter = HomeExceptionListAdapter(mContext)
        rcException.adapter = exceptionAdapter

        exceptionAdapter.addListAtEnd(mList[0])
    }

}
