/*
 * Called by the last guide page's start button.
 */
package com.jalvanor.xlxk.ui

interface GuideButtonListener {
    fun guideOnClicButton()
}
