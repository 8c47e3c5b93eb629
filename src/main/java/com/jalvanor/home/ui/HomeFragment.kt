/*
 * Builds a home screen as one RecyclerView whose vlayout DelegateAdapter stacks six section
 * adapters, each handed out by the Koin-provided view model. When the view is created, the
 * fragment asks the view model for six configs. It then sets up the layout manager and delegate
 * adapter, creates and registers the section adapters, observes one LiveData per section and wires
 * click callbacks. The order matters: the adapters must exist before any observer or listener
 * touches them. Teacher "see more" clicks go to a host-supplied JumpTeacherF, and the VIP item
 * click opens the action of the stored HomeBannerData.
 */
package com.jalvanor.home.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.jalvanor.api.home.model.HomeArticle
import com.jalvanor.api.home.model.HomeBannerData
import com.jalvanor.api.home.model.HomeTeacherData
import com.jalvanor.core.interface_.JumpTeacherF
import com.jalvanor.core.ui.BaseFragment
import com.jalvanor.core.util.OpAdUtil
import com.jalvanor.home.R
import com.jalvanor.home.adapter.HomeBannerVAdapter
import com.jalvanor.home.adapter.HomeEvaluateVAdapter
import com.jalvanor.home.adapter.HomeExceptionVAdapter
import com.jalvanor.home.adapter.HomeHeaderVAdapter
import com.jalvanor.home.adapter.HomeTeacherVAdapter
import com.jalvanor.home.adapter.HomeVipServeVAdapter
import com.xncredit.uamodule.util.UACountUtil
import kotlinx.android.synthetic.main.home_fragment.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFragment : BaseFragment() {

    /**
     * Resolved lazily through Koin and scoped to this fragment; its first access is in setUp,
     * during onViewCreated.
     */
    private val homeFragmentViewModel by viewModel<HomeFragmentViewModel>()

    /**
     * All six are assigned in initAdapter, and reading any of them earlier throws, so setUpData
     * and setListener must run after it.
     */
    private lateinit var homeHeaderAdapter: HomeHeaderVAdapter
    private lateinit var homeBannerVAdapter: HomeBannerVAdapter
    private lateinit var homeEvaluateVAdapter: HomeEvaluateVAdapter
    private lateinit var homeTeacherVAdapter: HomeTeacherVAdapter
    private lateinit var homeExceptionVAdapter: HomeExceptionVAdapter
    private lateinit var homeVipServeVAdapter: HomeVipServeVAdapter

    /**
     * Stays null until the host calls setJumpF; while it is null, teacher see-more clicks do
     * nothing.
     */
    private var jumpTeacherF: JumpTeacherF? = null

    /**
     * Set only by the vipServe observer, just before the VIP item is added, so it is already
     * assigned by the time that item can be clicked.
     */
    private lateinit var homeBannerData: HomeBannerData
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_fragment, container, false)
    }

    fun setJumpF(jumpTeacherF: JumpTeacherF){
        this.jumpTeacherF = jumpTeacherF
    }

    /**
     * Each step relies on the one before: initAdapter adds to the delegate adapter made in
     * initVlayout, and setUpData and setListener read the adapters made in initAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
        initVlayout()
        initAdapter()
        setUpData()
        setListener()
    }

    private fun setListener() {
        homeTeacherVAdapter.setOnClick(object :HomeTeacherVAdapter.OnSeeMoreClick{
            override fun onClickListener(category: String?) {
                jumpTeacherF?.onJump(category)
            }

        })
        homeVipServeVAdapter.setOnItemClick(object : HomeVipServeVAdapter.OnItemClick{
            override fun itemClick() {
                // Relies on homeBannerData being set, which the vipServe observer does before the
                // clickable item exists.
                OpAdUtil.openAd(homeBannerData.action,childFragmentManager,null)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Sent with the same arguments as in onPause except the last, "2" here and "3" there, so
        // each visible period of the screen is reported as a start and an end.
        UACountUtil.NewCountBtn("XK_0104","XK_01","0","","","2")
    }

    override fun onPause() {
        super.onPause()
        UACountUtil.NewCountBtn("XK_0104","XK_01","0","","","3")
    }

    private fun setUp(){
        // These requests go out before setUpData attaches observers; if a result is posted to
        // LiveData first, the observer still gets the latest value once it becomes active.
        homeFragmentViewModel.getHeaderConfig("xlxk", "ad.banner.homepage.head")
        homeFragmentViewModel.getBannerConfig("xlxk", "ad.banner.homepage.xlxk")
        homeFragmentViewModel.getEvaluate("xlxk", "strategy.homepage.wkcpxstl")
        homeFragmentViewModel.getTeacherList("xlxk", "teacher.homepage.xzhhblist")
        homeFragmentViewModel.getExceptionList("xlxk", "strategy.homepage.fkjywz")
        homeFragmentViewModel.getVipServe("xlxk","ad.banner.homepage.bkzx")
    }

    // Each section is filled only once, on the first emitted value
    private fun setUpData(){
        homeFragmentViewModel.headerData.observe(viewLifecycleOwner, Observer<HomeBannerData> {
            if(homeHeaderAdapter.itemCount == 0){
                homeHeaderAdapter.addListBeanAtEnd(it)
            }
        })

        homeFragmentViewModel.bannerData.observe(viewLifecycleOwner, Observer<HomeBannerData> {
            if(homeBannerVAdapter.itemCount == 0){
                homeBannerVAdapter.addListBeanAtEnd(it)
            }

        })

        homeFragmentViewModel.evaluateData.observe(viewLifecycleOwner, Observer<List<HomeArticle>> {
            if(homeEvaluateVAdapter.itemCount == 0){
                homeEvaluateVAdapter.addListBeanAtEnd(it)
            }
        })

        homeFragmentViewModel.teacherList.observe(viewLifecycleOwner, Observer<List<HomeTeacherData>> {
            if(homeTeacherVAdapter.itemCount == 0){
                homeTeacherVAdapter.addListBeanAtEnd(it)
            }

        })

        homeFragmentViewModel.exceptionList.observe(viewLifecycleOwner, Observer<List<HomeArticle>> {
            if(homeExceptionVAdapter.itemCount == 0){
                homeExceptionVAdapter.addListBeanAtEnd(it)
            }
        })

        homeFragmentViewModel.vipServe.observe(viewLifecycleOwner, Observer<HomeBannerData> {
            if(homeVipServeVAdapter.itemCount == 0){
                // Stored before the item is added, so a click on the new item never reads the
                // lateinit field unassigned.
                homeBannerData = it
                homeVipServeVAdapter.addListBeanAtEnd(it)
            }

        })
    }

    private fun initVlayout() {
        // If the fragment has no context, layoutManager stays null, and both it and
        // delegateAdapter end up without a working layout.
        layoutManager = context?.let { VirtualLayoutManager(it) }
        rc_home.layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager, true)
        rc_home.adapter = delegateAdapter
        // Uses the pool supplied by the view model instead of the RecyclerView's own.
        rc_home.setRecycledViewPool(homeFragmentViewModel.setViewPool())
    }

    private var layoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null
    private fun initAdapter(){
        homeHeaderAdapter = homeFragmentViewModel.initHomeHeaderAdapter(context)
        homeBannerVAdapter = homeFragmentViewModel.initHomeBannerAdapter(context)
        homeEvaluateVAdapter = homeFragmentViewModel.initHomeEvaluateAdapter(context,requireActivity())
        homeTeacherVAdapter = homeFragmentViewModel.initHomeTeacherAdapter(context)
        homeExceptionVAdapter = homeFragmentViewModel.initHomeExceptionAdapter(context)
        homeVipServeVAdapter = homeFragmentViewModel.initHomeVipServeAdapter(context)
        // Registration order sets the on-screen order, top to bottom: header, banner, evaluate,
        // teacher, exception, VIP serve. If delegateAdapter is null, these calls silently do
        // nothing.
        delegateAdapter?.addAdapter(homeHeaderAdapter)
        delegateAdapter?.addAdapter(homeBannerVAdapter)
        delegateAdapter?.addAdapter(homeEvaluateVAdapter)
        delegateAdapter?.addAdapter(homeTeacherVAdapter)
        delegateAdapter?.addAdapter(homeExceptionVAdapter)
        delegateAdapter?.addAdapter(homeVipServeVAdapter)
    }

}
