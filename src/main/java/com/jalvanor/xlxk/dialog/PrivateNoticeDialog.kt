/*
 * Shows the first-run privacy notice with a confirm button and a cancel button, and reports each
 * tap to the listener along with the dialog itself.
 */
package com.jalvanor.xlxk.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.jalvanor.xlxk.R

/**
 * The privacy notice of the first run; a null title or content keeps the default text.
 */
class PrivateNoticeDialog(
    private val title: String?,
    private val content: String?,
    private val onClickListener: OnClickListener
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back and outside taps do not close it, and neither button dismisses it, so the listener
        // has to dismiss the dialog it is handed.
        isCancelable = false
        // With the window transparent, only the inflated layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_private_notice, container, false)
        // Only null falls back to the default; an empty string shows an empty title.
        view.findViewById<TextView>(R.id.tv_dialog_title).text = title ?: getString(R.string.private_notice_title)
        view.findViewById<TextView>(R.id.tv_dialog_content).text = content ?: getString(R.string.private_notice_content)
        view.findViewById<TextView>(R.id.tv_dialog_submit).setOnClickListener { onClickListener.onClickSumbit(this) }
        view.findViewById<TextView>(R.id.tv_dialog_cancel).setOnClickListener { onClickListener.onClickCancel(this) }
        return view
    }

    interface OnClickListener {
        fun onClickSumbit(dialogFragment: DialogFragment)
        fun onClickCancel(dialogFragment: DialogFragment)
    }
}
