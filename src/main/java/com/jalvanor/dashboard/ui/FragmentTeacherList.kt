/*
 * Shows a teacher list that can be sorted and filtered, and rebuilds all of its state on every
 * resume. onResume runs three steps in order: setUp makes a fresh adapter and request and asks
 * TeacherListViewModel for columns and teachers, setUpData reattaches the LiveData observers, and
 * setListener wires item taps. Incoming column data becomes a bar of tappable labels. Picks from
 * their dropdowns change the shared teacherListPostBean and trigger a new list request.
 * organizationId must be supplied through setOrganizationId before the first resume.
 */
package com.jalvanor.dashboard.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.jalvanor.api.dashboard.model.TeacherListData
import com.jalvanor.api.dashboard.model.TeacherListPostBean
import com.jalvanor.api.dashboard.model.TeacherPropertyData
import com.jalvanor.api.dashboard.model.children
import com.jalvanor.api.home.model.TeacherList
import com.jalvanor.core.ui.BaseFragment
import com.jalvanor.core.util.ResourcesUtils
import com.jalvanor.dashboard.R
import com.jalvanor.dashboard.adapter.DashboardTeacherAdapter
import com.jalvanor.dashboard.dialog.PropertyDialog
import com.jalvanor.login.interceptor.LoginNavigationCallbackImpl

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * @Description 教师列表主界面
 */
class FragmentTeacherList : BaseFragment() {
    private val teacherListViewModel: TeacherListViewModel by viewModel()
    private var dashboardTeacherAdapter: DashboardTeacherAdapter? = null
    /**
     * The one request object shared by all column handlers. Its sort comes from column 0, and its
     * conditions are rebuilt from listStr on every filter pick.
     */
    private lateinit var teacherListPostBean: TeacherListPostBean
    /**
     * Holds one chosen child propertyId per filter column, keyed by that column's index in the
     * bar, so a new pick in the same column replaces the old one.
     */
    private var listStr: HashMap<Int, String> = HashMap()
    /**
     * Lateinit, and setUp reads it on each resume. It must be set before the fragment first
     * resumes, or that read throws.
     */
    private lateinit var organizationId: String
    /**
     * Filled by the defaultproperty observer and read by the property observer. A column list that
     * arrives before any default value would throw UninitializedPropertyAccessException.
     */
    private lateinit var defaultProperty: TeacherPropertyData
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dashboard_fragment_teacher, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Runs on every resume, not only the first, so returning to this screen resets the sort, the
     * filters and the list. setListener must come after setUp because it needs the adapter that
     * setUp creates.
     */
    override fun onResume() {
        super.onResume()
        setUp()
        setUpData()
        setListener()
    }

    private fun setListener() {
        dashboardTeacherAdapter?.setOnItemClick(object : DashboardTeacherAdapter.OnClickListener {
            override fun itemClick(item: TeacherList, position: Int) {
                // Passes the tapped teacher's id under the key "teacherid" and uses
                // LoginNavigationCallbackImpl as the navigation callback. context!! throws if the
                // fragment is detached.
                ARouter.getInstance().build("/teacher/detail").withInt("teacherid", item.teacherId)
                    .navigation(context, LoginNavigationCallbackImpl(context!!))
            }
        })
    }

