/*
 * Holds tagged tab fragments and switches between them in one container. Selecting a tag hides
 * every other added fragment and shows the chosen one, adding it under its tag the first time.
 */
package com.jalvanor.xlxk.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Keeps the main tabs' fragments in one container: the selected one shows, the others hide.
 */
abstract class FragmentControl(private val containerId: Int) {
    private val fragments = LinkedHashMap<String, Fragment>()

    abstract fun initFragment()

    abstract fun selectedChange(key: String)

    fun initControl() {
        initFragment()
    }

    fun addFragment(fragment: Fragment, tag: String) {
        fragments[tag] = fragment
    }

    fun selectOrAddFrame(fragmentManager: FragmentManager, tag: String) {
        // An unknown tag changes nothing and skips selectedChange.
        val selected = fragments[tag] ?: return
        val transaction = fragmentManager.beginTransaction()
        for (fragment in fragments.values) {
            if (fragment !== selected && fragment.isAdded) transaction.hide(fragment)
        }
        if (selected.isAdded) transaction.show(selected) else transaction.add(containerId, selected, tag)
        transaction.commit()
        // Called right after commit, whose transaction may not have run yet.
        selectedChange(tag)
    }
}
