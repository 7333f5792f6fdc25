/*
 * Reads and sets the device's primary clip as plain text through the system ClipboardManager,
 * which is fetched from the application context when the object is created.
 */
package com.privora.android

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context

class clipboard {

    private val clipboardManager: ClipboardManager =
            mobileapplication.appContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    var text: xojostring
        get() {
            val clip = clipboardManager.primaryClip

            if (clip != null) {
                // Only the first item is used, and coerceToText turns a non-text item, such as a
                // URI, into text.
                val item = clip.getItemAt(0)
                return xojostring(item.coerceToText(mobileapplication.appContext()).toString())
            }

            return invoke("")
        }
        set(value) {
            val clip = ClipData.newPlainText("XojoApp", value.toString())
            clipboardManager.setPrimaryClip(clip)
        }

    fun textavailable(): Boolean {
        if (!clipboardManager.hasPrimaryClip()) {
            return false
        }

        val description = clipboardManager.primaryClipDescription
        // Text counts as available only when the clip is plain text and is not empty.
        return description?.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) == true && !text.isempty()
    }

    fun close() {

    }
}
