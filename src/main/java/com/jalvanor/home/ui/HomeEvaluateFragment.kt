/*
 * Shows a horizontal list of articles handed in through the fragment arguments. Tapping an item
 * logs a count event and opens the article route with the item id and a fixed key, going through a
 * login navigation callback. The list is captured in setArguments and used in onViewCreated, so
 * arguments must be set before the view is created.
 */
package com.jalvanor.home.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvanor.api.home.model.ArticleList
import com.jalvanor.core.ui.BaseFragment
import com.jalvanor.home.R
import com.jalvanor.home.adapter.HomeEvaluateAdapter
import com.jalvanor.login.interceptor.LoginNavigationCallbackImpl
import com.xncredit.uamodule.util.UACountUtil

class HomeEvaluateFragment : BaseFragment() {
    /**
     * Assigned only in setArguments; if no arguments were set, initEvaluateAdapter throws when it
     * reads this.
     */
    private lateinit var articleList: List<ArticleList>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.home_evaluate_fragment, container, false)
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Null args or a missing "articleList" entry makes this cast throw, because the target
        // type is non-null.
        articleList = args?.getSerializable("articleList") as List<ArticleList>
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEvaluateAdapter()
    }

    fun initEvaluateAdapter() {
        val layoutManger = LinearLayoutManager(context)
        layoutManger.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rc_evaluate).layoutManager = layoutManger
        val homeEvaluateAdapter = HomeEvaluateAdapter(context)
        requireView().findViewById<RecyclerView>(R.id.rc_evaluate).adapter = homeEvaluateAdapter
        // The whole list is added once, when the view is created.
        homeEvaluateAdapter.addListAtEnd(articleList)

        homeEvaluateAdapter.setListener(object : HomeEvaluateAdapter.OnItemClick {
            override fun itemClick(articleList: ArticleList) {
                UACountUtil.NewCountBtn("XK_0108","XK_01","2","",articleList.id.toString(),"1")
                // context!! throws if the fragment is detached at tap time; the callback passed to
                // navigation() gets ARouter's navigation results.
                ARouter.getInstance().build("/home/article").withInt("articleid",articleList.id).withString("key","strategy.homepage.wkcpxstl").navigation(context, LoginNavigationCallbackImpl(context!!))
            }
        })
    }
}
