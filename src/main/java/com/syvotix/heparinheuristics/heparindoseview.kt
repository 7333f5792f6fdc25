package com.syvotix.heparinheuristics

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.privora.android.Generated
import com.privora.android.XojoIntrospection
import com.privora.android._doublefromstring
import com.privora.android._doubletype
import com.privora.android._integertype
import com.privora.android.androidexception
import com.privora.android.databaseexception
import com.privora.android.folderitem
import com.privora.android.invoke
import com.privora.android.messagebox
import com.privora.android.mobileapplication
import com.privora.android.mobilebottomtoolbar
import com.privora.android.mobilebutton
import com.privora.android.mobilelabel
import com.privora.android.mobilenavigationtoolbar
import com.privora.android.mobilescreen
import com.privora.android.mobilesegmentedbutton
import com.privora.android.mobileswitch
import com.privora.android.mobiletextfield
import com.privora.android.nilobjectexception
import com.privora.android.rowset
import com.privora.android.specialfolder
import com.privora.android.sqlitedatabase
import com.privora.android.unsupportedoperationexception
import com.privora.android.xojonumber
import com.privora.android.xojostring
import com.privora.android.xojovariant

/**
 * Screen that gathers the per-drug inputs for the heparin dose. Its controls live in the companion
 * object, so they are shared by every instance of the screen rather than held per instance.
 * The user picks at most one anticoagulant switch. Turning one on locks the others, and turning it
 * off restores all of them through resetall.
 */
@Generated
class heparindoseview : mobilescreen() {