    private fun setUpData() {
        // Observers of the last resume go first, so each emission is handled once.
        teacherListViewModel.teacherList.removeObservers(this)
        teacherListViewModel.property.removeObservers(this)
        teacherListViewModel.defaultproperty.removeObservers(this)
        teacherListViewModel.teacherList.observe(this, object : Observer<TeacherListData> {
            override fun onChanged(t: TeacherListData?) {
                // t!! throws if the LiveData ever emits null.
                t!!.let {
                    // A fresh adapter is empty, so the first result after a resume is appended.
                    // Later results, such as those after a sort or filter pick, replace the rows
                    // on screen.
                    if (dashboardTeacherAdapter?.itemCount == 0) {
                        dashboardTeacherAdapter?.addListAtEnd(it.records)
                    } else {
                        dashboardTeacherAdapter?.replaceList(it.records)
                    }
                }

            }
        })

        teacherListViewModel.property.observe(this, object :
            Observer<ArrayList<TeacherPropertyData>> {
            override fun onChanged(t: ArrayList<TeacherPropertyData>?) {
                requireView().findViewById<LinearLayout>(R.id.ll_property).removeAllViews()
                t!!.let {
                    // Index 0 is always the default column. addView treats column 0 as the sort
                    // selector and every later column as a filter, so this insert has to happen
                    // before addView runs. It goes into a copy, so a redelivered list stays as the
                    // server sent it.
                    val columns = ArrayList(it)
                    columns.add(0, defaultProperty)
                    val layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            1f
                        )
                    addView(layoutParams, columns)
                }
            }
        })
        teacherListViewModel.defaultproperty.observe(this,object :
            Observer<TeacherPropertyData> {
            override fun onChanged(t: TeacherPropertyData?) {
                // Only stores the value. The bar itself is built by the property observer, which
                // puts this value in front as column 0.
                defaultProperty = t!!
             }
        })
    }

    private fun setUp() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rc_teacher_list).layoutManager =layoutManager
        // A new adapter is made on every resume, and setListener attaches its item click handler
        // afterwards.
        dashboardTeacherAdapter = DashboardTeacherAdapter(context)
        requireView().findViewById<RecyclerView>(R.id.rc_teacher_list).adapter = dashboardTeacherAdapter
        // Requests the default column that the property observer later inserts before the server's
        // columns.
        teacherListViewModel.initDefaultProperty()
        // The starting request has no conditions, sort "0" and the current organization.
        teacherListPostBean = TeacherListPostBean(arrayListOf(), "0", organizationId)
        // The rebuilt bar shows no choice, so none from before this resume stays.
        listStr.clear()
        teacherListViewModel.getTeacherProperty(organizationId)
        teacherListViewModel.getTeacherList(teacherListPostBean)

    }

    /**
     * Adds one label per column to ll_property. All labels share the same layoutParams, so each
     * gets weight 1.
     */
    private fun addView(
        layoutParams: LinearLayout.LayoutParams,
        propertyArray: ArrayList<TeacherPropertyData>
    ) {
        for (i in 0 until propertyArray.size) {
            val textView = TextView(context)
            textView.textSize = 12f
            textView.setTextColor(
                ResourcesUtils.getColor(
                    context,
                    R.color.core_333333
                )
            )
            textView.gravity = Gravity.CENTER
            textView.text = propertyArray[i].propertyName
            textView.layoutParams = layoutParams

            textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The loop creates a fresh i on each pass, so every label's dialog shows its
                    // own column's children and the handler below knows which column was tapped.
                    val propertyDialog = PropertyDialog(context!!, propertyArray[i].children)
                    propertyDialog.showAsDropDown(requireView().findViewById<LinearLayout>(R.id.ll_property))
                    propertyDialog.setOnItemClick(object : PropertyDialog.OnItemClickListener {
                        override fun itemClick(item: children, position: Int) {
                            val label: String
                            // Column 0 is the sort selector inserted by the property observer. A
                            // pick there replaces the sort and leaves the filters as they are.
                            if (i == 0) {
                                label = item.propertyName
                                teacherListPostBean.sort = item.propertyId
                                teacherListViewModel.getTeacherList(teacherListPostBean)
                            } else {
                                label = propertyArray[i].propertyName + ":" + item.propertyName
                                // Example: picking in column 2 and then column 1 leaves listStr
                                // with keys 1 and 2. Picking again in column 2 overwrites key 2,
                                // so conditions still carries two values.
                                listStr[i] = item.propertyId
                                teacherListPostBean.conditions.clear()
                                // Conditions follow HashMap iteration order, not the order in
                                // which the picks were made.
                                listStr.forEach() {
                                    teacherListPostBean.conditions.add(it.value)
                                }
                                teacherListViewModel.getTeacherList(teacherListPostBean)
                            }
                            // The label switches to the chosen value and changes color to mark the
                            // column as set. The next resume rebuilds the bar with default names
                            // and colors.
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
            })
            requireView().findViewById<LinearLayout>(R.id.ll_property).addView(textView)
        }
    }

    /**
     * Call this before the fragment first resumes, because setUp reads the lateinit field.
     */
    fun setOrganizationId(organizationId: String) {
        this.organizationId = organizationId
    }


}
