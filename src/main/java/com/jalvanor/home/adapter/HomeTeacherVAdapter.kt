/*
 * Shows the home section that holds the horizontal strip of organization cards. Its single data
 * item is the whole List<HomeTeacherData>, which it hands to a nested HomeTeacherListAdapter. Two
 * kinds of tap reach the one listener set through setOnClick. The section-wide "see more" sends
 * null, and a card's own "see more" sends that card's id. Both are recorded with UACountUtil under
 * different event codes before being forwarded.
 */
package com.jalvanor.home.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvanor.api.home.model.HomeTeacherData
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.home.R
import com.xncredit.uamodule.util.UACountUtil

class HomeTeacherVAdapter(context: Context?) : VBaseAdapter<List<HomeTeacherData>>(context) {
    override fun onCreateViewLayoutID(viewType: Int): Int = R.layout.home_vlayout_teacher_list

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val llSeeMore: LinearLayout = holder.get(R.id.ll_see_more)
        val rcTeacherList: RecyclerView = holder.get(R.id.rc_teacher_list)
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL //水平布局
        rcTeacherList.setLayoutManager(manager)
        val adapter = HomeTeacherListAdapter(mContext)
        rcTeacherList.adapter = adapter
        // Only mList[0] is used and position is ignored. The first element is already the full
        // list of organizations for the strip.
        adapter.addListAtEnd(mList[0])
        llSeeMore.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                UACountUtil.NewCountBtn("XK_0109", "XK_01", "1", "", "", "1")
                onSeeMoreClick.onClickListener(null)
            }
        })
        // The inner adapter's listener is registered on every bind, right after its data is added.
        // Its lateinit field is therefore set before the user can tap a card's "see more".
        adapter.setOnClick(object : HomeTeacherListAdapter.OnSeeMoreClick {
            override fun onClickListener(id: String?) {
                UACountUtil.NewCountBtn("XK_0111", "XK_01", "1", "", id, "1")
                onSeeMoreClick.onClickListener(id)
            }

        })
    }

    override fun onDirection(): Int = 0

    interface OnSeeMoreClick{
        fun onClickListener(id: String?)
    }

    private lateinit var onSeeMoreClick: OnSeeMoreClick

    fun setOnClick(onSeeMoreClick: OnSeeMoreClick){
        this.onSeeMoreClick = onSeeMoreClick
    }
}
