/*
 * Builds a DialogFragment from core_common_dialog and hands both button clicks, with the fragment
 * itself, to the listener.
 */
package com.jalvanor.core.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.jalvanor.core.R

/**
 * A confirm dialog: the message, with confirm and cancel handed to the listener. A null title or
 * confirm text keeps the layout's own.
 */
class CommonDialog(
    private val title: String?,
    private val submitText: String?,
    private val message: String,
    private val onClickListener: OnClickListener
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A transparent window lets only the layout's own background show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.core_common_dialog, container, false)
        val tvTitle = view.findViewById<TextView>(R.id.tv_dialog_title)
        // A null or empty title hides the title view entirely.
        tvTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvTitle.text = title
        view.findViewById<TextView>(R.id.tv_dialog_content).text = message
        val tvSubmit = view.findViewById<TextView>(R.id.tv_dialog_submit)
        // Without confirm text, the layout's own label stays.
        if (!submitText.isNullOrEmpty()) tvSubmit.text = submitText
        // Neither button dismisses the dialog here; the listener gets the fragment to dismiss it.
        tvSubmit.setOnClickListener { onClickListener.onClickSumbit(this) }
        view.findViewById<TextView>(R.id.tv_dialog_cancel).setOnClickListener { onClickListener.onClickCancel(this) }
        return view
    }

    interface OnClickListener {
        fun onClickSumbit(dialogFragment: DialogFragment)
        fun onClickCancel(dialogFragment: DialogFragment)
    }
}
