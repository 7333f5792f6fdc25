package com.syvotix.heparinheuristics

import android.content.Intent
import com.privora.android.XojoIntrospection
import com.privora.android.invoke
import com.privora.android.mobileapplication
import com.privora.android.mobilebutton
import com.privora.android.mobilelabel
import com.privora.android.mobilescreen
import com.privora.android.mobilesegmentedbutton
import com.privora.android.mobilesharingpanel
import com.privora.android.mobiletextfield
import com.privora.android.unsupportedoperationexception
import com.privora.android.xojostring
import com.privora.android.xojovariant

// This file holds part of the setupwindow class: its companion object, which keeps the
// shared widget references, state flags and the helpers that show or update the window.
// Members of the rest of the class used here:
// fun enabletextentry(enabled: Boolean)
// fun updatedefaults()
class setupwindow : mobilescreen() {
    companion object {
        @JvmStatic public lateinit var aboutbutton1: mobilebutton
        @JvmStatic public lateinit var bolusgiventextfield: mobiletextfield
        @JvmStatic public lateinit var calculatebutton: mobilebutton
        @JvmStatic public lateinit var currentactlabel: mobilelabel
        @JvmStatic public lateinit var currentacttextfield: mobiletextfield
        @JvmStatic public lateinit var desiredactlabel: mobilelabel
        @JvmStatic public lateinit var desiredacttextfield: mobiletextfield
        public var _hasnavigationbarset: Boolean = false
        @JvmStatic public lateinit var heightlabel: mobilelabel
        @JvmStatic public lateinit var heighttextfield: mobiletextfield
        @JvmStatic public lateinit var heparinboluslabel: mobilelabel
        @JvmStatic public lateinit var heparinforacttextfield: mobiletextfield
        @JvmStatic public lateinit var heparinfordesiredactlabel: mobilelabel
        @JvmStatic public lateinit var initialdosebutton: mobilebutton
        @JvmStatic public lateinit var l_initialinfusionrate: mobilelabel
        public var _isModal: Boolean = false
        @JvmStatic public lateinit var postheparinlabel: mobilelabel
        @JvmStatic public lateinit var postheparintextfield: mobiletextfield
        @JvmStatic public lateinit var preheparinlabel: mobilelabel
        @JvmStatic public lateinit var preheparintextfield: mobiletextfield
        @JvmStatic public lateinit var protaminelabel: mobilelabel
        @JvmStatic public lateinit var protaminetextfield: mobiletextfield
        @JvmStatic public lateinit var resetbutton1: mobilebutton
        @JvmStatic public lateinit var segmentedbutton1: mobilesegmentedbutton
        @JvmStatic public lateinit var self: setupwindow
        @JvmStatic public lateinit var sharingpanel1: mobilesharingpanel
        public var _viewinitialized: Boolean = false
        @JvmStatic public lateinit var weightlabel: mobilelabel
        @JvmStatic public lateinit var weighttextfield: mobiletextfield
        public val _deferredmethodlist: MutableList<() -> Unit> = ArrayList()
        public var title: xojostring = invoke("")

        public var hasnavigationbar: Boolean = false
            set(`value`: Boolean) {
                // Records that the value was set explicitly, so an assigned false can be told
                // apart from the default false.
                _hasnavigationbarset = true
                field = `value`
            }

        public var modal: Boolean = false
            @Throws(unsupportedoperationexception::class)
            set(`value`: Boolean) {
                // Always throws, so the modal state can't be set through this property: show()
                // clears _isModal and showmodal() sets it, before the activity starts.
                throw unsupportedoperationexception("Modal property cannot be changed at runtime.")
            }

        @XojoIntrospection(OrigName = "enableTextEntry", OrigType = "", Scope = "Private")
        public fun enabletextentry(enabled: Boolean) {
            if (!_viewinitialized) {
                // Run again once the view has been initialized.
                _deferredmethodlist.add { enabletextentry(enabled) }
                return
            }
            // Reached only once _viewinitialized is true, which is when self has been assigned;
            // touching the lateinit self earlier would throw.
            self.enabletextentry(enabled)
        }

        /**
         * The !! throws on a null variant, and the cast throws if the wrapped value is not a
         * setupwindow.
         */
        public fun invoke(tocast: xojovariant?): setupwindow = tocast!!.variantvalue as com.syvotix.heparinheuristics.setupwindow

        public fun show(makecurrent: Boolean) {
            _isModal = false
            val activity = mobileapplication.currentActivity()
            val `intent` = Intent(activity, setupwindow::class.java)
            if (makecurrent) {
                // NEW_TASK with CLEAR_TASK ends every activity in the current task, so this screen
                // becomes the only one and Back does not return to the caller.
                `intent`.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            activity.startActivity(`intent`)
        }

        public fun showmodal() {
            // Both show paths start the same activity with no extra data; this companion flag is
            // the only thing that marks the screen as modal.
            _isModal = true
            val activity = mobileapplication.currentActivity()
            activity.startActivity(Intent(activity, setupwindow::class.java))
        }

        @XojoIntrospection(OrigName = "UpdateDefaults", OrigType = "", Scope = "Public")
        public fun updatedefaults() {
            if (!_viewinitialized) {
                // Run again once the view has been initialized.
                _deferredmethodlist.add { updatedefaults() }
                return
            }
            self.updatedefaults()
        }
    }
}