    /**
     * Companion members belong to the class, not to one screen. Two instances of this screen
     * therefore share every field below. The companion holds the screen's shared state (controls,
     * flags and the deferred-call list) and forwards screen methods to the current instance,
     * deferring them until the screen is initialized.
     */
    companion object {
        /**
         * Reading self before it is assigned throws UninitializedPropertyAccessException, despite
         * the nullable return type.
         */
        fun invoke(): heparindoseview? = self
        @Suppress("UNCHECKED_CAST") 
        operator fun invoke(tocast: xojovariant?): heparindoseview = tocast!!.variantvalue as heparindoseview
        fun show(makecurrent: Boolean = false) {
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
        /**
         * Reading this before assignment throws UninitializedPropertyAccessException, including from a
         * queued lambda.
         */
        @Generated
        @JvmStatic
        lateinit var self: heparindoseview
        
        /**
         * Gates every forwarding method below: while false, methods without a result are queued and
         * methods with a result throw. Static, so it outlives any single screen; onDestroy clears it.
         */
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
        /**
         * Holds calls made before initialization, in call order; duplicates are kept, so a method
         * called twice before then runs twice. onCreate drains it once, after the controls exist.
         */
        val _deferredmethodlist: MutableList<(() -> Unit)> = mutableListOf()
        /**
         * This is read twice in onCreate: once for the theme and once for the window size. Both reads
         * must see the same value.
         */
        var _isModal = false
        var modal: Boolean
          get() = _isModal
          set(value) {
            // Modality is fixed by show or showmodal, so any assignment throws.
            throw unsupportedoperationexception("Modal property cannot be changed at runtime.")
          }
        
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
          
          return self.calculateheparindose(oacvalue)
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
            return self.updatedefaults()
        }
        
        /**
         * This flag records whether hasnavigationbar was chosen at all. Without it, the default false
         * of hasnavigationbar would hide the bar.
         */
        var _hasnavigationbarset = false
        var hasnavigationbar = false
            set(value) { field = value; _hasnavigationbarset = true }
        
        /**
         * An empty title means the fixed title set in onCreate is kept.
         */
        @Generated
        var title: xojostring = "".invoke()
        
        /**
         * Each lateinit control below throws UninitializedPropertyAccessException if it is read
         * before onCreate assigns it.
         */
        @Generated
        @JvmStatic
        lateinit var actdevicesegmentedcontrol: mobilesegmentedbutton
        @JvmStatic
        lateinit var apixabanlabel: mobilelabel
        @Generated
        @JvmStatic
        lateinit var apixabanswitch: mobileswitch
        @Generated
        @JvmStatic
        lateinit var apixabantextfield: mobiletextfield
        @JvmStatic
        lateinit var aspirinlabel: mobilelabel
        @Generated
        @JvmStatic
        lateinit var aspirinswitch: mobileswitch
        @Generated
        @JvmStatic
        lateinit var aspirintextfield: mobiletextfield
        @JvmStatic
        lateinit var calcheparindosebutton: mobilebutton
        @JvmStatic
        lateinit var dabigatranlabel: mobilelabel
        @Generated
        @JvmStatic
        lateinit var dabigatranswitch: mobileswitch
        @Generated
        @JvmStatic
        lateinit var dabigatrantextfield: mobiletextfield
        @JvmStatic
        lateinit var edoxabanlabel: mobilelabel
        @Generated
        @JvmStatic
        lateinit var edoxabanswitch: mobileswitch
        @Generated
        @JvmStatic
        lateinit var edoxabantextfield: mobiletextfield
        @JvmStatic
        lateinit var heparindoselabel: mobilelabel
        @Generated
        @JvmStatic
        lateinit var initialheparindosetextfield: mobiletextfield
        @Generated
        @JvmStatic
        lateinit var n_apixabantextfield: mobiletextfield
        @Generated
        @JvmStatic
        lateinit var n_aspirintextfield: mobiletextfield
        @Generated
        @JvmStatic
        lateinit var n_dabigatrantextfield: mobiletextfield
        @Generated
        @JvmStatic
        lateinit var n_edoxabantextfield: mobiletextfield
        @Generated
        @JvmStatic
        lateinit var n_nooactextfield: mobiletextfield
        @Generated
        @JvmStatic
        lateinit var n_rivaroxabantextfield: mobiletextfield
        @Generated
        @JvmStatic
        lateinit var n_warfarintextfield: mobiletextfield
        @JvmStatic
        lateinit var nooaclabel: mobilelabel
        @Generated
        @JvmStatic
        lateinit var nooacswitch: mobileswitch
        @Generated
        @JvmStatic
        lateinit var nooactextfield: mobiletextfield
        @JvmStatic
        lateinit var obslabel: mobilelabel
        @JvmStatic
        lateinit var resetdatabasebutton: mobilebutton
        @JvmStatic
        lateinit var rivaroxabanlabel: mobilelabel
        @Generated
        @JvmStatic
        lateinit var rivaroxabanswitch: mobileswitch
        @Generated
        @JvmStatic
        lateinit var rivaroxabantextfield: mobiletextfield
        @JvmStatic
        lateinit var slopelabel: mobilelabel
        @JvmStatic
        lateinit var warfarinlabel: mobilelabel
        @Generated
        @JvmStatic
        lateinit var warfarinswitch: mobileswitch
        @Generated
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

	// Builds the screen: finds each control, locks its edges, names it, hooks its events,
	// sets up the toolbars and then runs the deferred methods.
	override fun onCreate(savedInstanceState: Bundle?) {
		// The theme is chosen before super.onCreate and setContentView, because Android applies a
		// theme only to views inflated after it is set. _isModal is a shared companion field, so
		// it must be set before this screen is created to take effect here.
		if (_isModal) {
			setTheme(R.style.AppTheme_Dialog)
		} else {
			setTheme(R.style.AppTheme_NoActionBar)
		}

		// The sizes come from the full display, not from the window, and are truncated toward zero
		// by toInt. For example, a 1080 x 2400 px display gives a 972 x 1920 px dialog.
		val dm = resources.displayMetrics
		val dialogwidth = (dm.widthPixels * 0.9).toInt()
		val dialogheight = (dm.heightPixels * 0.8).toInt()

		// super.onCreate runs only after the theme is chosen and the display sizes are read.
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_heparindoseview)

		if (_isModal) {
			// The window is resized only after the content is set, and only in modal mode. A
			// full-screen screen keeps the size given by its theme.
			getWindow().setLayout(dialogwidth, dialogheight)
		}

		// self, the control references and the flags all live in the companion object, so every
		// instance shares them. Each onCreate overwrites them with the newest screen's views.
		self = this
		_OwnerLayoutID = R.id._ownerLayout
		// Each control follows the same pattern. Its reference is stored in the companion, its
		// left and top edges are locked, its right and bottom edges are left free, it gets a name
		// matching its field, and its handlers are hooked if it has any. Calling findViewById
		// again with the same id returns the same view.
		actdevicesegmentedcontrol = findViewById<mobilesegmentedbutton>(R.id.actdevicesegmentedcontrol)
		findViewById<mobilesegmentedbutton>(R.id.actdevicesegmentedcontrol).lockleft = true
		findViewById<mobilesegmentedbutton>(R.id.actdevicesegmentedcontrol).locktop = true
		findViewById<mobilesegmentedbutton>(R.id.actdevicesegmentedcontrol).lockright = false
		findViewById<mobilesegmentedbutton>(R.id.actdevicesegmentedcontrol).lockbottom = false
		// The name given here matches the field name exactly, so anything that looks controls up
		// by name depends on the two staying equal.
		findViewById<mobilesegmentedbutton>(R.id.actdevicesegmentedcontrol)._setName(invoke("actdevicesegmentedcontrol"))
		findViewById<mobilesegmentedbutton>(R.id.actdevicesegmentedcontrol).hook_pressed(::actdevicesegmentedcontrol_pressed)
		warfarinswitch = findViewById<mobileswitch>(R.id.warfarinswitch)
		findViewById<mobileswitch>(R.id.warfarinswitch).lockleft = true
		findViewById<mobileswitch>(R.id.warfarinswitch).locktop = true
		findViewById<mobileswitch>(R.id.warfarinswitch).lockright = false
		findViewById<mobileswitch>(R.id.warfarinswitch).lockbottom = false
		findViewById<mobileswitch>(R.id.warfarinswitch)._setName(invoke("warfarinswitch"))
		findViewById<mobileswitch>(R.id.warfarinswitch).hook_valuechanged(::warfarinswitch_valuechanged)
		warfarinlabel = findViewById<mobilelabel>(R.id.warfarinlabel)
		findViewById<mobilelabel>(R.id.warfarinlabel).lockleft = true
		findViewById<mobilelabel>(R.id.warfarinlabel).locktop = true
		findViewById<mobilelabel>(R.id.warfarinlabel).lockright = false
		findViewById<mobilelabel>(R.id.warfarinlabel).lockbottom = false
		findViewById<mobilelabel>(R.id.warfarinlabel)._setName(invoke("warfarinlabel"))
		heparindoselabel = findViewById<mobilelabel>(R.id.heparindoselabel)
		findViewById<mobilelabel>(R.id.heparindoselabel).lockleft = true
		findViewById<mobilelabel>(R.id.heparindoselabel).locktop = true
		findViewById<mobilelabel>(R.id.heparindoselabel).lockright = false
		findViewById<mobilelabel>(R.id.heparindoselabel).lockbottom = false
		findViewById<mobilelabel>(R.id.heparindoselabel)._setName(invoke("heparindoselabel"))
		initialheparindosetextfield = findViewById<mobiletextfield>(R.id.initialheparindosetextfield)
		// Text fields are tied to their surrounding TextInputLayout before anything else is set on
		// them. Every id used here needs a matching _parent_ wrapper in the layout.
		findViewById<mobiletextfield>(R.id.initialheparindosetextfield)._parentLayout = findViewById<TextInputLayout>(R.id._parent_initialheparindosetextfield)
		findViewById<mobiletextfield>(R.id.initialheparindosetextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.initialheparindosetextfield).locktop = true
		findViewById<mobiletextfield>(R.id.initialheparindosetextfield).lockright = false
		findViewById<mobiletextfield>(R.id.initialheparindosetextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.initialheparindosetextfield)._setName(invoke("initialheparindosetextfield"))
		// Only the initial heparin dose field reacts to edits. The other text fields get no hooks
		// here.
		findViewById<mobiletextfield>(R.id.initialheparindosetextfield).hook_textchanged(::initialheparindosetextfield_textchanged)
		rivaroxabanlabel = findViewById<mobilelabel>(R.id.rivaroxabanlabel)
		findViewById<mobilelabel>(R.id.rivaroxabanlabel).lockleft = true
		findViewById<mobilelabel>(R.id.rivaroxabanlabel).locktop = true
		findViewById<mobilelabel>(R.id.rivaroxabanlabel).lockright = false
		findViewById<mobilelabel>(R.id.rivaroxabanlabel).lockbottom = false
		findViewById<mobilelabel>(R.id.rivaroxabanlabel)._setName(invoke("rivaroxabanlabel"))
		dabigatranlabel = findViewById<mobilelabel>(R.id.dabigatranlabel)
		findViewById<mobilelabel>(R.id.dabigatranlabel).lockleft = true
		findViewById<mobilelabel>(R.id.dabigatranlabel).locktop = true
		findViewById<mobilelabel>(R.id.dabigatranlabel).lockright = false
		findViewById<mobilelabel>(R.id.dabigatranlabel).lockbottom = false
		findViewById<mobilelabel>(R.id.dabigatranlabel)._setName(invoke("dabigatranlabel"))
		apixabanlabel = findViewById<mobilelabel>(R.id.apixabanlabel)
		findViewById<mobilelabel>(R.id.apixabanlabel).lockleft = true
		findViewById<mobilelabel>(R.id.apixabanlabel).locktop = true
		findViewById<mobilelabel>(R.id.apixabanlabel).lockright = false
		findViewById<mobilelabel>(R.id.apixabanlabel).lockbottom = false
		findViewById<mobilelabel>(R.id.apixabanlabel)._setName(invoke("apixabanlabel"))
		aspirinlabel = findViewById<mobilelabel>(R.id.aspirinlabel)
		findViewById<mobilelabel>(R.id.aspirinlabel).lockleft = true
		findViewById<mobilelabel>(R.id.aspirinlabel).locktop = true
		findViewById<mobilelabel>(R.id.aspirinlabel).lockright = false
		findViewById<mobilelabel>(R.id.aspirinlabel).lockbottom = false
		findViewById<mobilelabel>(R.id.aspirinlabel)._setName(invoke("aspirinlabel"))
		nooacswitch = findViewById<mobileswitch>(R.id.nooacswitch)
		findViewById<mobileswitch>(R.id.nooacswitch).lockleft = true
		findViewById<mobileswitch>(R.id.nooacswitch).locktop = true
		findViewById<mobileswitch>(R.id.nooacswitch).lockright = false
		findViewById<mobileswitch>(R.id.nooacswitch).lockbottom = false
		findViewById<mobileswitch>(R.id.nooacswitch)._setName(invoke("nooacswitch"))
		findViewById<mobileswitch>(R.id.nooacswitch).hook_valuechanged(::nooacswitch_valuechanged)
		aspirinswitch = findViewById<mobileswitch>(R.id.aspirinswitch)
		findViewById<mobileswitch>(R.id.aspirinswitch).lockleft = true
		findViewById<mobileswitch>(R.id.aspirinswitch).locktop = true
		findViewById<mobileswitch>(R.id.aspirinswitch).lockright = false
		findViewById<mobileswitch>(R.id.aspirinswitch).lockbottom = false
		findViewById<mobileswitch>(R.id.aspirinswitch)._setName(invoke("aspirinswitch"))
		findViewById<mobileswitch>(R.id.aspirinswitch).hook_valuechanged(::aspirinswitch_valuechanged)
		apixabanswitch = findViewById<mobileswitch>(R.id.apixabanswitch)
		findViewById<mobileswitch>(R.id.apixabanswitch).lockleft = true
		findViewById<mobileswitch>(R.id.apixabanswitch).locktop = true
		findViewById<mobileswitch>(R.id.apixabanswitch).lockright = false
		findViewById<mobileswitch>(R.id.apixabanswitch).lockbottom = false
		findViewById<mobileswitch>(R.id.apixabanswitch)._setName(invoke("apixabanswitch"))
		findViewById<mobileswitch>(R.id.apixabanswitch).hook_valuechanged(::apixabanswitch_valuechanged)
		dabigatranswitch = findViewById<mobileswitch>(R.id.dabigatranswitch)
		findViewById<mobileswitch>(R.id.dabigatranswitch).lockleft = true
		findViewById<mobileswitch>(R.id.dabigatranswitch).locktop = true
		findViewById<mobileswitch>(R.id.dabigatranswitch).lockright = false
		findViewById<mobileswitch>(R.id.dabigatranswitch).lockbottom = false
		findViewById<mobileswitch>(R.id.dabigatranswitch)._setName(invoke("dabigatranswitch"))
		findViewById<mobileswitch>(R.id.dabigatranswitch).hook_valuechanged(::dabigatranswitch_valuechanged)
		rivaroxabanswitch = findViewById<mobileswitch>(R.id.rivaroxabanswitch)
		findViewById<mobileswitch>(R.id.rivaroxabanswitch).lockleft = true
		findViewById<mobileswitch>(R.id.rivaroxabanswitch).locktop = true
		findViewById<mobileswitch>(R.id.rivaroxabanswitch).lockright = false
		findViewById<mobileswitch>(R.id.rivaroxabanswitch).lockbottom = false
		findViewById<mobileswitch>(R.id.rivaroxabanswitch)._setName(invoke("rivaroxabanswitch"))
		findViewById<mobileswitch>(R.id.rivaroxabanswitch).hook_valuechanged(::rivaroxabanswitch_valuechanged)
		nooaclabel = findViewById<mobilelabel>(R.id.nooaclabel)
		findViewById<mobilelabel>(R.id.nooaclabel).lockleft = true
		findViewById<mobilelabel>(R.id.nooaclabel).locktop = true
		findViewById<mobilelabel>(R.id.nooaclabel).lockright = false
		findViewById<mobilelabel>(R.id.nooaclabel).lockbottom = false
		findViewById<mobilelabel>(R.id.nooaclabel)._setName(invoke("nooaclabel"))
		nooactextfield = findViewById<mobiletextfield>(R.id.nooactextfield)
		findViewById<mobiletextfield>(R.id.nooactextfield)._parentLayout = findViewById<TextInputLayout>(R.id._parent_nooactextfield)
		findViewById<mobiletextfield>(R.id.nooactextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.nooactextfield).locktop = true
		findViewById<mobiletextfield>(R.id.nooactextfield).lockright = false
		findViewById<mobiletextfield>(R.id.nooactextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.nooactextfield)._setName(invoke("nooactextfield"))
		aspirintextfield = findViewById<mobiletextfield>(R.id.aspirintextfield)
		findViewById<mobiletextfield>(R.id.aspirintextfield)._parentLayout = findViewById<TextInputLayout>(R.id._parent_aspirintextfield)
		findViewById<mobiletextfield>(R.id.aspirintextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.aspirintextfield).locktop = true
		findViewById<mobiletextfield>(R.id.aspirintextfield).lockright = false
		findViewById<mobiletextfield>(R.id.aspirintextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.aspirintextfield)._setName(invoke("aspirintextfield"))
		apixabantextfield = findViewById<mobiletextfield>(R.id.apixabantextfield)
		findViewById<mobiletextfield>(R.id.apixabantextfield)._parentLayout = findViewById<TextInputLayout>(R.id._parent_apixabantextfield)
		findViewById<mobiletextfield>(R.id.apixabantextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.apixabantextfield).locktop = true
		findViewById<mobiletextfield>(R.id.apixabantextfield).lockright = false
		findViewById<mobiletextfield>(R.id.apixabantextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.apixabantextfield)._setName(invoke("apixabantextfield"))
		dabigatrantextfield = findViewById<mobiletextfield>(R.id.dabigatrantextfield)
		findViewById<mobiletextfield>(R.id.dabigatrantextfield)._parentLayout = findViewById<TextInputLayout>(R.id._parent_dabigatrantextfield)
		findViewById<mobiletextfield>(R.id.dabigatrantextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.dabigatrantextfield).locktop = true
		findViewById<mobiletextfield>(R.id.dabigatrantextfield).lockright = false
		findViewById<mobiletextfield>(R.id.dabigatrantextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.dabigatrantextfield)._setName(invoke("dabigatrantextfield"))
		rivaroxabantextfield = findViewById<mobiletextfield>(R.id.rivaroxabantextfield)
		findViewById<mobiletextfield>(R.id.rivaroxabantextfield)._parentLayout = findViewById<TextInputLayout>(R.id._parent_rivaroxabantextfield)
		findViewById<mobiletextfield>(R.id.rivaroxabantextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.rivaroxabantextfield).locktop = true
		findViewById<mobiletextfield>(R.id.rivaroxabantextfield).lockright = false
		findViewById<mobiletextfield>(R.id.rivaroxabantextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.rivaroxabantextfield)._setName(invoke("rivaroxabantextfield"))
		warfarintextfield = findViewById<mobiletextfield>(R.id.warfarintextfield)
		findViewById<mobiletextfield>(R.id.warfarintextfield)._parentLayout = findViewById<TextInputLayout>(R.id._parent_warfarintextfield)
		findViewById<mobiletextfield>(R.id.warfarintextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.warfarintextfield).locktop = true
		findViewById<mobiletextfield>(R.id.warfarintextfield).lockright = false
		findViewById<mobiletextfield>(R.id.warfarintextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.warfarintextfield)._setName(invoke("warfarintextfield"))
		n_nooactextfield = findViewById<mobiletextfield>(R.id.n_nooactextfield)
		findViewById<mobiletextfield>(R.id.n_nooactextfield)._parentLayout = findViewById<TextInputLayout>(R.id._parent_n_nooactextfield)
		findViewById<mobiletextfield>(R.id.n_nooactextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.n_nooactextfield).locktop = true
		findViewById<mobiletextfield>(R.id.n_nooactextfield).lockright = false
		findViewById<mobiletextfield>(R.id.n_nooactextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.n_nooactextfield)._setName(invoke("n_nooactextfield"))
		n_aspirintextfield = findViewById<mobiletextfield>(R.id.n_aspirintextfield)
		findViewById<mobiletextfield>(R.id.n_aspirintextfield)._parentLayout = findViewById<TextInputLayout>(R.id._parent_n_aspirintextfield)
		findViewById<mobiletextfield>(R.id.n_aspirintextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.n_aspirintextfield).locktop = true
		findViewById<mobiletextfield>(R.id.n_aspirintextfield).lockright = false
		findViewById<mobiletextfield>(R.id.n_aspirintextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.n_aspirintextfield)._setName(invoke("n_aspirintextfield"))
		n_apixabantextfield = findViewById<mobiletextfield>(R.id.n_apixabantextfield)
		findViewById<mobiletextfield>(R.id.n_apixabantextfield)._parentLayout = findViewById<TextInputLayout>(R.id._parent_n_apixabantextfield)
		findViewById<mobiletextfield>(R.id.n_apixabantextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.n_apixabantextfield).locktop = true
		findViewById<mobiletextfield>(R.id.n_apixabantextfield).lockright = false
		findViewById<mobiletextfield>(R.id.n_apixabantextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.n_apixabantextfield)._setName(invoke("n_apixabantextfield"))
		n_dabigatrantextfield = findViewById<mobiletextfield>(R.id.n_dabigatrantextfield)
		findViewById<mobiletextfield>(R.id.n_dabigatrantextfield)._parentLayout = findViewById<TextInputLayout>(R.id._parent_n_dabigatrantextfield)
		findViewById<mobiletextfield>(R.id.n_dabigatrantextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.n_dabigatrantextfield).locktop = true
		findViewById<mobiletextfield>(R.id.n_dabigatrantextfield).lockright = false
		findViewById<mobiletextfield>(R.id.n_dabigatrantextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.n_dabigatrantextfield)._setName(invoke("n_dabigatrantextfield"))
		n_rivaroxabantextfield = findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield)
		findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield)._parentLayout = findViewById<TextInputLayout>(R.id._parent_n_rivaroxabantextfield)
		findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield).locktop = true
		findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield).lockright = false
		findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield)._setName(invoke("n_rivaroxabantextfield"))
		n_warfarintextfield = findViewById<mobiletextfield>(R.id.n_warfarintextfield)
		findViewById<mobiletextfield>(R.id.n_warfarintextfield)._parentLayout = findViewById<TextInputLayout>(R.id._parent_n_warfarintextfield)
		findViewById<mobiletextfield>(R.id.n_warfarintextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.n_warfarintextfield).locktop = true
		findViewById<mobiletextfield>(R.id.n_warfarintextfield).lockright = false
		findViewById<mobiletextfield>(R.id.n_warfarintextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.n_warfarintextfield)._setName(invoke("n_warfarintextfield"))
		// This button is the only control with all four edges locked.
		resetdatabasebutton = findViewById<mobilebutton>(R.id.resetdatabasebutton)
		findViewById<mobilebutton>(R.id.resetdatabasebutton).lockleft = true
		findViewById<mobilebutton>(R.id.resetdatabasebutton).locktop = true
		findViewById<mobilebutton>(R.id.resetdatabasebutton).lockright = true
		findViewById<mobilebutton>(R.id.resetdatabasebutton).lockbottom = true
		findViewById<mobilebutton>(R.id.resetdatabasebutton)._setName(invoke("resetdatabasebutton"))
		findViewById<mobilebutton>(R.id.resetdatabasebutton).hook_pressed(::resetdatabasebutton_pressed)
		obslabel = findViewById<mobilelabel>(R.id.obslabel)
		findViewById<mobilelabel>(R.id.obslabel).lockleft = true
		findViewById<mobilelabel>(R.id.obslabel).locktop = true
		findViewById<mobilelabel>(R.id.obslabel).lockright = false
		findViewById<mobilelabel>(R.id.obslabel).lockbottom = false
		findViewById<mobilelabel>(R.id.obslabel)._setName(invoke("obslabel"))
		slopelabel = findViewById<mobilelabel>(R.id.slopelabel)
		findViewById<mobilelabel>(R.id.slopelabel).lockleft = true
		findViewById<mobilelabel>(R.id.slopelabel).locktop = true
		findViewById<mobilelabel>(R.id.slopelabel).lockright = false
		findViewById<mobilelabel>(R.id.slopelabel).lockbottom = false
		findViewById<mobilelabel>(R.id.slopelabel)._setName(invoke("slopelabel"))
		edoxabanlabel = findViewById<mobilelabel>(R.id.edoxabanlabel)
		findViewById<mobilelabel>(R.id.edoxabanlabel).lockleft = true
		findViewById<mobilelabel>(R.id.edoxabanlabel).locktop = true
		findViewById<mobilelabel>(R.id.edoxabanlabel).lockright = false
		findViewById<mobilelabel>(R.id.edoxabanlabel).lockbottom = false
		findViewById<mobilelabel>(R.id.edoxabanlabel)._setName(invoke("edoxabanlabel"))
		edoxabanswitch = findViewById<mobileswitch>(R.id.edoxabanswitch)
		findViewById<mobileswitch>(R.id.edoxabanswitch).lockleft = true
		findViewById<mobileswitch>(R.id.edoxabanswitch).locktop = true
		findViewById<mobileswitch>(R.id.edoxabanswitch).lockright = false
		findViewById<mobileswitch>(R.id.edoxabanswitch).lockbottom = false
		findViewById<mobileswitch>(R.id.edoxabanswitch)._setName(invoke("edoxabanswitch"))
		findViewById<mobileswitch>(R.id.edoxabanswitch).hook_valuechanged(::edoxabanswitch_valuechanged)
		edoxabantextfield = findViewById<mobiletextfield>(R.id.edoxabantextfield)
		findViewById<mobiletextfield>(R.id.edoxabantextfield)._parentLayout = findViewById<TextInputLayout>(R.id._parent_edoxabantextfield)
		findViewById<mobiletextfield>(R.id.edoxabantextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.edoxabantextfield).locktop = true
		findViewById<mobiletextfield>(R.id.edoxabantextfield).lockright = false
		findViewById<mobiletextfield>(R.id.edoxabantextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.edoxabantextfield)._setName(invoke("edoxabantextfield"))
		n_edoxabantextfield = findViewById<mobiletextfield>(R.id.n_edoxabantextfield)
		findViewById<mobiletextfield>(R.id.n_edoxabantextfield)._parentLayout = findViewById<TextInputLayout>(R.id._parent_n_edoxabantextfield)
		findViewById<mobiletextfield>(R.id.n_edoxabantextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.n_edoxabantextfield).locktop = true
		findViewById<mobiletextfield>(R.id.n_edoxabantextfield).lockright = false
		findViewById<mobiletextfield>(R.id.n_edoxabantextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.n_edoxabantextfield)._setName(invoke("n_edoxabantextfield"))
		// This button locks left, top and right but leaves the bottom free.
		calcheparindosebutton = findViewById<mobilebutton>(R.id.calcheparindosebutton)
		findViewById<mobilebutton>(R.id.calcheparindosebutton).lockleft = true
		findViewById<mobilebutton>(R.id.calcheparindosebutton).locktop = true
		findViewById<mobilebutton>(R.id.calcheparindosebutton).lockright = true
		findViewById<mobilebutton>(R.id.calcheparindosebutton).lockbottom = false
		findViewById<mobilebutton>(R.id.calcheparindosebutton)._setName(invoke("calcheparindosebutton"))
		findViewById<mobilebutton>(R.id.calcheparindosebutton).hook_pressed(::calcheparindosebutton_pressed)
		// This flag turns true only after every control above is found, named and hooked. The
		// toolbars and deferred methods below still run after it is set.
		_viewinitialized = true

		// This screen handles clicks on the navigation toolbar's menu items itself.
		findViewById<mobilenavigationtoolbar>(R.id._navtoolbar).setOnMenuItemClickListener(this)
		navigationtoolbar = findViewById<mobilenavigationtoolbar>(R.id._navtoolbar)
		// The toolbar is registered but starts out INVISIBLE, so it still takes up its space in
		// the layout.
		findViewById<mobilenavigationtoolbar>(R.id._navtoolbar).visibility = View.INVISIBLE
		// The fixed title is set first. A stored title replaces it only when that title is not
		// empty.
		title = invoke("Calculate Heparin Dose")
		if (!heparindoseview.title.isempty()) {
			title = heparindoseview.title
		}
		// The navigation bar defaults to shown. The stored choice is applied only if one was set
		// explicitly, so a stored false without the set flag is ignored.
		hasnavigationbar = true
		if (_hasnavigationbarset) {
			hasnavigationbar = heparindoseview.hasnavigationbar
		}

		// The bottom toolbar follows the same steps as the navigation toolbar: it handles its own
		// clicks, is registered, and starts out INVISIBLE.
		findViewById<mobilebottomtoolbar>(R.id._bottomtoolbar).setOnMenuItemClickListener(this)
		toolbar = findViewById<mobilebottomtoolbar>(R.id._bottomtoolbar)
		findViewById<mobilebottomtoolbar>(R.id._bottomtoolbar).visibility = View.INVISIBLE
		// The opening handler is hooked last, after all controls and toolbars exist.
		hook_opening(::heparindoseview_opening)
		
		// Queued calls run only here, once every control reference has been assigned, so they can
		// use any control field. A queued call must not add to this list while it runs, because
		// changing a MutableList during a for loop over it throws ConcurrentModificationException.
		for (item in _deferredmethodlist) {
			item()
		}
		// The list is cleared so these calls do not run again on a later onCreate, since the
		// companion list outlives this instance.
		_deferredmethodlist.clear()

	}

	override fun onDestroy() {
		super.onDestroy()
		// Cleared after the base teardown so that a later instance of this screen starts with the
		// flag false.
		_viewinitialized = false
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	override fun show(makecurrent: Boolean) {
		heparindoseview.show(makecurrent)
	}

    /**
     * Handles a press on the ACT device control. It reloads the stored defaults for the chosen
     * device from ACTDefaults.sqlite into the drug and n_ fields. It then copies every field into
     * the shared values and records the device title. Steps run in that order, so the shared
     * values always reflect the fields after loading.
     */
    private fun actdevicesegmentedcontrol_pressed(me: Any?, segmentindex: xojonumber) {
        try {
            // The sender must be a mobilesegmentedbutton. Any other sender throws
            // ClassCastException, which none of the NPE handlers below catch.
            val pressedcontrol = me as mobilesegmentedbutton
            val defaultsfile: folderitem?
            try {
                // The defaults file is looked up in the documents special folder. A null folder
                // ends up as nilobjectexception, like every other null here.
                defaultsfile = specialfolder.documents!!.child(invoke("ACTDefaults.sqlite"))
            } catch (npe: NullPointerException) {
                // Every NullPointerException from a !! in this handler is rethrown as
                // nilobjectexception, so callers see the framework's nil error instead of a Kotlin
                // NPE.
                throw nilobjectexception()
            }
            // db is replaced by a fresh sqlitedatabase on every press, so each press rereads the
            // file from disk.
            db = sqlitedatabase()
            // databasefile has to be set before connect is called.
            db!!.databasefile = defaultsfile!!
            val fileexists: Boolean
            try {
                fileexists = defaultsfile!!.exists
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            // connect is attempted only when ACTDefaults.sqlite already exists in the documents
            // folder. Nothing in this handler creates the file or the DEFAULTS table, so when the
            // file is absent the query below runs on a database that was never connected.
            if (fileexists) {
                try {
                    try {
                        db!!.connect()
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                } catch (e: databaseexception) {
                    // A failed connect is shown in a message box and then absorbed, not rethrown.
                    // Execution continues to the query.
                    try {
                        messagebox(invoke("Error connecting to database: ").plus(e.message()))
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                }
            }
            // Only the row with ID 1 is read. Every device's defaults are separate columns of that
            // one row, told apart by the prefix "iStat", "H_" or "M_".
            val sql: xojostring? = xojostring(invoke("SELECT * FROM DEFAULTS WHERE ID = 1"))
            val myrowset: rowset?
            try {
                myrowset = db!!.selectsql(sql!!)
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            // Load the stored defaults of the selected ACT device into the fields
            if (myrowset != null) {
                // The control is looked up by this id rather than through me.
                val devicecontrolid = R.id.actdevicesegmentedcontrol
                val isistat: Boolean
                try {
                    val devicecontrol = findViewById<mobilesegmentedbutton>(devicecontrolid)!!
                    // The branch is chosen by comparing the selected segment's title with a
                    // literal, so renaming a segment in the layout sends it to a different branch
                    // or to none. With no segment selected, selectedsegment!! fails and surfaces
                    // as nilobjectexception.
                    isistat = devicecontrol.selectedsegment!!.title == invoke("iStat")
                } catch (npe: NullPointerException) {
                    throw nilobjectexception()
                }
                if (isistat) {
                    val nooacfield = findViewById<mobiletextfield>(R.id.nooactextfield)!!
                    // Each drug pair takes a ...DEFAULT column into the drug field and an ...Obs
                    // column into its n_ field. A column that comes back null aborts the whole
                    // handler with nilobjectexception. Fields written before it keep their new
                    // text, and the shared values below are not updated.
                    val nooacvalue = try {
                        myrowset.column(invoke("iStatNoOACDEFAULT"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    nooacfield.text = xojostring(nooacvalue)
                    val n_nooacfield = findViewById<mobiletextfield>(R.id.n_nooactextfield)!!
                    val n_nooacvalue = try {
                        myrowset.column(invoke("iStatObsNoOAC"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    n_nooacfield.text = xojostring(n_nooacvalue)
                    val aspirinfield = findViewById<mobiletextfield>(R.id.aspirintextfield)!!
                    val aspirinvalue = try {
                        myrowset.column(invoke("iStatASPIRINDEFAULT"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    aspirinfield.text = xojostring(aspirinvalue)
                    val n_aspirinfield = findViewById<mobiletextfield>(R.id.n_aspirintextfield)!!
                    val n_aspirinvalue = try {
                        myrowset.column(invoke("iStatObsASPIRIN"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    n_aspirinfield.text = xojostring(n_aspirinvalue)
                    val apixabanfield = findViewById<mobiletextfield>(R.id.apixabantextfield)!!
                    val apixabanvalue = try {
                        myrowset.column(invoke("iStatAPIXABANDEFAULT"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    apixabanfield.text = xojostring(apixabanvalue)
                    val n_apixabanfield = findViewById<mobiletextfield>(R.id.n_apixabantextfield)!!
                    val n_apixabanvalue = try {
                        myrowset.column(invoke("iStatObsAPIXABAN"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    n_apixabanfield.text = xojostring(n_apixabanvalue)
                    val dabigatranfield = findViewById<mobiletextfield>(R.id.dabigatrantextfield)!!
                    val dabigatranvalue = try {
                        myrowset.column(invoke("iStatDABIGATRANDEFAULT"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    dabigatranfield.text = xojostring(dabigatranvalue)
                    val n_dabigatranfield = findViewById<mobiletextfield>(R.id.n_dabigatrantextfield)!!
                    val n_dabigatranvalue = try {
                        myrowset.column(invoke("iStatObsDABIGATRAN"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    n_dabigatranfield.text = xojostring(n_dabigatranvalue)
                    val edoxabanfield = findViewById<mobiletextfield>(R.id.edoxabantextfield)!!
                    val edoxabanvalue = try {
                        myrowset.column(invoke("iStatEdoxabanDEFAULT"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    edoxabanfield.text = xojostring(edoxabanvalue)
                    val n_edoxabanfield = findViewById<mobiletextfield>(R.id.n_edoxabantextfield)!!
                    val n_edoxabanvalue = try {
                        myrowset.column(invoke("iStatObsEdoxaban"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    n_edoxabanfield.text = xojostring(n_edoxabanvalue)
                    val rivaroxabanfield = findViewById<mobiletextfield>(R.id.rivaroxabantextfield)!!
                    val rivaroxabanvalue = try {
                        myrowset.column(invoke("iStatRIVAROXABANDEFAULT"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    rivaroxabanfield.text = xojostring(rivaroxabanvalue)
                    val n_rivaroxabanfield = findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield)!!
                    val n_rivaroxabanvalue = try {
                        myrowset.column(invoke("iStatObsRIVAROXABAN"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    n_rivaroxabanfield.text = xojostring(n_rivaroxabanvalue)
                    val warfarinfield = findViewById<mobiletextfield>(R.id.warfarintextfield)!!
                    val warfarinvalue = try {
                        myrowset.column(invoke("iStatWARFARINDEFAULT"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    warfarinfield.text = xojostring(warfarinvalue)
                    val n_warfarinfield = findViewById<mobiletextfield>(R.id.n_warfarintextfield)!!
                    val n_warfarinvalue = try {
                        myrowset.column(invoke("iStatObsWARFARIN"))!!.stringvalue
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    n_warfarinfield.text = xojostring(n_warfarinvalue)
                } else {
                    // Same title test as the iStat check, repeated with a fresh lookup of the
                    // control.
                    val ishemochron: Boolean
                    try {
                        val devicecontrol = findViewById<mobilesegmentedbutton>(devicecontrolid)!!
                        ishemochron = devicecontrol.selectedsegment!!.title == invoke("Hemochron")
                    } catch (npe: NullPointerException) {
                        throw nilobjectexception()
                    }
                    if (ishemochron) {
                        val nooacfield = findViewById<mobiletextfield>(R.id.nooactextfield)!!
                        val nooacvalue = try {
                            myrowset.column(invoke("H_NoOACDEFAULT"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        nooacfield.text = xojostring(nooacvalue)
                        val n_nooacfield = findViewById<mobiletextfield>(R.id.n_nooactextfield)!!
                        val n_nooacvalue = try {
                            myrowset.column(invoke("H_ObsNoOAC"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        n_nooacfield.text = xojostring(n_nooacvalue)
                        val aspirinfield = findViewById<mobiletextfield>(R.id.aspirintextfield)!!
                        val aspirinvalue = try {
                            myrowset.column(invoke("H_ASPIRINDEFAULT"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        aspirinfield.text = xojostring(aspirinvalue)
                        val n_aspirinfield = findViewById<mobiletextfield>(R.id.n_aspirintextfield)!!
                        val n_aspirinvalue = try {
                            myrowset.column(invoke("H_ObsASPIRIN"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        n_aspirinfield.text = xojostring(n_aspirinvalue)
                        val apixabanfield = findViewById<mobiletextfield>(R.id.apixabantextfield)!!
                        val apixabanvalue = try {
                            myrowset.column(invoke("H_APIXABANDEFAULT"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        apixabanfield.text = xojostring(apixabanvalue)
                        val n_apixabanfield = findViewById<mobiletextfield>(R.id.n_apixabantextfield)!!
                        val n_apixabanvalue = try {
                            myrowset.column(invoke("H_ObsAPIXABAN"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        n_apixabanfield.text = xojostring(n_apixabanvalue)
                        val dabigatranfield = findViewById<mobiletextfield>(R.id.dabigatrantextfield)!!
                        val dabigatranvalue = try {
                            myrowset.column(invoke("H_DABIGATRANDEFAULT"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        dabigatranfield.text = xojostring(dabigatranvalue)
                        val n_dabigatranfield = findViewById<mobiletextfield>(R.id.n_dabigatrantextfield)!!
                        val n_dabigatranvalue = try {
                            myrowset.column(invoke("H_ObsDABIGATRAN"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        n_dabigatranfield.text = xojostring(n_dabigatranvalue)
                        val edoxabanfield = findViewById<mobiletextfield>(R.id.edoxabantextfield)!!
                        val edoxabanvalue = try {
                            myrowset.column(invoke("H_EdoxabanDEFAULT"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        edoxabanfield.text = xojostring(edoxabanvalue)
                        val n_edoxabanfield = findViewById<mobiletextfield>(R.id.n_edoxabantextfield)!!
                        val n_edoxabanvalue = try {
                            myrowset.column(invoke("H_ObsEdoxaban"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        n_edoxabanfield.text = xojostring(n_edoxabanvalue)
                        val rivaroxabanfield = findViewById<mobiletextfield>(R.id.rivaroxabantextfield)!!
                        val rivaroxabanvalue = try {
                            myrowset.column(invoke("H_RIVAROXABANDEFAULT"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        rivaroxabanfield.text = xojostring(rivaroxabanvalue)
                        val n_rivaroxabanfield = findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield)!!
                        val n_rivaroxabanvalue = try {
                            myrowset.column(invoke("H_ObsRIVAROXABAN"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        n_rivaroxabanfield.text = xojostring(n_rivaroxabanvalue)
                        val warfarinfield = findViewById<mobiletextfield>(R.id.warfarintextfield)!!
                        val warfarinvalue = try {
                            myrowset.column(invoke("H_WARFARINDEFAULT"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        warfarinfield.text = xojostring(warfarinvalue)
                        val n_warfarinfield = findViewById<mobiletextfield>(R.id.n_warfarintextfield)!!
                        val n_warfarinvalue = try {
                            myrowset.column(invoke("H_ObsWARFARIN"))!!.stringvalue
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        n_warfarinfield.text = xojostring(n_warfarinvalue)
                    } else {
                        // Third and last recognised title. Its columns use the "M_" prefix.
                        val ismedtronic: Boolean
                        try {
                            val devicecontrol = findViewById<mobilesegmentedbutton>(devicecontrolid)!!
                            ismedtronic = devicecontrol.selectedsegment!!.title == invoke("Medtronic")
                        } catch (npe: NullPointerException) {
                            throw nilobjectexception()
                        }
                        // If the selected title matches none of "iStat", "Hemochron" or
                        // "Medtronic", no field is changed. The shared values below are then
                        // filled from whatever text the fields already hold, including anything
                        // the user typed.
                        if (ismedtronic) {
                            val nooacfield = findViewById<mobiletextfield>(R.id.nooactextfield)!!
                            val nooacvalue = try {
                                myrowset.column(invoke("M_NoOACDEFAULT"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            nooacfield.text = xojostring(nooacvalue)
                            val n_nooacfield = findViewById<mobiletextfield>(R.id.n_nooactextfield)!!
                            val n_nooacvalue = try {
                                myrowset.column(invoke("M_ObsNoOAC"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            n_nooacfield.text = xojostring(n_nooacvalue)
                            val aspirinfield = findViewById<mobiletextfield>(R.id.aspirintextfield)!!
                            val aspirinvalue = try {
                                myrowset.column(invoke("M_ASPIRINDEFAULT"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            aspirinfield.text = xojostring(aspirinvalue)
                            val n_aspirinfield = findViewById<mobiletextfield>(R.id.n_aspirintextfield)!!
                            val n_aspirinvalue = try {
                                myrowset.column(invoke("M_ObsASPIRIN"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            n_aspirinfield.text = xojostring(n_aspirinvalue)
                            val apixabanfield = findViewById<mobiletextfield>(R.id.apixabantextfield)!!
                            val apixabanvalue = try {
                                myrowset.column(invoke("M_APIXABANDEFAULT"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            apixabanfield.text = xojostring(apixabanvalue)
                            val n_apixabanfield = findViewById<mobiletextfield>(R.id.n_apixabantextfield)!!
                            val n_apixabanvalue = try {
                                myrowset.column(invoke("M_ObsAPIXABAN"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            n_apixabanfield.text = xojostring(n_apixabanvalue)
                            val dabigatranfield = findViewById<mobiletextfield>(R.id.dabigatrantextfield)!!
                            val dabigatranvalue = try {
                                myrowset.column(invoke("M_DABIGATRANDEFAULT"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            dabigatranfield.text = xojostring(dabigatranvalue)
                            val n_dabigatranfield = findViewById<mobiletextfield>(R.id.n_dabigatrantextfield)!!
                            val n_dabigatranvalue = try {
                                myrowset.column(invoke("M_ObsDABIGATRAN"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            n_dabigatranfield.text = xojostring(n_dabigatranvalue)
                            val edoxabanfield = findViewById<mobiletextfield>(R.id.edoxabantextfield)!!
                            val edoxabanvalue = try {
                                myrowset.column(invoke("M_EdoxabanDEFAULT"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            edoxabanfield.text = xojostring(edoxabanvalue)
                            val n_edoxabanfield = findViewById<mobiletextfield>(R.id.n_edoxabantextfield)!!
                            val n_edoxabanvalue = try {
                                myrowset.column(invoke("M_ObsEdoxaban"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            n_edoxabanfield.text = xojostring(n_edoxabanvalue)
                            val rivaroxabanfield = findViewById<mobiletextfield>(R.id.rivaroxabantextfield)!!
                            val rivaroxabanvalue = try {
                                myrowset.column(invoke("M_RIVAROXABANDEFAULT"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            rivaroxabanfield.text = xojostring(rivaroxabanvalue)
                            val n_rivaroxabanfield = findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield)!!
                            val n_rivaroxabanvalue = try {
                                myrowset.column(invoke("M_ObsRIVAROXABAN"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            n_rivaroxabanfield.text = xojostring(n_rivaroxabanvalue)
                            val warfarinfield = findViewById<mobiletextfield>(R.id.warfarintextfield)!!
                            val warfarinvalue = try {
                                myrowset.column(invoke("M_WARFARINDEFAULT"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            warfarinfield.text = xojostring(warfarinvalue)
                            val n_warfarinfield = findViewById<mobiletextfield>(R.id.n_warfarintextfield)!!
                            val n_warfarinvalue = try {
                                myrowset.column(invoke("M_ObsWARFARIN"))!!.stringvalue
                            } catch (npe: NullPointerException) {
                                throw nilobjectexception()
                            }
                            n_warfarinfield.text = xojostring(n_warfarinvalue)
                        }
                    }
                }
            }
            // Copy the field values into the global settings
            val nooacnumber = try {
                // The shared values are read back from the fields, not from the rowset. Each value
                // passes through its text field first.
                _doublefromstring(findViewById<mobiletextfield>(R.id.nooactextfield)!!.text)
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            // Drug values are stored as double-typed xojonumbers, and the n_ counterparts as
            // integer-typed ones. Changing a column's meaning means keeping both the parse and the
            // type tag in step.
            nooac = xojonumber(nooacnumber, _doubletype)
            val n_nooacnumber = try {
                // n_ fields go through tointeger rather than _doublefromstring, so these values
                // are kept as whole numbers.
                findViewById<mobiletextfield>(R.id.n_nooactextfield)!!.text.tointeger()
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            n_nooac = xojonumber(n_nooacnumber, _integertype)
            val aspirinnumber = try {
                _doublefromstring(findViewById<mobiletextfield>(R.id.aspirintextfield)!!.text)
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            aspirin = xojonumber(aspirinnumber, _doubletype)
            val n_aspirinnumber = try {
                findViewById<mobiletextfield>(R.id.n_aspirintextfield)!!.text.tointeger()
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            n_aspirin = xojonumber(n_aspirinnumber, _integertype)
            val apixabannumber = try {
                _doublefromstring(findViewById<mobiletextfield>(R.id.apixabantextfield)!!.text)
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            apixaban = xojonumber(apixabannumber, _doubletype)
            val n_apixabannumber = try {
                findViewById<mobiletextfield>(R.id.n_apixabantextfield)!!.text.tointeger()
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            n_apixaban = xojonumber(n_apixabannumber, _integertype)
            val dabigatrannumber = try {
                _doublefromstring(findViewById<mobiletextfield>(R.id.dabigatrantextfield)!!.text)
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            dabigatran = xojonumber(dabigatrannumber, _doubletype)
            val n_dabigatrannumber = try {
                findViewById<mobiletextfield>(R.id.n_dabigatrantextfield)!!.text.tointeger()
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            n_dabigatran = xojonumber(n_dabigatrannumber, _integertype)
            val edoxabannumber = try {
                _doublefromstring(findViewById<mobiletextfield>(R.id.edoxabantextfield)!!.text)
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            edoxaban = xojonumber(edoxabannumber, _doubletype)
            val n_edoxabannumber = try {
                findViewById<mobiletextfield>(R.id.n_edoxabantextfield)!!.text.tointeger()
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            n_edoxaban = xojonumber(n_edoxabannumber, _integertype)
            val rivaroxabannumber = try {
                _doublefromstring(findViewById<mobiletextfield>(R.id.rivaroxabantextfield)!!.text)
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            rivaroxaban = xojonumber(rivaroxabannumber, _doubletype)
            val n_rivaroxabannumber = try {
                findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield)!!.text.tointeger()
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            n_rivaroxaban = xojonumber(n_rivaroxabannumber, _integertype)
            val warfarinnumber = try {
                _doublefromstring(findViewById<mobiletextfield>(R.id.warfarintextfield)!!.text)
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            warfarin = xojonumber(warfarinnumber, _doubletype)
            val n_warfarinnumber = try {
                findViewById<mobiletextfield>(R.id.n_warfarintextfield)!!.text.tointeger()
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            n_warfarin = xojonumber(n_warfarinnumber, _integertype)
            val devicetitle = try {
                findViewById<mobilesegmentedbutton>(R.id.actdevicesegmentedcontrol)!!.selectedsegment!!.title
            } catch (npe: NullPointerException) {
                throw nilobjectexception()
            }
            // actdevice is written last. If any lookup above throws, actdevice keeps the previous
            // device title while some of the numeric values have already been replaced.
            actdevice = xojostring(devicetitle)
        } catch (saved: Throwable) {
            throw saved
        }
    }

	private fun apixabanswitch_valuechanged(me: Any?) {
		// The sender is cast outside the try, so a null or non-switch sender throws here rather
		// than as nilobjectexception.
		val switch = me as mobileswitch
		val isOn: Boolean
		// Only this read maps a missing view to nilobjectexception; the later !! lookups throw
		// NullPointerException directly.
		try {
			isOn = (findViewById<View>(R.id.apixabanswitch) as mobileswitch?)!!.value
		} catch (e: NullPointerException) {
			throw nilobjectexception()
		}
		// Turning a drug on makes it the only choice: every other switch is cleared and disabled,
		// so the only way out is switching this one off again.
		if (isOn) {
			(findViewById<View>(R.id.nooacswitch) as mobileswitch?)!!.enabled = false
			(findViewById<View>(R.id.nooacswitch) as mobileswitch?)!!.value = false
			(findViewById<View>(R.id.aspirinswitch) as mobileswitch?)!!.enabled = false
			(findViewById<View>(R.id.aspirinswitch) as mobileswitch?)!!.value = false
			(findViewById<View>(R.id.apixabanswitch) as mobileswitch?)!!.enabled = true
			(findViewById<View>(R.id.apixabanswitch) as mobileswitch?)!!.value = true
			(findViewById<View>(R.id.dabigatranswitch) as mobileswitch?)!!.enabled = false
			(findViewById<View>(R.id.dabigatranswitch) as mobileswitch?)!!.value = false
			(findViewById<View>(R.id.edoxabanswitch) as mobileswitch?)!!.enabled = false
			(findViewById<View>(R.id.edoxabanswitch) as mobileswitch?)!!.value = false
			(findViewById<View>(R.id.rivaroxabanswitch) as mobileswitch?)!!.enabled = false
			(findViewById<View>(R.id.rivaroxabanswitch) as mobileswitch?)!!.value = false
			(findViewById<View>(R.id.warfarinswitch) as mobileswitch?)!!.enabled = false
			(findViewById<View>(R.id.warfarinswitch) as mobileswitch?)!!.value = false
			// The flags mirror the switches just set, with exactly one drug flag true.
			nooacflag = false
			aspirinflag = false
			apixabanflag = true
			dabigatranflag = false
			edoxabanflag = false
			rivaroxabanflag = false
			warfarinflag = false
		}
		else {
			// Switching off hands the whole screen state to resetall rather than undoing only this
			// drug.
			resetall()
		}
	}

	private fun aspirinswitch_valuechanged(me: Any?) {
		val switch = me as mobileswitch
		val isOn: Boolean
		try {
			isOn = (findViewById<View>(R.id.aspirinswitch) as mobileswitch?)!!.value
		} catch (e: NullPointerException) {
			throw nilobjectexception()
		}
		// Same pattern as apixaban, with aspirin as the single remaining choice.
		if (isOn) {
			(findViewById<View>(R.id.nooacswitch) as mobileswitch?)!!.enabled = false
			(findViewById<View>(R.id.nooacswitch) as mobileswitch?)!!.value = false
			(findViewById<View>(R.id.aspirinswitch) as mobileswitch?)!!.enabled = true
			(findViewById<View>(R.id.aspirinswitch) as mobileswitch?)!!.value = true
			(findViewById<View>(R.id.apixabanswitch) as mobileswitch?)!!.enabled = false
			(findViewById<View>(R.id.apixabanswitch) as mobileswitch?)!!.value = false
			(findViewById<View>(R.id.dabigatranswitch) as mobileswitch?)!!.enabled = false
			(findViewById<View>(R.id.dabigatranswitch) as mobileswitch?)!!.value = false
			(findViewById<View>(R.id.edoxabanswitch) as mobileswitch?)!!.enabled = false
			(findViewById<View>(R.id.edoxabanswitch) as mobileswitch?)!!.value = false
			(findViewById<View>(R.id.rivaroxabanswitch) as mobileswitch?)!!.enabled = false
			(findViewById<View>(R.id.rivaroxabanswitch) as mobileswitch?)!!.value = false
			(findViewById<View>(R.id.warfarinswitch) as mobileswitch?)!!.enabled = false
			(findViewById<View>(R.id.warfarinswitch) as mobileswitch?)!!.value = false
			nooacflag = false
			aspirinflag = true
			apixabanflag = false
			dabigatranflag = false
			edoxabanflag = false
			rivaroxabanflag = false
			warfarinflag = false
		}
		else {
			resetall()
		}
	}

  @Generated
  private fun calcheparindosebutton_pressed(me: Any?) {
      val pressedbutton = me as mobilebutton
      var actdevice = invoke("")
      var text = invoke("")
      try {
        actdevice = xojostring(findViewById<mobilesegmentedbutton>(R.id.actdevicesegmentedcontrol).selectedsegment!!.title)
        if (findViewById<mobileswitch>(R.id.aspirinswitch).value) {
          text = xojostring(findViewById<mobiletextfield>(R.id.aspirintextfield).text)
          aspirin = xojonumber(_doublefromstring(text), _doubletype)
          n_aspirin = xojonumber(findViewById<mobiletextfield>(R.id.n_aspirintextfield).text.tointeger(), _integertype)
        } else {
          if (findViewById<mobileswitch>(R.id.apixabanswitch).value) {
            text = xojostring(findViewById<mobiletextfield>(R.id.apixabantextfield).text)
            apixaban = xojonumber(_doublefromstring(text), _doubletype)
            n_apixaban = xojonumber(findViewById<mobiletextfield>(R.id.n_apixabantextfield).text.tointeger(), _integertype)
          } else {
            if (findViewById<mobileswitch>(R.id.dabigatranswitch).value) {
              text = xojostring(findViewById<mobiletextfield>(R.id.dabigatrantextfield).text)
              dabigatran = xojonumber(_doublefromstring(text), _doubletype)
              n_dabigatran = xojonumber(findViewById<mobiletextfield>(R.id.n_dabigatrantextfield).text.tointeger(), _integertype)
            } else {
              if (findViewById<mobileswitch>(R.id.edoxabanswitch).value) {
                text = xojostring(findViewById<mobiletextfield>(R.id.edoxabantextfield).text)
                edoxaban = xojonumber(_doublefromstring(text), _doubletype)
                n_edoxaban = xojonumber(findViewById<mobiletextfield>(R.id.n_edoxabantextfield).text.tointeger(), _integertype)
              } else {
                if (findViewById<mobileswitch>(R.id.rivaroxabanswitch).value) {
                  text = xojostring(findViewById<mobiletextfield>(R.id.rivaroxabantextfield).text)
                  rivaroxaban = xojonumber(_doublefromstring(text), _doubletype)
                  n_rivaroxaban = xojonumber(findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield).text.tointeger(), _integertype)
                } else {
                  if (findViewById<mobileswitch>(R.id.nooacswitch).value) {
                    text = xojostring(findViewById<mobiletextfield>(R.id.nooactextfield).text)
                    nooac = xojonumber(_doublefromstring(text), _doubletype)
                    n_nooac = xojonumber(findViewById<mobiletextfield>(R.id.n_nooactextfield).text.tointeger(), _integertype)
                  } else {
                    if (findViewById<mobileswitch>(R.id.warfarinswitch).value) {
                      text = xojostring(findViewById<mobiletextfield>(R.id.warfarintextfield).text)
                      warfarin = xojonumber(_doublefromstring(text), _doubletype)
                      n_warfarin = xojonumber(findViewById<mobiletextfield>(R.id.n_warfarintextfield).text.tointeger(), _integertype)
                    }
                  }
                }
              }
            }
          }
        }
      } catch (e: NullPointerException) {
        throw nilobjectexception()
      }
      var initialdose = xojonumber(invoke(0), _integertype)
      if ((((actdesired == invoke(0)) || (actpreheparin == invoke(0))) || (estimatedbloodvolume == invoke(0)))) {
        // Don't calculate
      } else {
        val divisor = xojonumber(_doublefromstring(text), _doubletype)
        if ((((actdesired == invoke(0)) || (actpreheparin == invoke(0))) || (estimatedbloodvolume == invoke(0)))) {
          // Don't calculate
        } else {
          // calculate actdifference
          val actdifference = xojonumber((actdesired.minus(actpreheparin)).times(estimatedbloodvolume), _doubletype)
          initialdose = xojonumber(actdifference.div(divisor), _integertype)
        }
        val dosefield = findViewById<mobiletextfield>(R.id.initialheparindosetextfield)!!
        val dosetext = try {
          initialdose.tostring().plus(invoke("  IU's"))
        } catch (e: NullPointerException) {
          throw nilobjectexception()
        }
        dosefield.text = xojostring(dosetext)
      }
      if (initialdose != invoke(0)) {
        // update bolus and infusion rate text fields
        val bolusgiventextfield = setupwindow.bolusgiventextfield!!
        val bolustext = try {
          initialdose.tostring()
        } catch (e: NullPointerException) {
          throw nilobjectexception()
        }
        bolusgiventextfield.text = xojostring(bolustext)
        val infusionrate = xojonumber(initialdose.div(invoke(3)), _integertype)
        val l_initialinfusionrate = setupwindow.l_initialinfusionrate!!
        val ratetext = try {
          invoke("SuggestedInitialRate: ").plus(infusionrate.tostring()).plus(invoke(" Units/hr"))
        } catch (e: NullPointerException) {
          throw nilobjectexception()
        }
        l_initialinfusionrate.text = xojostring(ratetext)
      }
      // Close the window
      try {
        self.close()
      } catch (e: NullPointerException) {
        throw nilobjectexception()
      }
  }

    /**
     * The cast throws ClassCastException if me is not a mobileswitch. The switch's state is then
     * read back by its view id.
     */
    private fun dabigatranswitch_valuechanged(me: Any?) {
        val switch = me as mobileswitch
        val switchon = try {
            findViewById<mobileswitch>(R.id.dabigatranswitch).value
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        // The pressed switch stays enabled so the user can turn it off again. Every other switch
        // is disabled and its flag cleared, so at most one flag is true.
        if (switchon) {
            findViewById<mobileswitch>(R.id.nooacswitch).enabled = false
            findViewById<mobileswitch>(R.id.aspirinswitch).enabled = false
            findViewById<mobileswitch>(R.id.apixabanswitch).enabled = false
            findViewById<mobileswitch>(R.id.dabigatranswitch).enabled = true
            findViewById<mobileswitch>(R.id.edoxabanswitch).enabled = false
            findViewById<mobileswitch>(R.id.rivaroxabanswitch).enabled = false
            findViewById<mobileswitch>(R.id.warfarinswitch).enabled = false
            nooacflag = false
            aspirinflag = false
            apixabanflag = false
            dabigatranflag = true
            edoxabanflag = false
            rivaroxabanflag = false
            warfarinflag = false
        } else {
            // Turning the switch off hands control to resetall instead of re-enabling the other
            // switches here.
            this.resetall()
        }
    }

    private fun edoxabanswitch_valuechanged(me: Any?) {
        val switch = me as mobileswitch
        val switchon = try {
            findViewById<mobileswitch>(R.id.edoxabanswitch).value
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        // Same exclusive pattern as dabigatran, with only edoxabanflag left true.
        if (switchon) {
            findViewById<mobileswitch>(R.id.nooacswitch).enabled = false
            findViewById<mobileswitch>(R.id.aspirinswitch).enabled = false
            findViewById<mobileswitch>(R.id.apixabanswitch).enabled = false
            findViewById<mobileswitch>(R.id.dabigatranswitch).enabled = false
            findViewById<mobileswitch>(R.id.edoxabanswitch).enabled = true
            findViewById<mobileswitch>(R.id.rivaroxabanswitch).enabled = false
            findViewById<mobileswitch>(R.id.warfarinswitch).enabled = false
            nooacflag = false
            aspirinflag = false
            apixabanflag = false
            dabigatranflag = false
            edoxabanflag = true
            rivaroxabanflag = false
            warfarinflag = false
        } else {
            this.resetall()
        }
    }

    private fun heparindoseview_opening(me: Any?) {
        createdatabase()
        findViewById<mobileswitch>(R.id.nooacswitch).enabled = true
        findViewById<mobileswitch>(R.id.aspirinswitch).enabled = true
        findViewById<mobileswitch>(R.id.apixabanswitch).enabled = true
        findViewById<mobileswitch>(R.id.dabigatranswitch).enabled = true
        findViewById<mobileswitch>(R.id.edoxabanswitch).enabled = true
        findViewById<mobileswitch>(R.id.rivaroxabanswitch).enabled = true
        findViewById<mobileswitch>(R.id.warfarinswitch).enabled = true
        findViewById<mobilesegmentedbutton>(R.id.actdevicesegmentedcontrol).enabled = true
    }

    private fun initialheparindosetextfield_textchanged(me: Any?) {
        val textfield = me as mobiletextfield
    }

    private fun nooacswitch_valuechanged(me: Any?) {
        val switch = me as mobileswitch
        val switchon = try {
            findViewById<mobileswitch>(R.id.nooacswitch).value
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        // Same exclusive pattern, with only nooacflag left true.
        if (switchon) {
            findViewById<mobileswitch>(R.id.nooacswitch).enabled = true
            findViewById<mobileswitch>(R.id.aspirinswitch).enabled = false
            findViewById<mobileswitch>(R.id.apixabanswitch).enabled = false
            findViewById<mobileswitch>(R.id.dabigatranswitch).enabled = false
            findViewById<mobileswitch>(R.id.edoxabanswitch).enabled = false
            findViewById<mobileswitch>(R.id.rivaroxabanswitch).enabled = false
            findViewById<mobileswitch>(R.id.warfarinswitch).enabled = false
            nooacflag = true
            aspirinflag = false
            apixabanflag = false
            dabigatranflag = false
            edoxabanflag = false
            rivaroxabanflag = false
            warfarinflag = false
        } else {
            this.resetall()
        }
    }

    private fun resetdatabasebutton_pressed(me: Any?) {
        val button = me as mobilebutton
        // Only the demo version deletes its existing database file
        val removefile = try {
            // The && chain short-circuits, so dbfile!! is only reached once dbfile is known to be
            // non-null.
            dbfile != null && dbfile!!.exists && demoversion
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        if (removefile) {
            try {
                dbfile!!.`remove`()
            } catch (e: NullPointerException) {
                throw nilobjectexception()
            }
        } else {
            // When the file is not removed, a message box is shown instead.
            messagebox("URL: https://dosing-app.example".invoke())
        }
        try {
            // The screen closes in both branches, through the companion's self reference rather
            // than this.
            heparindoseview.self.close()
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
    }

    private fun rivaroxabanswitch_valuechanged(me: Any?) {
        val switch = me as mobileswitch
        val switchon = try {
            findViewById<mobileswitch>(R.id.rivaroxabanswitch).value
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        // Same exclusive pattern, with only rivaroxabanflag left true.
        if (switchon) {
            findViewById<mobileswitch>(R.id.nooacswitch).enabled = false
            findViewById<mobileswitch>(R.id.aspirinswitch).enabled = false
            findViewById<mobileswitch>(R.id.apixabanswitch).enabled = false
            findViewById<mobileswitch>(R.id.dabigatranswitch).enabled = false
            findViewById<mobileswitch>(R.id.edoxabanswitch).enabled = false
            findViewById<mobileswitch>(R.id.rivaroxabanswitch).enabled = true
            findViewById<mobileswitch>(R.id.warfarinswitch).enabled = false
            nooacflag = false
            aspirinflag = false
            apixabanflag = false
            dabigatranflag = false
            edoxabanflag = false
            rivaroxabanflag = true
            warfarinflag = false
        } else {
            this.resetall()
        }
    }

    private fun warfarinswitch_valuechanged(me: Any?) {
        val switch = me as mobileswitch
        val switchon = try {
            findViewById<mobileswitch>(R.id.warfarinswitch).value
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        // Same exclusive pattern, with only warfarinflag left true.
        if (switchon) {
            findViewById<mobileswitch>(R.id.nooacswitch).enabled = false
            findViewById<mobileswitch>(R.id.aspirinswitch).enabled = false
            findViewById<mobileswitch>(R.id.apixabanswitch).enabled = false
            findViewById<mobileswitch>(R.id.dabigatranswitch).enabled = false
            findViewById<mobileswitch>(R.id.edoxabanswitch).enabled = false
            findViewById<mobileswitch>(R.id.rivaroxabanswitch).enabled = false
            findViewById<mobileswitch>(R.id.warfarinswitch).enabled = true
            nooacflag = false
            aspirinflag = false
            apixabanflag = false
            dabigatranflag = false
            edoxabanflag = false
            rivaroxabanflag = false
            warfarinflag = true
        } else {
            this.resetall()
        }
    }

    /**
     *
     * Adds the default values to the database.
     *
     */
    @XojoIntrospection(OrigName = "AddDefaults", OrigType = "", Scope = "Private")
    fun adddefaults() {
        var sql = invoke("")
        // ID is left out on purpose. It is declared INTEGER with PRIMARY KEY(ID), which SQLite
        // treats as the rowid, so it is filled in automatically.
        sql = invoke("INSERT INTO DEFAULTS ( ")
        sql += invoke("iStatNoOACDEFAULT , iStatObsNoOAC , ")
        sql += invoke("iStatASPIRINDEFAULT , iStatObsASPIRIN , ")
        sql += invoke("iStatAPIXABANDEFAULT ,  iStatObsAPIXABAN , ")
        sql += invoke("iStatDABIGATRANDEFAULT , iStatObsDABIGATRAN ,  ")
        sql += invoke("iStatEdoxabanDEFAULT , iStatObsEdoxaban ,  ")
        sql += invoke("iStatRIVAROXABANDEFAULT , iStatObsRIVAROXABAN ,  ")
        sql += invoke("iStatWARFARINDEFAULT , iStatObsWARFARIN ,  ")
        sql += invoke("H_NoOACDEFAULT , H_ObsNoOAC , ")
        sql += invoke("H_ASPIRINDEFAULT , H_ObsASPIRIN , ")
        sql += invoke("H_APIXABANDEFAULT ,  H_ObsAPIXABAN , ")
        sql += invoke("H_DABIGATRANDEFAULT , H_ObsDABIGATRAN ,  ")
        sql += invoke("H_EdoxabanDEFAULT , H_ObsEdoxaban ,  ")
        sql += invoke("H_RIVAROXABANDEFAULT , H_ObsRIVAROXABAN ,  ")
        sql += invoke("H_WARFARINDEFAULT , H_ObsWARFARIN, ")
        sql += invoke("M_NoOACDEFAULT , M_ObsNoOAC , ")
        sql += invoke("M_ASPIRINDEFAULT , M_ObsASPIRIN , ")
        sql += invoke("M_APIXABANDEFAULT ,  M_ObsAPIXABAN , ")
        sql += invoke("M_EdoxabanDEFAULT , M_ObsEdoxaban ,  ")
        sql += invoke("M_DABIGATRANDEFAULT , M_ObsDABIGATRAN ,  ")
        sql += invoke("M_RIVAROXABANDEFAULT , M_ObsRIVAROXABAN ,  ")
        sql += invoke("M_WARFARINDEFAULT , M_ObsWARFARIN  ) ")
        sql += invoke( "VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10, ?11, ?12, ?13, ?14, ?15, ?16, ?17, ?18, ?19, ?20, ?21, ?22,")
        sql += invoke( "?23, ?24, ?25, ?26, ?27, ?28, ?29, ?30, ?31, ?32, ?33, ?34, ?35, ?36,")
        sql += invoke("?37, ?38,?39,?40,?41,?42);")

        try {
            // Values bind by position to ?1..?42 in the column order written above, not the CREATE
            // TABLE order. The M_ columns list Edoxaban before DABIGATRAN, so any reordering must
            // move the column name and its value together. There are 3 prefixes × 7 drugs × 2
            // columns = 42.
            db!!.executesql(sql,
                // iSTAT
                xojovariant(invoke ("69.23")), // iStatNoOACDEFAULT,
                xojovariant(invoke (1)),  // iStatObsNoOAC,
                xojovariant(invoke("70.56")), // iStatASPIRINDEFAULT,
                xojovariant(invoke (1)),  // iStatObsASPIRIN
                xojovariant(invoke("80.85")),  // iStatAPIXABANDEFAULT,
                xojovariant(invoke (1)),  // iStatObsAPIXABAN,
                xojovariant(invoke("90.03")),  // iStatDABIGATRANDEFAULT,
                xojovariant(invoke (1)),  // iStatObsDABIGATRAN,
                xojovariant(invoke("80")),  // iStatEdoxabanDEFAULT,
                xojovariant(invoke (1)),  // iStatObsEdoxaban,
                xojovariant(invoke("84.18")),  // iStatRIVAROXABANDEFAULT,
                xojovariant(invoke (1)),  // iStatObsRIVAROXABAN,
                xojovariant(invoke("88.35")),  // iStatWARFARINDEFAULT,
                xojovariant(invoke (1)),  // iStatObsWARFARIN,

                xojovariant(invoke("85.17")),  // H_NoOACDEFAULT,
                xojovariant(invoke (1)),  // H_ObsNoOAC,
                xojovariant(invoke("81.85")),  // H_ASPIRINDEFAULT,
                xojovariant(invoke (1)),  // H_ObsASPIRIN,
                xojovariant(invoke("98.07")),  // H_APIXABANDEFAULT,
                xojovariant(invoke (1)),  // H_ObsAPIXABAN,
                xojovariant(invoke("88.28")),  // H_DABIGATRANDEFAULT,
                xojovariant(invoke (1)),  // H_ObsDABIGATRAN
                xojovariant(invoke("80.0")),  // H_EdoxabanDEFAULT,
                xojovariant(invoke (1)),  // H_ObsEdoxaban,
                xojovariant(invoke("100.95")),  // H_RIVAROXABANDEFAULT,
                xojovariant(invoke (1)),  // H_ObsRIVAROXABAN,
                xojovariant(invoke("160.58")),  // H_WARFARINDEFAULT,
                xojovariant(invoke (1)),  // H_ObsWARFARIN,


                xojovariant(invoke("96.83")), // M_NoOACDEFAULT,
                xojovariant(invoke (1)),  // M_ObsNoOAC,
                xojovariant(invoke("87.32")),  // M_ASPIRINDEFAULT,
                xojovariant(invoke (1)), // M_ObsASPIRIN
                xojovariant(invoke("83.03")), // M_APIXABANDEFAULT,
                xojovariant(invoke (1)), // M_ObsAPIXABAN ,
                xojovariant(invoke("80")), // M_EdoxabanDEFAULT,
                xojovariant(invoke (1)), // M_ObsEdoxaban ,
                xojovariant(invoke("80")), // M_DABIGATRANDEFAULT,
                xojovariant(invoke (1)), // M_ObsDABIGATRAN,
                xojovariant(invoke("80")), // M_RIVAROXABANDEFAULT,
                xojovariant(invoke (1)), // M_ObsRIVAROXABAN,
                xojovariant(invoke("101.915")), // M_WARFARINDEFAULT,
                xojovariant(invoke (1))  // M_ObsWARFARIN,



            )
        } catch (e: NullPointerException) {
          // Null dereferences from !! are rethrown as the Xojo nil-object exception so callers
          // only need to handle the Xojo type. The same pattern appears in the other methods.
          throw   nilobjectexception()
        }
    }
    /**
     *
     * Calculates the initial heparin dose from the desired ACT, the pre-heparin ACT,
     * the estimated blood volume and the divisor given in oacvalue. The stored dose
     * is left unchanged when any of the three settings is zero.
     *
     */
    @XojoIntrospection(OrigName = "CalculateHeparinDose", OrigType = "Integer", Scope = "Public")
    fun calculateheparindose(oacvalue: xojostring): xojonumber {
        // The divisor comes from the text in oacvalue, such as a stored DEFAULT value like "80".
        val divisor = xojonumber(_doublefromstring(oacvalue), _doubletype)

        // The stored initialheparindose is returned unchanged when any of the three inputs is
        // zero. Before the first successful calculation, that means whatever initial value it
        // holds.
        if ((actdesired != invoke (0)) && (actpreheparin != invoke (0)) && (estimatedbloodvolume != invoke(0))) {
            // Example: desired 400, pre-heparin 120, blood volume 5000 and oacvalue "80" give (400
            // − 120) × 5000 / 80 = 17500, stored as an integer.
            initialheparindose = xojonumber(
                (((actdesired - (actpreheparin)) * (estimatedbloodvolume)) / (divisor)),
                _integertype
            )

        }

        return initialheparindose
    }

    /**
     *
     * Connects to the database, or creates it and fills it with the defaults
     * if it doesn't exist yet.
     *
     */
    @XojoIntrospection(OrigName = "CreateDatabase", OrigType = "", Scope = "Public")
    fun createdatabase() {
        val databaseFile: folderitem?
        try {
            databaseFile = specialfolder.documents!!.child(
                invoke("ACTDefaults.sqlite")
            )
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        val database = sqlitedatabase()
        // db is assigned before the file is checked, so the connect and create calls below both
        // use this instance.
        db = database
        database.databasefile = databaseFile!!

        val exists: Boolean
        try {
            exists = databaseFile.exists
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        // An existing file is only connected. Its table and defaults are assumed to be present
        // already.
        if (exists) {
            try {
                try {
                    db!!.connect()
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (error: databaseexception) {
                try {
                    messagebox(
                        invoke("Error connecting to database: ")
                            .plus(error.message())
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            }
        } else {
            try {
                /* Create the database */
                try {
                    db!!.createdatabase()
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                // This flag must be set before createdatatable, because that method only runs its
                // SQL when isconnected is true.
                isconnected = true
                // The table must exist before adddefaults inserts into it. A databaseexception
                // raised by adddefaults reaches the catch below and clears isconnected.
                createdatatable()
                adddefaults()
            } catch (error: databaseexception) {
                isconnected = false
                try {
                    messagebox(
                        invoke("Error creating database: ")
                            .plus(error.message())
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            }
        }
    }

    /**
     *
     * Creates the data table in the database.
     *
     */
    @XojoIntrospection(OrigName = "CreateDataTable", OrigType = "", Scope = "Public")
    fun createdatatable() {
        var sql = invoke("")

        /* Set up the SQL statemnt. */
        sql = invoke("CREATE TABLE DEFAULTS (ID INTEGER NOT NULL,  ")
        // DEFAULT columns are TEXT and hold decimal strings, such as "69.23". Obs columns are
        // INTEGER counts, seeded to 1 by adddefaults.
        sql += invoke("iStatNoOACDEFAULT TEXT, iStatObsNoOAC INTEGER, ")
        sql += invoke("iStatASPIRINDEFAULT TEXT, iStatObsASPIRIN INTEGER, ")
        sql += invoke("iStatAPIXABANDEFAULT TEXT,  iStatObsAPIXABAN INTEGER, ")
        sql += invoke("iStatDABIGATRANDEFAULT TEXT, iStatObsDABIGATRAN INTEGER,  ")
        sql += invoke("iStatEdoxabanDEFAULT TEXT, iStatObsEdoxaban INTEGER,  ")
        sql += invoke("iStatRIVAROXABANDEFAULT TEXT, iStatObsRIVAROXABAN INTEGER,  ")
        sql += invoke("iStatWARFARINDEFAULT TEXT, iStatObsWARFARIN INTEGER,  ")


        sql += invoke("H_NoOACDEFAULT TEXT, H_ObsNoOAC INTEGER, ")
        sql += invoke("H_ASPIRINDEFAULT TEXT, H_ObsASPIRIN INTEGER, ")
        sql += invoke("H_APIXABANDEFAULT TEXT,  H_ObsAPIXABAN INTEGER, ")
        sql += invoke("H_DABIGATRANDEFAULT TEXT, H_ObsDABIGATRAN INTEGER,  ")
        sql += invoke("H_EdoxabanDEFAULT TEXT, H_ObsEdoxaban INTEGER,  ")
        sql += invoke("H_RIVAROXABANDEFAULT TEXT, H_ObsRIVAROXABAN INTEGER,  ")
        sql += invoke("H_WARFARINDEFAULT TEXT, H_ObsWARFARIN INTEGER,  ")


        sql += invoke("M_NoOACDEFAULT TEXT, M_ObsNoOAC INTEGER, ")
        sql += invoke("M_ASPIRINDEFAULT TEXT, M_ObsASPIRIN INTEGER, ")
        sql += invoke("M_APIXABANDEFAULT TEXT,  M_ObsAPIXABAN INTEGER, ")
        sql += invoke("M_DABIGATRANDEFAULT TEXT, M_ObsDABIGATRAN INTEGER,  ")
        sql += invoke("M_EdoxabanDEFAULT TEXT, M_ObsEdoxaban INTEGER,  ")
        sql += invoke("M_RIVAROXABANDEFAULT TEXT, M_ObsRIVAROXABAN INTEGER,  ")
        sql += invoke("M_WARFARINDEFAULT TEXT, M_ObsWARFARIN INTEGER,  ")

        // The final line closes the list that the trailing commas above leave open. Declaring ID
        // as INTEGER here makes it SQLite's rowid alias.
        sql += invoke("PRIMARY KEY(ID));")

        /* Does the user have a database connected yet? */
        if (isconnected) {
            /* Run the SQL */
            try {
                try {
                    // A SQL failure is shown in a message box and not rethrown, so the caller
                    // continues.
                    db!!.executesql(sql)
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (error: databaseexception) {
                try {
                    messagebox(
                        invoke("Error executing SQL sataement: ")
                            .plus(error.message())
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            }
        } else {
            // This is reached when createdatatable is called on a database that createdatabase did
            // not just create.
            messagebox(invoke("Create the database first."))
        }
    }

  @XojoIntrospection(OrigName = "OpenDatabase", OrigType = "", Scope = "Public")
  open fun opendatabase() {
    
  }
  
  @XojoIntrospection(OrigName = "UpdateDefaults", OrigType = "Boolean", Scope = "Public")
  open fun updatedefaults(): Boolean {
    return false
  }

	/**
	 * Re-enables all seven switches, turns them off and clears the matching flags. Every switch id
	 * must exist in the current layout, or the !! throws a NullPointerException.
	 */
	@XojoIntrospection(OrigName="resetAll", OrigType="", Scope="Private")
	fun resetall() {
		// Switches.
		findViewById<mobileswitch>(R.id.nooacswitch)!!.enabled = true
		findViewById<mobileswitch>(R.id.aspirinswitch)!!.enabled = true
		findViewById<mobileswitch>(R.id.apixabanswitch)!!.enabled = true
		findViewById<mobileswitch>(R.id.dabigatranswitch)!!.enabled = true
		findViewById<mobileswitch>(R.id.edoxabanswitch)!!.enabled = true
		findViewById<mobileswitch>(R.id.rivaroxabanswitch)!!.enabled = true
		findViewById<mobileswitch>(R.id.warfarinswitch)!!.enabled = true
		// Values are reset only after every switch has been enabled again.
		findViewById<mobileswitch>(R.id.nooacswitch)!!.value = false
		findViewById<mobileswitch>(R.id.aspirinswitch)!!.value = false
		findViewById<mobileswitch>(R.id.apixabanswitch)!!.value = false
		findViewById<mobileswitch>(R.id.dabigatranswitch)!!.value = false
		findViewById<mobileswitch>(R.id.edoxabanswitch)!!.value = false
		findViewById<mobileswitch>(R.id.rivaroxabanswitch)!!.value = false
		findViewById<mobileswitch>(R.id.warfarinswitch)!!.value = false
		// Keep these flags in step with the switch values set above; both are reset together.
		nooacflag = false
		aspirinflag = false
		apixabanflag = false
		dabigatranflag = false
		edoxabanflag = false
		rivaroxabanflag = false
		warfarinflag = false
	}
}
