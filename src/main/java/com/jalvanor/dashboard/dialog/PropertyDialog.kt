/*
 * Shows a full-width popup listing the given children items in a vertical RecyclerView and reports
 * the tapped item to an OnItemClickListener. All setup runs in init, so the list is loaded once at
 * construction. Tapping an item closes the popup, then forwards the item and its position. Tapping
 * view_dismiss or touching outside closes it without notifying anyone.
 */
package com.jalvanor.dashboard.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvanor.api.dashboard.model.children
import com.jalvanor.dashboard.R
import com.jalvanor.dashboard.adapter.DashboardTeacherPropertyAdapter

class PropertyDialog(
    private val context: Context,
    private val childrenArray: List<children>
) :
    PopupWindow(context) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private var itemClickListener: OnItemClickListener? = null

    init {
        initView()
    }

    private fun initView() {
        // Inflated with no parent, so the root's layout params are not applied. Width and height
        // are therefore set on the popup explicitly below.
        val view = inflater.inflate(R.layout.dashboard_property_dialog, null)
        setContentView(view)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A non-null background lets outside touches dismiss the popup together with
        // isOutsideTouchable.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Focusable lets the popup take focus, so the back key dismisses it.
        isFocusable = true
        isOutsideTouchable = true

        val rcProperty = view.findViewById<RecyclerView>(R.id.rc_property)
        val viewDismiss = view.findViewById<View>(R.id.view_dismiss)
        rcProperty.layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        val adapter = DashboardTeacherPropertyAdapter(context)
        rcProperty.adapter = adapter
        adapter.addListAtEnd(childrenArray)
        adapter.setOnItemClick(object : DashboardTeacherPropertyAdapter.onClickListener {
            override fun itemClick(children: children, position: Int) {
                // Dismissing first means the listener runs with the popup already closed.
                // itemClickListener is read at click time, so it can be set after construction.
                dismiss()
                itemClickListener?.itemClick(children, position)
            }
        })

        // This path closes the popup without calling itemClickListener.
        viewDismiss.setOnClickListener {
            dismiss()
        }
    }

    interface OnItemClickListener {
        fun itemClick(children: children, position: Int)
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    fun setOnItemClick(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }
}
