/*
 * Shows a single rounded banner image taken from the first item of the list, whatever position is
 * bound, and hands that item's action to OpAdUtil when the image is tapped.
 */
package com.jalvanor.home.adapter

import android.content.Context
import android.widget.ImageView
import com.jalvanor.api.home.model.HomeBannerData
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.core.util.GlideUtils
import com.jalvanor.core.util.OpAdUtil
import com.jalvanor.home.R

class HomeBannerVAdapter(context: Context?) : VBaseAdapter<HomeBannerData>(context) {
    override fun onCreateViewLayoutID(viewType: Int): Int {
        return R.layout.home_vlayout_banner
    }

    override fun onDirection(): Int {
        return 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Reads index 0, not position, so every bound row shows the same banner; an empty list
        // throws here.
        val data = mList[0]
        val imgBanner: ImageView = holder.get(R.id.img_banner)
        GlideUtils.loadImageByRounded(mContext, data.img, imgBanner, 12, 0)
        imgBanner.setOnClickListener {
            OpAdUtil.openAd(data.action,null,null)//打开广告
        }
    }

}
