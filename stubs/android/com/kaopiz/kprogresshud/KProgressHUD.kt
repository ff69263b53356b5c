// Stand-in for the KProgressHUD library, which no registry here serves: a small working
// replacement with only the members this app calls. It shows a dialog with a spinner and a label.
package com.kaopiz.kprogresshud

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class KProgressHUD private constructor(private val context: Context) {
    enum class Style { SPIN_INDETERMINATE }

    private val dialog = Dialog(context)
    private var label: String? = null

    fun setStyle(style: Style) = this

    fun setLabel(label: String) = apply { this.label = label }

    fun setCancellable(cancellable: Boolean) = apply { dialog.setCancelable(cancellable) }

    /** The platform spinner keeps its own speed. */
    fun setAnimationSpeed(scale: Int) = this

    fun setDimAmount(dimAmount: Float) = apply { dialog.window!!.setDimAmount(dimAmount) }

    fun show(): KProgressHUD {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER
        content.setPadding(48, 48, 48, 48)
        content.setBackgroundColor(Color.DKGRAY)
        content.addView(ProgressBar(context).apply { isIndeterminate = true })
        if (label != null) {
            content.addView(TextView(context).apply { text = label; setTextColor(Color.WHITE) })
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(content)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        return this
    }

    fun dismiss() = dialog.dismiss()

    companion object {
        fun create(context: Context) = KProgressHUD(context)
    }
}
