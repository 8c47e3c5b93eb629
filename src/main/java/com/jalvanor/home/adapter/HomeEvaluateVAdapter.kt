/*
 * Hosts a tabbed block of article lists. The first item of the list holds HomeArticle entries, and
 * each entry becomes one tab title and one HomeEvaluateFragment that receives its articles in a
 * Bundle. A ViewPager2 backed by a FragmentStateAdapter on the given activity shows those
 * fragments, and TabLayoutMediator ties tabs to pages through tabTitleList. Swiping is disabled,
 * so pages change only through tab taps. Taps on the first two tabs also send tracking events.
 */
package com.jalvanor.home.adapter

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalvanor.api.home.model.HomeArticle
import com.jalvanor.core.ui.BaseViewHolder
import com.jalvanor.core.util.ResourcesUtils
import com.jalvanor.home.R
import com.jalvanor.home.ui.HomeEvaluateFragment
import com.xncredit.uamodule.util.UACountUtil
import java.io.Serializable
import java.util.ArrayList

/**
 * 保险测评
 */
class HomeEvaluateVAdapter(context: Context?, fragmentActivity: FragmentActivity) :
    VBaseAdapter<List<HomeArticle>>(context) {

    /**
     * Passed to the FragmentStateAdapter, so page fragments are managed through this activity's
     * fragment manager and lifecycle.
     */
    var fragmentActivity: FragmentActivity =  fragmentActivity
    /**
     * Filled once from mList[0] and read by the mediator's tab callback; index i here matches
     * index i in fragmentList.
     */
    private var tabTitleList = ArrayList<String>()
    private var fragmentList = ArrayList<Fragment>()


    override fun onDirection(): Int = 0

    override fun onCreateViewLayoutID(viewType: Int): Int = R.layout.home_vlayout_evaluate

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val tabLayout = holder.get<TabLayout>(R.id.tab_evaluate)
        val viewPager = holder.get<ViewPager2>(R.id.vp_evaluate)
        //添加不能滑动过去
        viewPager.isUserInputEnabled = false
        // Relies on the TabLayout's first child being the LinearLayout that holds the tab views;
        // the cast fails otherwise.
        val slidingTabStrip: LinearLayout = tabLayout.getChildAt(0) as LinearLayout
        slidingTabStrip.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        slidingTabStrip.dividerDrawable = ResourcesUtils.getDrawable(
            mContext,
            R.drawable.home_e5e5e5
        )
        // Divider padding is given in pixels.
        slidingTabStrip.dividerPadding = 10

        // Tabs and fragments are built only on the first bind; a view bound for the first time gets
        // the pager adapter and tabs below, a view bound again keeps its own.
        if(tabTitleList.size == 0) {
            val list = mList[0]
            list.forEach {
                tabTitleList.add(it.title)
                val bundle = Bundle()
                // The cast throws ClassCastException unless the runtime list implements
                // Serializable.
                bundle.putSerializable("articleList",it.articleList as Serializable)
                val f = HomeEvaluateFragment()
                f.arguments = bundle
                fragmentList.add(f)
            }
        }
        // Setup is skipped when this ViewPager2 already has an adapter, so the tabs, the mediator
        // and the tracking listener are attached once per view and not stacked on rebinds.
        if (viewPager.adapter == null) {
            val adapter = object : FragmentStateAdapter( fragmentActivity){
                override fun getItemCount(): Int {
                    return fragmentList.size
                }

                override fun createFragment(position: Int): Fragment {
                    return fragmentList[position]
                }
            }


            viewPager.adapter = adapter
            TabLayoutMediator(tabLayout,viewPager) { tab, i ->
                tab.text = tabTitleList[i]

            }.attach()





            //统计
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Only positions 0 and 1 send an event, each with its own code; other tabs and
                    // a null tab send nothing.
                    when(tab?.position){
                        0 ->{
                            UACountUtil.NewCountBtn(
                                "XK_0106",
                                "XK_01",
                                "1",
                                "",
                                "",
                                "1"
                            )
                        }
                        1 -> {
                            UACountUtil.NewCountBtn(
                                "XK_0107",
                                "XK_01",
                                "1",
                                "",
                                "",
                                "1"
                            )
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
        }
    }


}
