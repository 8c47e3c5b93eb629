/*
 * Shows each string in the adapter's list as the tv_teacher_tag text of one row;
 * HomeTeacherAdapter creates it per teacher and fills it with that teacher's shortLabel values.
 */
package com.jalvanor.home.adapter

import android.content.Context
import android.widget.TextView

import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.core.ui.CommonRecyclerAdapter
import com.jalvanor.home.R

class HomeTeachTagAdapter(context: Context?) : CommonRecyclerAdapter<String>(context){
    override fun onCreateViewLayoutID(viewType: Int): Int = R.layout.home_tearch_tag_adapter

    override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        val textView: TextView? = holder?.get(R.id.tv_teacher_tag)
        textView?.text = mList[position]
    }

    override fun onDirection(): Int {
        return 0
    }
}
