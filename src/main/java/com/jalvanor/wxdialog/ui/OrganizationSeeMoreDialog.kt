/*
 * Shows a centered, full-width dialog that displays the WeChat number stored under "WX_CODE" and
 * lets the user copy it or close the dialog. The caller builds it with an optional title, may call
 * setWxInfo, and then shows it. onCreateView first sizes the window, then inflates the layout and
 * wires it. A successful copy shows a toast, opens the mini program given to setWxInfo and
 * dismisses the dialog. A failed copy only shows a toast and leaves the dialog open.
 */
package com.jalvanor.wxdialog.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.jalvanor.core.util.ClipboardUtil
import com.jalvanor.core.util.SPUtils
import com.jalvanor.core.view.FollowIosToast
import com.jalvanor.home.R
import com.jalvanor.wxdialog.util.WxUtils
import com.xncredit.uamodule.util.UACountUtil

/**
 * @Description:了解更多机构内幕弹窗
 */
class OrganizationSeeMoreDialog(private val title: String?) : DialogFragment() {
    /**
     * These stay null, null and 0 unless setWxInfo runs before the copy button is tapped, and
     * WxUtils.openWxMin then receives those defaults.
     */
    private var wxName: String? = null
    private var wxPath: String? = null
    private var wxType = 0

    /**
     * The mini program that a successful copy opens, as AuthorizationDialog's copy button does.
     */
    fun setWxInfo(userName: String?, path: String?, miniProgramType: Int) {
        wxName = userName
        wxPath = path
        wxType = miniProgramType
    }

    /**
     * DialogFragment creates its dialog before calling onCreateView, so the window can be styled
     * here; if dialog is null, the layout still inflates but the window keeps its default sizing.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 初始化对话框窗口
        dialog?.window?.let {
            initView(it)
        }
        val view = inflater.inflate(R.layout.home_insider_dialog, container, false)
        setupView(view)
        return view
    }

    /**
     * 设置视图。
     */
    private fun setupView(view: View?) {
        val tvWeChatNumber: TextView? = view?.findViewById(R.id.tv_wxcode)
        val tvCopyBtn: TextView? = view?.findViewById(R.id.tv_copy)
        val closeBtn: ImageView? = view?.findViewById(R.id.img_close)
        val tvTitle: TextView? = view?.findViewById(R.id.tv_title)
        // 如果 title 有值，则设置到 tvTitle 上
        if (!title.isNullOrEmpty() && tvTitle != null) {
            tvTitle.text = title
        }
        // 从 SPUtils 中获取微信号码并显示
        tvWeChatNumber?.text = Html.fromHtml(
            getString(
                R.string.home_wx_code,
                SPUtils.decodeString("WX_CODE")
            )
        )

        // 复制到剪贴板
        tvCopyBtn?.setOnClickListener {
            UACountUtil.NewCountBtn("XK_01080502-点击【一键复制】按钮","XK_010805-了解更多机构内幕弹窗","")
            // 调用 ClipboardUtil.copy 方法将微信号码复制到剪贴板
            val result = ClipboardUtil.copy(context, SPUtils.decodeString("WX_CODE"))
            // 如果复制成功，则显示复制成功的提示，否则显示复制失败的提示
            if (result) {
                FollowIosToast.myToast(context, "复制成功")
                // This runs before dismiss, while the fragment's context is still attached.
                WxUtils.openWxMin(wxName, wxPath, wxType, context)
                dismiss()
            }else{
                FollowIosToast.myToast(context, "复制失败")
            }
        }

        // 关闭按钮
        closeBtn?.setOnClickListener {
            UACountUtil.NewCountBtn("XK_01080503-点击【关闭】按钮","XK_010805-了解更多机构内幕弹窗","")
            dismiss()
        }
    }

    /**
     * 初始化视图。
     */
    private fun initView(window: Window) {
        // Clearing the decor padding and making the background transparent let the inflated layout
        // span the full width and draw its own background.
        window.decorView.setPadding(0, 0, 0, 0)
        window.attributes = window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Any exception thrown by super.show is swallowed, so a failed show leaves no dialog and
     * raises no error.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            // 捕获异常并不做处理
        }
    }
}
