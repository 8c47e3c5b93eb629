/*
 * Shows a four-page swipeable guide with a row of dots marking the current page. onCreate runs
 * initLayout before setListener because the adapter and the page-change listener both receive the
 * lateinit pageViews list and imageViews array, and reading either before assignment would throw.
 * The guide's button callback stores GUIDE_CODE as true, routes to /app/main and finishes this
 * activity.
 */
package com.jalvanor.xlxk.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.jalvanor.core.ui.BaseActivity
import com.jalvanor.core.util.DensityUtils
import com.jalvanor.core.util.SPUtils
import com.jalvanor.xlxk.R
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseActivity() {
    private lateinit var pageViews: ArrayList<View>
    private lateinit var imageViews: Array<ImageView?>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        initLayout()
        setListener()
    }

    private fun setListener() {
        viewPager.adapter = GuidePageAdapter(pageViews, object : GuideButtonListener {
            override fun guideOnClicButton() {
                SPUtils.encode("GUIDE_CODE", true)
                ARouter.getInstance().build("/app/main").navigation()
                finish()
            }
        })
        viewPager.setOnPageChangeListener(
            GuidePageChangeListener(imageViews, viewPager, viewGroup)
        )
    }

    private fun initLayout() {
        pageViews = ArrayList()
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.item_vp_one, null))
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.item_vp_two, null))
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.item_vp_three, null))
        // Four pages are inflated here, so the array below gets four dots; adding or removing a
        // page changes the dot count with it.
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.item_vp_four, null))

        // 存放引导页对应的小圆点的图片的集合
        imageViews = arrayOfNulls(pageViews.size)
        // 为每个引导页创建一个小圆点并添加进去
        for (i in imageViews.indices) {

            // Each dot is 6dp square with 3dp margins on its left and right, so neighbouring dots
            // sit 6dp apart.
            val layoutParams = LinearLayout.LayoutParams(
                DensityUtils.dip2px(this, 6f),
                DensityUtils.dip2px(this, 6f)
            )
            layoutParams.setMargins(
                DensityUtils.dip2px(this, 3f),
                0,
                DensityUtils.dip2px(this, 3f),
                0
            )
            val imageView = ImageView(this)
            imageView.layoutParams = layoutParams

            // The slot is filled before it is read, so the !! calls below always see a non-null
            // view.
            imageViews[i] = imageView

            // 默认选中的是第一个小圆点
            if (i == 0) {
                imageViews[i]!!.setBackgroundResource(R.drawable.bg_guide_press)

            } else {
                imageViews[i]!!.setBackgroundResource(R.drawable.bg_guide_normal)
            }
            // Dots are appended in page order, so dot i sits at position i in viewGroup and
            // matches pageViews index i.
            viewGroup.addView(imageViews[i])
        }
    }
}
