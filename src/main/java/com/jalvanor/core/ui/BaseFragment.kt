package com.jalvanor.core.ui

import androidx.fragment.app.Fragment

/**
 * Base of the tabs and pages; loading shows on the hosting screen.
 */
open class BaseFragment : Fragment() {
    fun showLoading() {
        (activity as? BaseActivity)?.showLoading()
    }

    fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }
}
