/*
 * Builds the permission rationale dialog in code, without a layout file: the message sits on top
 * and a right-aligned row holds the deny and allow buttons. The library that shows the dialog
 * finds the buttons and the permission list through the three overridden getters. Those getters
 * must therefore return the same button instances that were added to the layout.
 */
package com.eltevo.files.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.permissionx.guolindev.dialog.RationaleDialog

/**
 * 申请权限前说明原因的对话框
 */
class PermissionDialog(
    context: Context,
    message: String,
    private val permissions: List<String>
) : RationaleDialog(context) {

    private val positiveButton = Button(context).apply { text = "允许" }
    private val negativeButton = Button(context).apply { text = "拒绝" }

    init {
        // Converts 16 dp to pixels using the screen density; at density 2.0 this gives 32 px on
        // every side.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)
        root.setBackgroundColor(Color.WHITE)
        val tvMessage = TextView(context)
        tvMessage.text = message
        tvMessage.setTextColor(Color.parseColor("#333333"))
        root.addView(tvMessage)
        val buttons = LinearLayout(context)
        buttons.gravity = Gravity.END
        // Deny is added before allow, so it sits to the left in the end-aligned row.
        buttons.addView(negativeButton)
        buttons.addView(positiveButton)
        root.addView(buttons)
        setContentView(root)
    }

    override fun getPositiveButton(): View = positiveButton

    override fun getNegativeButton(): View = negativeButton

    override fun getPermissionsToRequest(): List<String> = permissions
}
