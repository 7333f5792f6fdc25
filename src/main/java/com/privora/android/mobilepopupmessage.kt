/*
 * Shows a brief text message, as a Toast through the application context or, given a view, as a
 * Snackbar attached to that view; both default to long.
 */
package com.privora.android

import android.view.View
import android.widget.Toast

import com.google.android.material.snackbar.Snackbar

class mobilepopupmessage
{
	@Suppress("unused")
	companion object {
		fun show(messageText: xojostring, duration: durations = durations.long_) {
			var length: Int = Toast.LENGTH_LONG
			// Only short_ changes the length; any other value keeps the long default.
			when(duration) {
				durations.short_ -> length = Toast.LENGTH_SHORT
				else -> {}
			}
			
			Toast.makeText(mobileapplication.appContext(), messageText.toString(), length).show()
		}
		
		fun show(ctl: View, messageText: xojostring, duration: durations = durations.long_) {
			var length: Int = Snackbar.LENGTH_LONG
			when(duration) {
				durations.short_ -> length = Snackbar.LENGTH_SHORT
				else -> {}
			}
			
			val bar = Snackbar.make(ctl, messageText.toString(), length)
			bar.show()
		}
	}
	
	enum class durations {
		short_,
		long_
	}
}
