package com.syvotix.heparinheuristics

import com.privora.android.XojoIntrospection
import com.privora.android.androidexception
import com.privora.android.invoke
import com.privora.android.mobilebutton
import com.privora.android.mobilelabel
import com.privora.android.mobilescreen
import com.privora.android.mobilesegmentedbutton
import com.privora.android.mobileswitch
import com.privora.android.mobiletextfield
import com.privora.android.xojonumber
import com.privora.android.xojostring

import kotlin.jvm.functions.Function0

// Heparin dose screen. The companion holds the screen's shared state (controls, flags and the
// deferred-call list) and forwards screen methods to the current instance, deferring them until
// the screen is initialized.
class heparindoseview : mobilescreen() {
  
  @XojoIntrospection(OrigName = "OpenDatabase", OrigType = "", Scope = "Public")
  open fun opendatabase() {
    
  }
  
  @XojoIntrospection(OrigName = "UpdateDefaults", OrigType = "Boolean", Scope = "Public")
  open fun updatedefaults(): Boolean {
    return false
  }
  
  companion object {
    /**
     * Gates every forwarding method below: while false, methods without a result are queued and
     * methods with a result throw.
     */
    var _viewinitialized: Boolean = false
    
    /**
     * Holds calls made before initialization, in call order; duplicates are kept, so a method
     * called twice before then runs twice.
     */
    val _deferredmethodlist: MutableList<Function0<Unit>> = ArrayList()
    
    lateinit var apixabanlabel: mobilelabel
    
    lateinit var apixabanswitch: mobileswitch
    
    lateinit var apixabantextfield: mobiletextfield
    
    lateinit var aspirinlabel: mobilelabel
    
    lateinit var aspirinswitch: mobileswitch
    
    lateinit var aspirintextfield: mobiletextfield
    
    lateinit var actdevicesegmentedcontrol: mobilesegmentedbutton
    
    lateinit var calcheparindosebutton: mobilebutton
    
    lateinit var dabigatranlabel: mobilelabel
    
    lateinit var dabigatranswitch: mobileswitch
    
    lateinit var dabigatrantextfield: mobiletextfield
    
    lateinit var edoxabanlabel: mobilelabel
    
    lateinit var edoxabanswitch: mobileswitch
    
    lateinit var edoxabantextfield: mobiletextfield
    
    lateinit var heparindoselabel: mobilelabel
    
    lateinit var initialheparindosetextfield: mobiletextfield
    
    lateinit var nooaclabel: mobilelabel
    
    lateinit var nooacswitch: mobileswitch
    
    lateinit var nooactextfield: mobiletextfield
    
    lateinit var obslabel: mobilelabel
    
    lateinit var rivaroxabanlabel: mobilelabel
    
    lateinit var rivaroxabanswitch: mobileswitch
    
    lateinit var rivaroxabantextfield: mobiletextfield
    
    lateinit var n_apixabantextfield: mobiletextfield
    
    lateinit var n_aspirintextfield: mobiletextfield
    
    lateinit var n_dabigatrantextfield: mobiletextfield
    
    lateinit var n_edoxabantextfield: mobiletextfield
    
    lateinit var n_nooactextfield: mobiletextfield
    
    lateinit var n_rivaroxabantextfield: mobiletextfield
    
    lateinit var n_warfarintextfield: mobiletextfield
    
    lateinit var slopelabel: mobilelabel
    
    lateinit var warfarinlabel: mobilelabel
    
    lateinit var warfarinswitch: mobileswitch
    
    lateinit var warfarintextfield: mobiletextfield
    
    lateinit var resetdatabasebutton: mobilebutton
    
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, including from a
     * queued lambda.
     */
    lateinit var self: heparindoseview
    
    var _hasnavigationbarset: Boolean = false
    
    var hasnavigationbar: Boolean = false
    
    var title: xojostring = invoke("")
      /**
       * Readable from anywhere, but only code inside the companion can assign it.
       */
      private set
    
    var _isModal: Boolean = false
    
    var modal: Boolean = false
    
    @XojoIntrospection(OrigName = "AddDefaults", OrigType = "", Scope = "Private")
    fun adddefaults() {
      if (!_viewinitialized) {
        // The lambda reads self only when the queue is drained, so self must be assigned by then;
        // calls are queued in the order made.
        _deferredmethodlist.add { self.adddefaults() }
        
        return
      }
      
      // Once initialized, the call goes straight to the current instance and skips the queue.
      self.adddefaults()
      }
    
    @XojoIntrospection(OrigName = "CalculateHeparinDose", OrigType = "Integer", Scope = "Public")
    fun calculateheparindose(oacvalue: xojostring): xojonumber {
      if (!_viewinitialized) {
        // A value-returning call cannot be queued, because the caller needs the result now, so
        // before initialization this throws instead of deferring.
        throw androidexception("Cannot call a method that returns a value on a Screen that is not yet initialized.")
      }
      
      return invoke(0)
    }
    
    @XojoIntrospection(OrigName = "CreateDatabase", OrigType = "", Scope = "Public")
    fun createdatabase() {
      if (!_viewinitialized) {
        // Deferred the same way as adddefaults, keeping its place in the queue.
        _deferredmethodlist.add { self.createdatabase() }
        
        return
      }
      
      self.createdatabase()
      }
    
    @XojoIntrospection(OrigName = "CreateDataTable", OrigType = "", Scope = "Public")
    fun createdatatable() {
      if (!_viewinitialized) {
        // Deferred the same way as adddefaults, keeping its place in the queue.
        _deferredmethodlist.add { self.createdatatable() }
        
        return
      }
      
      self.createdatatable()
      }
  }
}
