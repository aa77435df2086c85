// Stand-in for material-dialogs 0.9 (com.afollestad.material-dialogs:core), whose served 0.9.6.0 is
// built on the pre-AndroidX support library: only the MaterialDialog.Builder members the app calls
// (title, content, positiveText, negativeText, onPositive, onNegative, show), over an androidx
// AlertDialog, plus DialogAction.
package com.afollestad.materialdialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

enum class DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}

/**
 * Here MaterialDialog wraps an AlertDialog in the dialog field, whereas the library's
 * MaterialDialog is itself a Dialog, so dialog calls must go through that field.
 */
class MaterialDialog private constructor(val dialog: AlertDialog) {

    fun interface SingleButtonCallback {
        fun onClick(dialog: MaterialDialog, which: DialogAction)
    }

    class Builder(context: Context) {
        private val builder = AlertDialog.Builder(context)
        private var onPositive: SingleButtonCallback? = null
        private var onNegative: SingleButtonCallback? = null
        private var positiveText: CharSequence? = null
        private var negativeText: CharSequence? = null

        fun title(title: CharSequence) = apply { builder.setTitle(title) }

        fun content(content: CharSequence) = apply { builder.setMessage(content) }

        fun positiveText(text: CharSequence) = apply { positiveText = text }

        fun negativeText(text: CharSequence) = apply { negativeText = text }

        fun onPositive(callback: SingleButtonCallback) = apply { onPositive = callback }

        fun onNegative(callback: SingleButtonCallback) = apply { onNegative = callback }

        fun show(): MaterialDialog {
            lateinit var shown: MaterialDialog
            positiveText?.let { builder.setPositiveButton(it) { _, _ -> onPositive?.onClick(shown, DialogAction.POSITIVE) } }
            negativeText?.let { builder.setNegativeButton(it) { _, _ -> onNegative?.onClick(shown, DialogAction.NEGATIVE) } }
            shown = MaterialDialog(builder.show())
            return shown
        }
    }
}
