/*
 * Shows one tappable VIP service image whose picture comes from the first HomeBannerData. A tap is
 * recorded with UACountUtil and then reported through the OnItemClick listener, which carries no
 * data.
 */
package com.jalvanor.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.jalvanor.api.home.model.HomeBannerData
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.core.util.GlideUtils
import com.jalvanor.home.R
import com.xncredit.uamodule.util.UACountUtil

class HomeVipServeVAdapter(context: Context?) : VBaseAdapter<HomeBannerData>(context) {
    override fun onCreateViewLayoutID(viewType: Int): Int = R.layout.home_vlayout_vipserve

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val imgVipServe: ImageView = holder.get(R.id.img_vip_serve)
        // The picture always comes from mList[0], whatever the position, so each bound row shows
        // the first banner's image.
        val homeBannerData: HomeBannerData = mList[0]
        GlideUtils.loadImageView(mContext,homeBannerData.img,imgVipServe)
        imgVipServe.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                UACountUtil.NewCountBtn("XK_0113", "XK_01", "1", "", "", "1")
                onItemClick.itemClick()
            }
        })
    }

    override fun onDirection(): Int = 0


    /**
     * This field is lateinit. setOnItemClick must be called before the image is tapped, or the
     * click handler throws UninitializedPropertyAccessException.
     */
    private lateinit var onItemClick: OnItemClick
    interface OnItemClick{
        fun itemClick()
    }

    fun setOnItemClick(onItemClick: OnItemClick){
        this.onItemClick = onItemClick
    }
}
