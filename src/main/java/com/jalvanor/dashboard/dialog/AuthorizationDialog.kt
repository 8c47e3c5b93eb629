/*
 * Shows a full-screen dialog where the user types an authorization code and submits it through
 * TeacherDetailViewModel.getBindAuth. onCreateView sizes the window, inflates the layout, wires
 * the click listeners and then starts observing the view model's bindAuth and error streams. A
 * bindAuth result with authStatus 1 sets isBind before dismissing, so onDismiss skips the cancel
 * callback. Every other dismissal path calls OnDialogClick.cancelListener, if one was registered.
 */
package com.jalvanor.dashboard.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jalvanor.api.dashboard.model.AuthData
import com.jalvanor.core.util.SPUtils
import com.jalvanor.core.view.FollowIosToast
import com.jalvanor.dashboard.R
import com.jalvanor.dashboard.ui.TeacherDetailViewModel
import com.jalvanor.wxdialog.util.WxUtils
import com.xncredit.uamodule.util.UACountUtil
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AuthorizationDialog : DialogFragment() {

    /**
     * Resolved through Koin on first access, which normally happens in setUpData during
     * onCreateView, so the click listeners reuse the same instance.
     */
    private val teacherDetailViewModel by lazy {
        getViewModel<TeacherDetailViewModel>()
    }
    private var onDialogClick: OnDialogClick? = null
    /**
     * Becomes true only on a successful bind. onDismiss reads it to tell success apart from
     * cancellation.
     */
    private var isBind = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dashboard_my_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // DialogFragment creates its dialog before onCreateView, so the window exists here. If it
        // is null, the sizing step is skipped.
        dialog?.window?.let {
            initView(it)
        }
        val view = inflater.inflate(R.layout.dashboard_authorization_dialog, container, false)
        setupView(view)
        setUpData()
        return view
    }

    private fun setupView(root: View?) {
        val etAuthCode = root?.findViewById<EditText>(R.id.et_auth_code)
        val viewUnlock = root?.findViewById<TextView>(R.id.tv_auth_unlock)
        val viewCopy = root?.findViewById<TextView>(R.id.tv_copy)
        val viewRoot = root?.findViewById<View>(R.id.view_root)


        viewUnlock?.setOnClickListener {
            UACountUtil.NewCountBtn("XK_020603", "XK_0206", "2", "", "", "1")
            // The code is sent exactly as typed, with no trimming or empty check here. The outcome
            // arrives asynchronously through the bindAuth observer.
            val authCode = etAuthCode?.text.toString()
            teacherDetailViewModel.getBindAuth("xlxk", authCode)
        }

        viewCopy?.setOnClickListener {
            UACountUtil.NewCountBtn("XK_020602", "XK_0206", "2", "", "", "1")
            WxUtils.openWxMin(
                SPUtils.decodeString("WX_NAME").toString(),
                SPUtils.decodeString("WX_PATH").toString(),
                SPUtils.decodeInt("WX_TYPE")!!,
                context
            )
        }

        // Tapping the root dismisses without setting isBind, so onDismiss fires cancelListener.
        viewRoot?.setOnClickListener {
            dismiss()
        }
    }

    private fun initView(window: Window) {
        window.apply {
            decorView.setPadding(0, 0, 0, 0)
            val layoutParams = attributes
            layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                // MATCH_PARENT in both directions plus bottom gravity makes the dialog fill the
                // screen, with the content anchored to the bottom.
                gravity = Gravity.BOTTOM
            }
            attributes = layoutParams
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
        }
    }

    private fun setUpData() {
        val bindAuth = teacherDetailViewModel.bindAuth

        // Only authStatus 1 counts as success. Any other status is ignored and the dialog stays
        // open. isBind must be set before dismiss, because dismiss leads to onDismiss.
        bindAuth.observe(this) { t: AuthData ->
            if (t.authStatus == 1) {
                isBind = true
                dismiss()
                FollowIosToast.myToast(context, "授权成功")
            }
        }

        // Errors only show a toast. The dialog stays open so the user can retry.
        teacherDetailViewModel.error.observe(this) { errorMsg ->
            FollowIosToast.myToast(context, errorMsg)
        }
    }

    /**
     * Runs for every dismissal: the root tap, the back key or a successful bind.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!isBind) {
            onDialogClick?.cancelListener()
        }
    }

    interface OnDialogClick {
        fun cancelListener()
    }

    /**
     * Only one listener is kept, and later calls replace it. It must be set before dismissal to
     * receive the cancel event.
     */
    fun setOnDialogClick(onDialogClick: OnDialogClick) {
        this.onDialogClick = onDialogClick
    }
}
