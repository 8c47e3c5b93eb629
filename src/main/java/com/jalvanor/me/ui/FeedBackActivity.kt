/*
 * Screen with a back button and a feedback text box whose submit button shows a success toast and
 * empties the box. Counting events go through UACountUtil on open, on submit and on destroy, with
 * the same two codes but a different last argument each time.
 */
package com.jalvanor.me.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.jalvanor.core.ui.BaseActivity
import com.jalvanor.core.util.ResourcesUtils
import com.jalvanor.core.view.FollowIosToast
import com.jalvanor.me.R
import com.xncredit.uamodule.util.UACountUtil

class FeedBackActivity: BaseActivity() {
    private lateinit var llBack: LinearLayout
    private lateinit var tvTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.me_feedback)

        UACountUtil.NewCountBtn("XK_030201","XK_0302","2","","","2")
        // Must run before setUpData and setListener, which read the lateinit views it assigns.
        initView()
        setUpData()
        setListener()
    }

    private fun setListener() {
        llBack.setOnClickListener { finish() }
        val tvFeedBackUpload:TextView = findViewById(R.id.tv_feedback_upload)
        tvFeedBackUpload.setOnClickListener {
            UACountUtil.NewCountBtn("XK_030202","XK_0302","2","","","1")
            FollowIosToast.myToast(this,"提交成功")
            // Looked up on every click rather than kept in a field.
            val etFeedBack:EditText = findViewById(R.id.et_feedback)
            etFeedBack.setText("")
        }
    }

    private fun setUpData() {
        tvTitle.text = ResourcesUtils.getString(this,R.string.me_feedback)
    }

    private fun initView() {
        llBack = findViewById(R.id.ll_back)
        tvTitle = findViewById(R.id.tv_title)
    }

    override fun onDestroy() {
        super.onDestroy()
        UACountUtil.NewCountBtn("XK_030201","XK_0302","2","","","3")
    }
}
