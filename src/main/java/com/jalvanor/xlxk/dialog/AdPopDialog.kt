/*
 * Shows the pop ad's image over a transparent window. Tapping the image runs the ad's action
 * through OpAdUtil and closes the dialog; the close button only closes it.
 */
package com.jalvanor.xlxk.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.jalvanor.api.app.model.AdPopData
import com.jalvanor.core.util.GlideUtils
import com.jalvanor.core.util.OpAdUtil
import com.jalvanor.xlxk.R

/**
 * The pop ad: tapping the image opens its action, the close button dismisses it.
 */
class AdPopDialog(private val adPopData: AdPopData) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The dialog already exists when onCreateView runs, so its default window background can
        // be cleared here.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_ad_pop, container, false)
        val imgAd = view.findViewById<ImageView>(R.id.img_ad_pop)
        // A null image leaves the view empty but still clickable.
        adPopData.img?.let { GlideUtils.loadImageView(requireContext(), it, imgAd) }
        imgAd.setOnClickListener {
            OpAdUtil.openAd(adPopData.action, parentFragmentManager, context)
            dismiss()
        }
        view.findViewById<ImageView>(R.id.img_ad_close).setOnClickListener { dismiss() }
        return view
    }
}
