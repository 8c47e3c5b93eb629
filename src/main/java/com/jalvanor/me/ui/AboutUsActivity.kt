/*
 * Shows the about page: a fixed title, the app name and the version name, with a back control that
 * finishes the activity.
 */
package com.jalvanor.me.ui

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.jalvanor.core.extension.appName
import com.jalvanor.core.extension.versionName
import com.jalvanor.core.ui.BaseActivity
import com.jalvanor.core.util.ResourcesUtils
import com.jalvanor.me.R

class AboutUsActivity : BaseActivity() {
    private lateinit var llBack: LinearLayout
    private lateinit var tvTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.me_about_us)
        // initView has to come first, because setUpData and setListener read the lateinit views,
        // which throw while unset.
        initView()
        setUpData()
        setListener()
    }

    private fun setListener() {
        llBack.setOnClickListener { finish() }
    }

    private fun setUpData() {
        tvTitle.text = ResourcesUtils.getString(this, R.string.me_about_us)
        // Looked up directly, since only this method uses these views.
        findViewById<TextView>(R.id.tv_app_name).text = appName()
        findViewById<TextView>(R.id.tv_version).text = versionName()
    }

    private fun initView() {
        llBack = findViewById(R.id.ll_back)
        tvTitle = findViewById(R.id.tv_title)
    }
}
