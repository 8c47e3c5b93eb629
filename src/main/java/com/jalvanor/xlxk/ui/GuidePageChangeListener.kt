/*
 * Highlights the dot whose index equals the selected page and resets every other dot.
 */
package com.jalvanor.xlxk.ui

import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.jalvanor.xlxk.R

/**
 * Moves the highlighted dot to the page shown.
 */
class GuidePageChangeListener(
    private val imageViews: Array<ImageView?>,
    @Suppress("UNUSED_PARAMETER") viewPager: ViewPager,
    @Suppress("UNUSED_PARAMETER") viewGroup: ViewGroup
) : ViewPager.OnPageChangeListener {

    /**
     * Not run for the page shown first, so this does not set the initial dot.
     */
    override fun onPageSelected(position: Int) {
        // Null slots are skipped.
        for (i in imageViews.indices) {
            imageViews[i]?.setBackgroundResource(
                if (i == position) R.drawable.bg_guide_press else R.drawable.bg_guide_normal
            )
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
