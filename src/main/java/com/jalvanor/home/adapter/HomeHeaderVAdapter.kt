/*
 * Shows a rounded header image from the first list item, ignoring position. A tap logs a tracking
 * event, then opens the item's action through OpAdUtil. HomeBannerVAdapter takes the same path
 * without the event.
 */
package com.jalvanor.home.adapter

import android.content.Context
import android.widget.ImageView
import com.jalvanor.api.home.model.HomeBannerData
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.core.util.GlideUtils
import com.jalvanor.core.util.OpAdUtil
import com.jalvanor.home.R
import com.xncredit.uamodule.util.UACountUtil

/**
 * Banner头图
 */
class HomeHeaderVAdapter(context: Context?) : VBaseAdapter<HomeBannerData>(context) {
    override fun onCreateViewLayoutID(viewType: Int): Int {
        return R.layout.home_vlayout_header
    }

    override fun onDirection(): Int {
        return 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val imgHeader = holder.get<ImageView>(R.id.img_header)
        // Index 0 is read whatever position is bound; an empty list throws.
        val data = mList[0]
        GlideUtils.loadImageByRounded(mContext,data.img,imgHeader, 12, 0)
        imgHeader.setOnClickListener {
            // Sent on each tap, before the action is opened.
            UACountUtil.NewCountBtn(
                "XK_0105",
                "XK_01",
                "1",
                "",
                "",
                "1"
            )
            OpAdUtil.openAd(data.action,null,null)
        }
    }

}
