/*
 * Shows a bottom sheet offering two options, taking a photo or choosing an image, and reports the
 * tapped option through Callback.onCallback before closing itself. newInstance builds the sheet
 * with its callback, and show(manager) puts it on screen. Each tap sends its Choice first and then
 * dismisses, so the handler runs while the sheet is still attached.
 */
package com.selbeto.ascora.ascobjects.takeOrSelectImagesBottomFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The Callback is set only through newInstance; creating the fragment any other way leaves the
 * lateinit callback unset, and a tap then only closes the sheet.
 */
class TakeOrSelectImagesBottomFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * The callback is kept only in this object's field and is not placed in fragment
         * arguments.
         */
        fun newInstance(callback: Callback): TakeOrSelectImagesBottomFragment {
            val fragment = TakeOrSelectImagesBottomFragment()
            fragment.callback = callback
            return fragment
        }

        enum class Choice {
            TAKE_PHOTO, CHOOSE_IMAGE
        }

        interface Callback {
            fun onCallback(choice: Choice)
        }
    }

    private lateinit var callback: Callback

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.take_select_image_fragment, container, false)

        // take photo
        view.findViewById<TextView>(R.id.take_photo).setOnClickListener {
            if (::callback.isInitialized) callback.onCallback(Choice.TAKE_PHOTO)
            // Dismissing with state loss allowed means a tap that comes after the host has saved
            // its state still closes the sheet instead of throwing.
            dismissAllowingStateLoss()
        }

        // choose image
        view.findViewById<TextView>(R.id.choose_image).setOnClickListener {
            if (::callback.isInitialized) callback.onCallback(Choice.CHOOSE_IMAGE)
            dismissAllowingStateLoss()
        }

        return view
    }

    fun show(manager: FragmentManager?) {
        // A null manager quietly does nothing. Any exception thrown while showing is caught and
        // only its message is logged, so the caller never sees a failure.
        if (manager == null) return
        try {
            show(manager, "Take or Select Image Bottom Sheet Fragment")
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }
}
