package com.syvotix.heparinheuristics

import android.content.Intent
import com.privora.android.XojoIntrospection
import com.privora.android.androidexception
import com.privora.android.invoke
import com.privora.android.mobileapplication
import com.privora.android.mobilebutton
import com.privora.android.mobilelabel
import com.privora.android.mobilescreen
import com.privora.android.mobilesegmentedbutton
import com.privora.android.mobileswitch
import com.privora.android.mobiletextfield
import com.privora.android.unsupportedoperationexception
import com.privora.android.xojostring
import com.privora.android.xojovariant

/**
 * Screen whose state, controls and actions live in the companion, so one instance is reachable at
 * a time through self.
 */
class heparindoseview : mobilescreen() {

    // Static state of the screen, its accessors and its actions, which defer work until the screen is ready.
    companion object {
        /**
         * Reading self before it is assigned throws UninitializedPropertyAccessException, despite
         * the nullable return type.
         */
        fun invoke(): heparindoseview? = self
        @Suppress("UNCHECKED_CAST") 
        operator fun invoke(tocast: xojovariant?): heparindoseview = tocast!!.variantvalue as heparindoseview
        fun show(makecurrent: Boolean = true) {
            _isModal = false
            val callingActivity = mobileapplication.currentActivity()
            val intent = Intent(callingActivity, heparindoseview::class.java)
            // With makecurrent, the back stack is cleared, so this screen becomes the only
            // activity in a new task.
            if(makecurrent) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            callingActivity.startActivity(intent)
        }
        
        fun showmodal() {
            _isModal = true
            val callingActivity = mobileapplication.currentActivity()
            // No flags here, so the calling screen stays on the stack beneath this one.
            val intent = Intent(callingActivity, heparindoseview::class.java)
            callingActivity.startActivity(intent)
        }
        @JvmStatic
        lateinit var self: heparindoseview
        
        var _viewinitialized = false
        internal fun onviewinitialized() {
          // The flag is set before the loop so that queued calls run directly instead of appending
          // to the list being iterated.
          _viewinitialized = true
          for(method in _deferredmethodlist) {
            method.invoke()
          }
          // Queued calls run once, in the order they were added; the list stays empty after
          // initialization.
          _deferredmethodlist.clear()
        }
        val _deferredmethodlist: MutableList<(() -> Unit)> = mutableListOf()
        var _isModal = false
        var modal: Boolean
          get() = _isModal
          set(value) {
            // Modality is fixed by show or showmodal, so any assignment throws.
            throw unsupportedoperationexception("Modal property cannot be changed at runtime.")
          }
        
        @XojoIntrospection(OrigType = "", OrigName = "OpenDatabase", Scope = "Public")
        fun opendatabase() {
            if(!_viewinitialized) {
                // The lambda reads self when the queue is flushed, not when it is queued.
                _deferredmethodlist.add { self.opendatabase() }
            }
            else {
                self.opendatabase()
            }
        }
        
        @XojoIntrospection(OrigType = "Boolean", OrigName = "UpdateDefaults", Scope = "Public")
        fun updatedefaults() : Boolean {
            if(!_viewinitialized) {
                // A return value cannot be deferred, so an early call throws instead of queuing.
                throw androidexception("Cannot call a method that returns a value on a Screen that is not yet initialized.")
            }
            return false
        }
        
        var _hasnavigationbarset = false
        var hasnavigationbar = false
            set(value) { field = value; _hasnavigationbarset = true }
        
        var title: xojostring = "".invoke()
        
        @JvmStatic
        lateinit var actdevicesegmentedcontrol: mobilesegmentedbutton
        @JvmStatic
        lateinit var apixabanlabel: mobilelabel
        @JvmStatic
        lateinit var apixabanswitch: mobileswitch
        @JvmStatic
        lateinit var apixabantextfield: mobiletextfield
        @JvmStatic
        lateinit var aspirinlabel: mobilelabel
        @JvmStatic
        lateinit var aspirinswitch: mobileswitch
        @JvmStatic
        lateinit var aspirintextfield: mobiletextfield
        @JvmStatic
        lateinit var calcheparindosebutton: mobilebutton
        @JvmStatic
        lateinit var dabigatranlabel: mobilelabel
        @JvmStatic
        lateinit var dabigatranswitch: mobileswitch
        @JvmStatic
        lateinit var dabigatrantextfield: mobiletextfield
        @JvmStatic
        lateinit var edoxabanlabel: mobilelabel
        @JvmStatic
        lateinit var edoxabanswitch: mobileswitch
        @JvmStatic
        lateinit var edoxabantextfield: mobiletextfield
        @JvmStatic
        lateinit var heparindoselabel: mobilelabel
        @JvmStatic
        lateinit var initialheparindosetextfield: mobiletextfield
        @JvmStatic
        lateinit var n_apixabantextfield: mobiletextfield
        @JvmStatic
        lateinit var n_aspirintextfield: mobiletextfield
        @JvmStatic
        lateinit var n_dabigatrantextfield: mobiletextfield
        @JvmStatic
        lateinit var n_edoxabantextfield: mobiletextfield
        @JvmStatic
        lateinit var n_nooactextfield: mobiletextfield
        @JvmStatic
        lateinit var n_rivaroxabantextfield: mobiletextfield
        @JvmStatic
        lateinit var n_warfarintextfield: mobiletextfield
        @JvmStatic
        lateinit var nooaclabel: mobilelabel
        @JvmStatic
        lateinit var nooacswitch: mobileswitch
        @JvmStatic
        lateinit var nooactextfield: mobiletextfield
        @JvmStatic
        lateinit var obslabel: mobilelabel
        @JvmStatic
        lateinit var resetdatabasebutton: mobilebutton
        @JvmStatic
        lateinit var rivaroxabanlabel: mobilelabel
        @JvmStatic
        lateinit var rivaroxabanswitch: mobileswitch
        @JvmStatic
        lateinit var rivaroxabantextfield: mobiletextfield
        @JvmStatic
        lateinit var slopelabel: mobilelabel
        @JvmStatic
        lateinit var warfarinlabel: mobilelabel
        @JvmStatic
        lateinit var warfarinswitch: mobileswitch
        @JvmStatic
        lateinit var warfarintextfield: mobiletextfield
        @XojoIntrospection(OrigType = "", OrigName = "resetAll", Scope = "Private")
        fun resetall() {
            if(!_viewinitialized) {
                _deferredmethodlist.add { self.resetall() }
            }
            else {
                self.resetall()
            }
        }
    }
}
