/*
 * Pages through a fixed list of views, adding and removing the same view objects, and wires the
 * last page's start button to the listener.
 */
package com.jalvanor.xlxk.ui

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.jalvanor.xlxk.R

/**
 * The guide pages; the last page's button hands on to the listener.
 */
class GuidePageAdapter(
    private val pageViews: List<View>,
    private val guideButtonListener: GuideButtonListener
) : PagerAdapter() {

    override fun getCount(): Int = pageViews.size

    /**
     * Each page object is the view itself, so identity decides the match.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = pageViews[position]
        container.addView(view)
        if (position == pageViews.size - 1) {
            // A last page without that view gets no listener.
            view.findViewById<View>(R.id.tv_guide_start)?.setOnClickListener {
                guideButtonListener.guideOnClicButton()
            }
        }
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
