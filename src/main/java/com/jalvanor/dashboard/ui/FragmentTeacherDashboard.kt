/*
 * Shows teachers grouped by organization. Organization records from the dashboard view model
 * become tabs. Selecting a tab resets the filters, stores that organization's id and asks the list
 * view model for its properties and teachers. Each property becomes a column in a bar; choosing an
 * option in a column's PropertyDialog rewrites the sort or the conditions of the shared
 * teacherListPostBean and fetches again. The shared state is organizationId, teacherListPostBean
 * and listStr, and setUp must run before the observers and click listener are attached.
 */
package com.jalvanor.dashboard.ui

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.jalvanor.api.dashboard.model.Records
import com.jalvanor.api.dashboard.model.TeacherListData
import com.jalvanor.api.dashboard.model.TeacherListPostBean
import com.jalvanor.api.dashboard.model.TeacherProductPostBean
import com.jalvanor.api.dashboard.model.TeacherPropertyData
import com.jalvanor.api.dashboard.model.children
import com.jalvanor.api.home.model.TeacherList
import com.jalvanor.core.ui.BaseFragment
import com.jalvanor.core.util.GlideUtils
import com.jalvanor.core.util.ResourcesUtils
import com.jalvanor.core.view.FollowIosToast
import com.jalvanor.dashboard.R
import com.jalvanor.dashboard.adapter.DashboardTeacherAdapter
import com.jalvanor.dashboard.dialog.PropertyDialog
import com.jalvanor.login.interceptor.LoginNavigationCallbackImpl
import com.xncredit.uamodule.util.UACountUtil
import kotlinx.android.synthetic.main.dashboard_fragment_dashboard.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentTeacherDashboard : BaseFragment() {

    /**
     * Both view models come from Koin's viewModel delegate. This one supplies the organization
     * records; teacherListViewModel supplies properties, the default property and teacher pages.
     */
    private val teacherDashboardViewModel by viewModel<TeacherDashboardViewModel>()
    internal val teacherListViewModel by viewModel<TeacherListViewModel>()

    private val tabTitleList = arrayListOf<String>()
    /**
     * The last emitted organization list. selectOri matches organizationId against it and does
     * nothing while it is null.
     */
    private var recordList: List<Records>? = null
    private lateinit var defaultProperty: TeacherPropertyData
    private var dashboardTeacherAdapter: DashboardTeacherAdapter? = null
    /**
     * An empty string means no organization was requested, so initLayout selects the first tab.
     * setOrganization and tab selection both overwrite it.
     */
    private var organizationId = ""
    /**
     * The one request object reused for every teacher fetch. setUp creates it with no conditions,
     * sort "0" and whatever organizationId held at that moment; tab selection later overwrites
     * institutionId.
     */
    private var teacherListPostBean: TeacherListPostBean? = null
    /**
     * Maps a property column index to the chosen child id. Column 0 is the sort and is never
     * stored here. Picking again in the same column replaces the entry: column 2 picks "a" and
     * then "b", giving {2: "b"} and conditions ["b"].
     */
    private var listStr = HashMap<Int, String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dashboard_fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUp creates the adapter and the post bean, which the observers in setUpData and the
        // listener in setListener use.
        setUp()
        setUpData()
        setListener()
    }

    private fun setUp() {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        rc_dashboard_teacher_list.layoutManager = manager
        dashboardTeacherAdapter = DashboardTeacherAdapter(context)
        rc_dashboard_teacher_list.adapter = dashboardTeacherAdapter
        // The records from this fetch arrive through the recodes observer, which builds the tabs.
        teacherDashboardViewModel.getTeacherProduct(TeacherProductPostBean())
        teacherListViewModel.initDefaultProperty()
        teacherListPostBean = TeacherListPostBean(arrayListOf(), "0", organizationId)
    }

    private fun setUpData() {
        teacherDashboardViewModel.recodes.observe(viewLifecycleOwner, Observer<List<Records>> {
            recordList = it
            it.forEach { bean-> tabTitleList.add(bean.courseTypeName) }
            initLayout(it)
        })

        teacherListViewModel.teacherList.observe(viewLifecycleOwner, Observer<TeacherListData>{
            // The adapter is empty on first load and after clearPostBean's removeAll on a tab
            // change, so that page is appended. A filter refetch within the same organization
            // replaces the rows instead.
            if(dashboardTeacherAdapter!=null && dashboardTeacherAdapter!!.itemCount==0){
                dashboardTeacherAdapter?.addListAtEnd(it.records)
            }else{
                dashboardTeacherAdapter?.replaceList(it.records)
            }
        })

        teacherListViewModel.property.observe(viewLifecycleOwner,
            Observer<ArrayList<TeacherPropertyData>> {
                ll_dashboard_property.removeAllViews()
                // Puts the default property at index 0 of a copy of the emitted list, so the first
                // column of the bar is always the default property and a redelivered list stays as
                // the server sent it. setUp has set the default before any property arrives.
                val columns = ArrayList(it)
                columns.add(0, teacherListViewModel.defaultproperty.value!!)
                val layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                // Each column gets weight 1 at full width, so the columns share the bar's width
                // equally.
                addView(layoutParams, columns)
            })

        teacherListViewModel.defaultproperty.observe(viewLifecycleOwner, Observer<TeacherPropertyData> {
            this.defaultProperty = it
        })

        teacherDashboardViewModel.dataLoading.observe(viewLifecycleOwner, Observer<Boolean> {
            // Both view models drive the same showLoading and hideLoading calls, so whichever
            // emits last sets the indicator.
            if (it)
                showLoading()
            else
                hideLoading()
        })

        teacherDashboardViewModel.error.observe(viewLifecycleOwner, Observer<String> {
            FollowIosToast.myToast(context, it)
        })

        teacherListViewModel.dataLoading.observe(viewLifecycleOwner, Observer<Boolean>{
            if (it)
                showLoading()
            else
                hideLoading()
        })

        teacherListViewModel.error.observe(viewLifecycleOwner, Observer<String>{
            FollowIosToast.myToast(context, it)
        })
    }

    /**
     * A null id keeps the current one. If records are already loaded, the matching tab is selected
     * now; otherwise initLayout later posts selectOri because organizationId is no longer empty.
     */
    fun setOrganization(organizationId: String?) {
        if (organizationId != null) {
            this.organizationId = organizationId
        }
        selectOri()
    }

    private fun initLayout(recodeArray: List<Records>) {
        // A redelivered and then refetched list builds the same view again, not beside the old tabs.
        tab_orgnization.clearOnTabSelectedListeners()
        tab_orgnization.removeAllTabs()
        tab_orgnization.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.customView == null) {
                    tab?.setCustomView(R.layout.dashboard_tab_layout_item)
                }
                val titleTv = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)
                val img = tab?.customView?.findViewById<ImageView>(R.id.img_tab_logo)
                titleTv?.setTextColor(
                    ResourcesUtils.getColor( context,
                    R.color.dashboard_666666
                ))
                titleTv?.background = null
                img?.background = null
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.customView == null) {
                    tab?.setCustomView(R.layout.dashboard_tab_layout_item)
                }
                // A tab's position equals its index in recodeArray because the loop below adds
                // tabs in array order.
                organizationId = recodeArray[tab!!.position].organizationId
                UACountUtil.NewCountBtn(   "XK_0203"  , "XK_02"  , "1" , ""  , organizationId,"1")
                // The reset runs before institutionId is set and before both fetches, so a new
                // organization starts with sort "0", no conditions and an empty adapter. The empty
                // adapter makes the teacherList observer append the first page.
                clearPostBean()
                teacherListPostBean?.institutionId = organizationId
                getProperty()
                getTeacherList()
                val titleTv = tab.customView?.findViewById<TextView>(R.id.tv_tab_title)
                val img = tab.customView?.findViewById<ImageView>(R.id.img_tab_logo)
                titleTv?.background =
                    ResourcesUtils.getDrawable( context,
                    R.drawable.dashboard_cor200_12c960
                )
                titleTv?.setTextColor( ResourcesUtils.getColor( context,
                    R.color.core_ffffff
                ))
                img?.background =
                    ResourcesUtils.getDrawable( context,
                    R.drawable.dashboard_cor12_12c960
                )
            }
        })
        // Each tab uses the custom item layout so the selection callbacks can restyle its title
        // and logo.
        for (index in recodeArray.indices) {
            val tabroot = tab_orgnization.newTab()
            tabroot.setCustomView(R.layout.dashboard_tab_layout_item)
            val titleTv =
                tabroot.customView?.findViewById<TextView>(R.id.tv_tab_title)
            val img =
                tabroot.customView?.findViewById<ImageView>(R.id.img_tab_logo)
            titleTv?.text = recodeArray[index].organizationName
            // When there is no logo URL, an empty string is passed to GlideUtils in place of a
            // null.
            if (recodeArray[index].logoUrl.isNullOrEmpty()) {
                GlideUtils.loadImageByRounded(context!!, "", img!!, 8, 0)
            } else {
                GlideUtils.loadImageByRounded(context!!, recodeArray[index].logoUrl, img!!, 8, 0)
            }
            // Passing false adds the tab without selecting it. The selection just below fires
            // onTabSelected, which starts the first fetch.
            tab_orgnization.addTab(tabroot, false)
        }
        if (organizationId.isEmpty()) {
            val tab = tab_orgnization.getTabAt(0)
            tab?.select()
        } else {
            // Delay so the tabs are laid out before selecting the requested organization
            Handler().postDelayed({
                selectOri()
            }, 500)
        }

    }

    /**
     * Finds the tab with the matching organizationId by a linear scan. Selecting the tab that is
     * already selected only reaches onTabReselected, which does nothing, so no refetch happens.
     */
    private fun selectOri() {
        if (recordList != null) {
            recordList!!.forEachIndexed() { i, it ->
                if (it.organizationId == organizationId) {
                    // The view is gone when this runs after the fragment left.
                    val tab = tab_orgnization?.getTabAt(i)
                    tab?.select()
                }
            }
        }
    }

    private fun addView(
        layoutParams: LinearLayout.LayoutParams,
        propertyArray: ArrayList<TeacherPropertyData>
    ) {
        // Builds one TextView per property. The click listener captures i, so each column knows
        // later whether it is the sort column (0) or a condition column.
        for (i in propertyArray.indices) {
            val textView = TextView(context)
            textView.textSize = 12f
            textView.setTextColor( ResourcesUtils.getColor( context,
                R.color.core_333333
            ))
            textView.gravity = Gravity.CENTER
            textView.text = propertyArray[i].propertyName
            textView.layoutParams = layoutParams
            textView.setOnClickListener {
                val popupWindow =
                    PropertyDialog(context!!, propertyArray[i].children)
                // From API N onward, the popup height is the screen height minus the bar's bottom
                // edge. For example, a 1920 px screen with the bar ending at 400 gives a height of
                // 1520, so the dialog fills the space below the bar. Older versions keep the
                // dialog's own height.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val popupRect = Rect()
                    ll_dashboard_property.getGlobalVisibleRect(popupRect)
                    popupWindow.height =
                        ll_dashboard_property.resources.displayMetrics.heightPixels - popupRect.bottom
                    popupWindow.showAsDropDown(ll_dashboard_property, 0, 0)
                } else {
                    popupWindow.showAsDropDown(ll_dashboard_property, 0, 0)
                }
                popupWindow.setOnItemClick(object : PropertyDialog.OnItemClickListener {
                    override fun itemClick(child: children, position: Int) {
                        val label: String
                        // Column 0 holds the default property, so its choice becomes the sort and
                        // the label is just the child's name. Other columns add a condition and
                        // show "Property:Child".
                        if (i == 0) {
                                label = child.propertyName
                                teacherListPostBean?.sort = child.propertyId
                                teacherListViewModel.getTeacherList(teacherListPostBean!!)
                        } else {
                            label = propertyArray[i].propertyName + ":" + child.propertyName
                            listStr[i] = child.propertyId

                            // Conditions are rebuilt from every stored column choice, so earlier
                            // choices in other columns stay in the request.
                            teacherListPostBean?.conditions?.clear()
                            for (key in listStr) {
                                teacherListPostBean?.conditions?.add(key.value)
                            }
                            teacherListViewModel.getTeacherList(teacherListPostBean!!)
                        }
                        // The column shows the picked option in the highlight color until
                        // clearPostBean and a property reload rebuild the bar.
                        textView.text = label
                        textView.setTextColor(
                            ResourcesUtils.getColor(
                                context,
                                R.color.dashboard_12c960
                            )
                        )
                    }
                })
            }
            ll_dashboard_property.addView(textView)
        }
    }

    /**
     * Requests the current organization's properties. The result reaches the property observer,
     * which rebuilds the bar.
     */
    private fun getProperty() {
        teacherListViewModel.getTeacherProperty(organizationId)
    }

    /**
     * Empties the adapter and resets all filters to their starting state. institutionId is left
     * unchanged; onTabSelected sets it right after.
     */
    private fun clearPostBean() {
        dashboardTeacherAdapter?.removeAll()
        listStr.clear()
        teacherListPostBean?.conditions?.clear()
        teacherListPostBean?.sort = "0"
    }

    private fun getTeacherList() {
        // The bean is non-null here because setUp creates it before any tab can be selected.
        teacherListViewModel.getTeacherList(teacherListPostBean!!)
    }

    private fun setListener() {
        dashboardTeacherAdapter?.setOnItemClick(object :
            DashboardTeacherAdapter.OnClickListener {
            override fun itemClick(teacherList: TeacherList, position: Int) {
                // Records the click with the teacher's instituationId before opening the detail
                // route with teacherid.
                UACountUtil.NewCountBtn("XK_0205", "XK_02", "1", "", teacherList.instituationId, "1")
                val postcard =
                    ARouter.getInstance().build("/teacher/detail")
                        .withInt("teacherid", teacherList.teacherId)
                // Navigation uses LoginNavigationCallbackImpl as its callback and needs a non-null
                // context.
                postcard.navigation(context, LoginNavigationCallbackImpl(context!!))
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The resume and pause events share the same codes and differ only in the final argument,
        // "2" here and "3" in onPause.
        UACountUtil.NewCountBtn("XK_0201","XK_02","0","","","2")
    }

    override fun onPause() {
        super.onPause()
        UACountUtil.NewCountBtn("XK_0201","XK_02","0","","","3")
    }
}
