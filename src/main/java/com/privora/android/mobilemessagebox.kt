/*
 * Shows Material alert dialogs on the app's current activity. The static show puts up a bare
 * message with an OK button whose listener does nothing, so tapping it only dismisses the dialog.
 * The instance show reads buttons, title and message and builds a new dialog on each call. Up to
 * three captions become real dialog buttons, and four or more become a pickable list. Every tap
 * passes the caption's index in buttons to the handler set through hook_pressed, or to an empty
 * default if none was set.
 */
package com.privora.android

import android.app.Dialog
import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class mobilemessagebox: mobilecontrol {
    // Currently our object does not take parameter input.
    constructor(): super() { }
    
    /**
     * Captured once at construction, so the instance show attaches to the activity that was
     * current when the box was created; the static show looks the activity up again on every call.
     */
    private val activity = mobileapplication.currentActivity()

    //#region Properties
    var buttons: xojoarray<xojostring>? = xojoarray<xojostring>()
    var message: xojostring = invoke("")
    var title: xojostring = invoke("")
    //#endregion
    
    //#region Methods
    companion object {
        fun show(value: xojostring) {
            val builder = MaterialAlertDialogBuilder(mobileapplication.currentActivity())
            builder.setMessage(value.toString())

            builder.setPositiveButton("OK") { _, _ -> }

            val dialog: Dialog = builder.create()
            dialog.show()
        }
    }
    //#endregion
    
    //#region mobilecontrol
    // =========================================================================
    // Xojo Mobile Control Implementation Details
    // =========================================================================
    private var _name: xojostring = invoke("")
    override var name: xojostring = invoke("")
    fun getName_2(): xojostring = _name
    fun _setName(s: xojostring) {
        _name = s
    }

    /**
     * Runs the callback at once with this control rather than storing it; hook_opening below does
     * the same.
     */
    override fun hook_closing(closing: (ctl: mobilecontrol) -> Unit) {
        closing(this)
    }
    override fun hook_opening(opening: (ctl: mobilecontrol) -> Unit) {
        opening(this)
    }

    //#endregion
    
    //#region ContainerControl functions
    // Used until hook_pressed supplies a handler.
    private var pressedMethod: (sender: mobilemessagebox, idx: xojonumber) -> Unit = this::dummy_pressed

    private fun dummy_pressed(sender: mobilemessagebox, idx: xojonumber) { }

    /**
     * The click listeners read pressedMethod when a button is tapped, not when show() runs, so a
     * handler set after show() but before the tap is still the one called.
     */
    open fun hook_pressed(pressed: (sender: mobilemessagebox, idx: xojonumber) -> Unit) {
        pressedMethod = pressed
    }

    @Throws(nilobjectexception::class)
    fun show() {
        // Copied into a local so the null check smart-casts b for the rest of the method.
        val b = buttons
        if (b == null) {
            throw nilobjectexception()
        }
        if (b.size() > 0) {
            val builder = MaterialAlertDialogBuilder(activity)
            builder.setTitle(title.toString())

            if (b.size() <= 3) {
                builder.setMessage(message.toString())

                // The index reported is the caption's position in buttons, not the platform's
                // button constant i: index 0 goes on the positive button, 1 on the negative, 2 on
                // the neutral, so for Yes and No, tapping No reports 1.
                builder.setPositiveButton(b[0].toString(), object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        pressedMethod.invoke(this@mobilemessagebox, invoke(0))
                    }
                })

                if (b.size() >= 2) {
                    builder.setNegativeButton(b[1].toString(), object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            pressedMethod.invoke(this@mobilemessagebox, invoke(1))
                        }
                    })
                }

                if (b.size() >= 3) {
                    builder.setNeutralButton(b[2].toString(), object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            pressedMethod.invoke(this@mobilemessagebox, invoke(2))
                        }
                    })
                }
            } else {
                // For 4 or more items the buttons are shown as a list,
                // and the message is left out.

                val captions: Array<String> = Array(b.size, init = { "" })
                for (i in 0..b.size-1) {
                    captions[i] = b[i].toString()
                }

                // which is the tapped row, and rows follow the order of captions, so with five
                // captions, tapping the fourth reports 3.
                builder.setItems(captions, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, which: Int) {
                        pressedMethod.invoke(this@mobilemessagebox, invoke(which))
                    }
                });
            }

            val dialog: Dialog = builder.create();
            dialog.show();
        }
    }

    //#endregion
}
