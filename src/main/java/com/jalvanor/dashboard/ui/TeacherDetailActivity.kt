/*
 * Shows one teacher's profile: the screen reads the teacher id from its launch intent, asks the
 * view model for the teacher record and an authorization status, and renders each as its LiveData
 * value arrives. onCreate's order matters: injection must come before the tracking call and setUp
 * so teacherId holds the intent value, and initView must come before setListener because llBack is
 * lateinit. An authorization status of 0 opens a dialog whose cancel closes the screen.
 */
package com.jalvanor.dashboard.ui

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.jalvanor.api.dashboard.model.AuthData
import com.jalvanor.api.home.model.TeacherList
import com.jalvanor.core.ui.BaseActivity
import com.jalvanor.core.util.DensityUtils
import com.jalvanor.core.util.GlideUtils
import com.jalvanor.dashboard.R
import com.jalvanor.dashboard.adapter.GrideSpaceItemDecoration
import com.jalvanor.dashboard.dialog.AuthorizationDialog
import com.xncredit.uamodule.util.UACountUtil

import org.koin.androidx.viewmodel.ext.android.viewModel

import per.wsj.library.AndRatingBar

class TeacherDetailActivity : BaseActivity() {
    /**
     * A plain field with no accessors, written by the injector; it stays 0 when the intent has no
     * "teacherid" extra.
     */
    @JvmField
    var teacherId = 0
    private lateinit var llBack: LinearLayout
    private lateinit var tvTitle: TextView
    private val teacherDetailViewModel: TeacherDetailViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(R.layout.dashboard_teacher_detail_activity)
        UACountUtil.NewCountBtn("XK_020501", "XK_0205", "2", "", "" + teacherId, "2")
        initView()
        setUp()
        setUpData()
        setListener()
    }

    private fun setUpData() {
        // Every emission reassigns layout managers and adapters on all three lists and refills
        // them, so this block may run more than once per screen.
        teacherDetailViewModel.teacherDetail.observe(this, Observer { list: TeacherList ->
            GlideUtils.loadImageBlurByRounded(
                this@TeacherDetailActivity,
                list.photo,
                findViewById(R.id.img_teacher_logo),
                8,
                2
            )
            // The format string receives the teacher name first, then the institution name.
            findViewById<TextView>(R.id.tv_teacher_name).text =
                getString(R.string.dashboard_teacher_name_ori, list.teacherName, list.instituationName)
            findViewById<RecyclerView>(R.id.rc_teacher_tag).layoutManager =
                teacherDetailViewModel.initHorLayout(this@TeacherDetailActivity)
            val tagAdapter = teacherDetailViewModel.initTagAdapter(this@TeacherDetailActivity)
            findViewById<RecyclerView>(R.id.rc_teacher_tag).adapter = tagAdapter
            tagAdapter.addListAtEnd(list.shortLabel)
            findViewById<AndRatingBar>(R.id.rb_teacher).rating = list.rating
            findViewById<TextView>(R.id.tv_rating).text =
                getString(R.string.dashboard_teacher_rating, list.rating)
            // A two-column grid; the decoration below spaces it by 42 dp, converted to pixels for
            // the current screen density.
            findViewById<RecyclerView>(R.id.rc_score).layoutManager =
                teacherDetailViewModel.initGridLayout(this@TeacherDetailActivity, 2)
            // One spacing for the grid, however often the teacher arrives.
            if (findViewById<RecyclerView>(R.id.rc_score).itemDecorationCount == 0) {
                findViewById<RecyclerView>(R.id.rc_score).addItemDecoration(
                    GrideSpaceItemDecoration(
                        DensityUtils.dip2px(this@TeacherDetailActivity, 42f), 2
                    )
                )
            }
            val adapter = teacherDetailViewModel.initScoreScheduleAdapter(this@TeacherDetailActivity)
            findViewById<RecyclerView>(R.id.rc_score).adapter = adapter
            // The same teacherProperty list feeds both the score grid and the explanation list
            // below.
            adapter.addListAtEnd(list.teacherProperty)
            findViewById<RecyclerView>(R.id.rc_score_explain).layoutManager =
                teacherDetailViewModel.initVerLayout(this@TeacherDetailActivity)
            val adapterExplain = teacherDetailViewModel.initScoreExplain(this@TeacherDetailActivity)
            findViewById<RecyclerView>(R.id.rc_score_explain).adapter = adapterExplain
            adapterExplain.addListAtEnd(list.teacherProperty)
        })
        teacherDetailViewModel.hasAuth.observe(this, Observer { authData: AuthData ->
            if (authData.authStatus == 0) {
                AuthorizationDialog().also {
                    it.setOnDialogClick(onDialogClick)
                    it.show(supportFragmentManager, "auth dialog")
                }
            }
        })

        teacherDetailViewModel.dataLoading.observe(this, Observer { isLoading ->
            if (isLoading) showLoading() else hideLoading()
        })
    }

    private fun setUp() {
        // Both requests start here. Their results reach the observers that setUpData registers
        // afterwards, because LiveData hands its latest value to a newly added observer.
        teacherDetailViewModel.getTeacherDetail(teacherId)
        teacherDetailViewModel.getHasAuth("xlxk")
    }

    private fun setListener() {
        llBack.setOnClickListener { finish() }
    }

    private fun initView() {
        llBack = findViewById(R.id.ll_back)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = getString(R.string.dashboard_teacher_detail)
    }

    /**
     * Cancelling the dialog finishes the activity, so an unauthorized user cannot stay on this
     * screen.
     */
    private val onDialogClick: AuthorizationDialog.OnDialogClick = object : AuthorizationDialog.OnDialogClick {
        override fun cancelListener() {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The same event as in onCreate, with the last argument "3" instead of "2", sent after the
        // superclass teardown.
        UACountUtil.NewCountBtn("XK_020501", "XK_0205", "2", "", "" + teacherId, "3")
    }
}
