/*
 * Drives a heparin dosing screen. It reads patient size and ACT readings from text fields and
 * turns them into an estimated blood volume, a dose-response slope, a heparin dose for a target
 * ACT and a protamine dose, then writes per-anticoagulant slope averages into a defaults database.
 * Button and segment handlers call the instance calculation methods, which read and write shared
 * values such as estimatedbloodvolume, calciterations and the anticoagulant flags. The companion
 * mirrors the public and helper methods: once a view is built they forward to the latest instance,
 * before that void calls are queued and value-returning calls throw. The sex segment must be
 * pressed after height and weight are typed, because the calculate handler skips every formula
 * while estimatedbloodvolume is zero.
 */
package com.syvotix.heparinheuristics

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.privora.android.*
import com.privora.android.XojoIntrospection
import com.privora.android._doublefromstring
import com.privora.android._doubletype
import com.privora.android._integertype
import com.privora.android.androidexception
import com.privora.android.databaseexception
import com.privora.android.endofline
import com.privora.android.floor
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
import com.privora.android.mobilesharingpanel
import com.privora.android.mobiletextfield
import com.privora.android.nilobjectexception
import com.privora.android.round
import com.privora.android.specialfolder
import com.privora.android.sqlitedatabase
import com.privora.android.thread
import com.privora.android.unsupportedoperationexception
import com.privora.android.xojonumber
import com.privora.android.xojostring
import com.privora.android.xojovariant

/**
 * Setup screen: height, weight and sex give the estimated blood volume, the ACT fields give the
 * initial dose, slope, heparin dose for the desired ACT and protamine dose, and updatedefaults
 * writes the default values for the selected anticoagulant and ACT device into the defaults
 * database.
 */
class setupwindow : mobilescreen() {

    /**
     * These members belong to the companion object, so they are shared by every setupwindow
     * instance rather than held per screen. Each onCreate reassigns the control fields and self,
     * so they always refer to the most recently created screen. The companion also keeps the
     * state flags and the helpers that show or update the window.
     */
    companion object {
        @JvmStatic public lateinit var aboutbutton1: mobilebutton
        @JvmStatic public lateinit var bolusgiventextfield: mobiletextfield
        @JvmStatic public lateinit var calculatebutton: mobilebutton
        @JvmStatic public lateinit var currentactlabel: mobilelabel
        @JvmStatic public lateinit var currentacttextfield: mobiletextfield
        @JvmStatic public lateinit var desiredactlabel: mobilelabel
        @JvmStatic public lateinit var desiredacttextfield: mobiletextfield
        /**
         * Becomes true the first time the companion hasnavigationbar setter runs, so onCreate can
         * tell a value set by calling code apart from the untouched false default.
         */
        public var _hasnavigationbarset: Boolean = false
        @JvmStatic public lateinit var heightlabel: mobilelabel
        @JvmStatic public lateinit var heighttextfield: mobiletextfield
        @JvmStatic public lateinit var heparinboluslabel: mobilelabel
        @JvmStatic public lateinit var heparinforacttextfield: mobiletextfield
        @JvmStatic public lateinit var heparinfordesiredactlabel: mobilelabel
        @JvmStatic public lateinit var initialdosebutton: mobilebutton
        @JvmStatic public lateinit var l_initialinfusionrate: mobilelabel
        /**
         * show sets this to false and showmodal sets it to true just before the activity starts.
         * The next onCreate reads it to pick the dialog or full-screen theme and, for a dialog,
         * the window size. Because the flag is shared, the most recent show or showmodal call
         * decides for whichever screen is created next.
         */
        public var _isModal: Boolean = false
        @JvmStatic public lateinit var postheparinlabel: mobilelabel
        @JvmStatic public lateinit var postheparintextfield: mobiletextfield
        @JvmStatic public lateinit var preheparinlabel: mobilelabel
        @JvmStatic public lateinit var preheparintextfield: mobiletextfield
        @JvmStatic public lateinit var protaminelabel: mobilelabel
        @JvmStatic public lateinit var protaminetextfield: mobiletextfield
        @JvmStatic public lateinit var resetbutton1: mobilebutton
        @JvmStatic public lateinit var segmentedbutton1: mobilesegmentedbutton
        /**
         * Set at the start of control setup in onCreate. Before any instance has been created, reading
         * it throws UninitializedPropertyAccessException, as every lateinit field here does. Every
         * companion method that runs after initialization goes through this instance, so it must be
         * assigned before any of them is called.
         */
        @JvmStatic public lateinit var self: setupwindow
        @JvmStatic public lateinit var sharingpanel1: mobilesharingpanel
        /**
         * True from the end of control setup in onCreate until onDestroy, and while it is false
         * the companion queues void calls and rejects value-returning ones. It is shared, so the
         * onDestroy of any instance clears it.
         */
        public var _viewinitialized: Boolean = false
        @JvmStatic public lateinit var weightlabel: mobilelabel
        @JvmStatic public lateinit var weighttextfield: mobiletextfield
        // Calls queued before the view was built; run once onCreate has finished setting it up
        public val _deferredmethodlist: MutableList<() -> Unit> = ArrayList()
        /**
         * Screen title kept on the companion; onCreate uses it in place of the built-in title only
         * when it holds non-empty text.
         */
        public var title: xojostring = invoke("")

        /**
         * Setting this through the companion also raises _hasnavigationbarset, which is how
         * onCreate knows to copy this value instead of keeping its own default of true.
         */
        public var hasnavigationbar: Boolean = false
            set(`value`: Boolean) {
                _hasnavigationbarset = true
                field = `value`
            }

        /**
         * The setter always throws unsupportedoperationexception, so the backing field never
         * leaves false and reading modal always gives false. Opening the screen as a dialog goes
         * through showmodal instead.
         */
        public var modal: Boolean = false
            @Throws(unsupportedoperationexception::class)
            set(`value`: Boolean) {
                throw unsupportedoperationexception("Modal property cannot be changed at runtime.")
            }

		/**
		 * Value-returning mirrors cannot be queued, because a deferred call would have no result
		 * to hand back. Before the view exists they therefore throw androidexception rather than
		 * deferring like the void mirrors further down.
		 */
		@XojoIntrospection(OrigName = "CalculateAdjustedInfusionRate", OrigType = "Double", Scope = "Public")
		fun calculateadjustedinfusionrate(currentinfusionrate: xojonumber, actdesired: xojonumber,
		    actcurrent: xojonumber): xojonumber {
			if (!_viewinitialized) {
				throw androidexception("Cannot call a method that returns a value on a Screen that is not yet initialized.")
			}

			// Once the view is initialized, the call goes straight to self and its result is
			// returned.
			return self.calculateadjustedinfusionrate(currentinfusionrate, actdesired, actcurrent)
		}

		/**
		 * Forwards to self, so the blood volume comes from the instance method of the most
		 * recently created screen.
		 */
		@XojoIntrospection(OrigName = "calculateEstimatedBloodVolume", OrigType = "Double", Scope = "Public")
		fun calculateestimatedbloodvolume(height: xojonumber, weight: xojonumber, sex: xojostring): xojonumber {
			if (!_viewinitialized) {
				throw androidexception("Cannot call a method that returns a value on a Screen that is not yet initialized.")
			}

			return self.calculateestimatedbloodvolume(height, weight, sex)
		}

		@XojoIntrospection(OrigName = "CalculateHeparinConcentrationAtACT", OrigType = "Double", Scope = "Public")
		fun calculateheparinconcentrationatact(actcurrent: xojonumber, preheparinact: xojonumber,
		    slope: xojonumber): xojonumber {
			if (!_viewinitialized) {
				throw androidexception("Cannot call a method that returns a value on a Screen that is not yet initialized.")
			}

			return self.calculateheparinconcentrationatact(actcurrent, preheparinact, slope)
		}

		@XojoIntrospection(OrigName = "calculateHeparinDoseForACT", OrigType = "Double", Scope = "Public")
		fun calculateheparindoseforact(actdesired: xojonumber, actcurrent: xojonumber, slope: xojonumber,
		    bloodvolume: xojonumber): xojonumber {
			if (!_viewinitialized) {
				throw androidexception("Cannot call a method that returns a value on a Screen that is not yet initialized.")
			}

			return self.calculateheparindoseforact(actdesired, actcurrent, slope, bloodvolume)
		}

		@XojoIntrospection(OrigName = "calculateNewAverage", OrigType = "Double", Scope = "Public")
		fun calculatenewaverage(oldaverage: xojonumber, numberofobservations: xojonumber,
		    currentslope: xojonumber): xojonumber {
			if (!_viewinitialized) {
				throw androidexception("Cannot call a method that returns a value on a Screen that is not yet initialized.")
			}

			return self.calculatenewaverage(oldaverage, numberofobservations, currentslope)
		}

		@XojoIntrospection(OrigName = "calculateProtamineDose", OrigType = "Double", Scope = "Public")
		fun calculateprotaminedose(preprotamineact: xojonumber, preheparinact: xojonumber, slope: xojonumber,
		    ebv: xojonumber): xojonumber {
			if (!_viewinitialized) {
				throw androidexception("Cannot call a method that returns a value on a Screen that is not yet initialized.")
			}

			return self.calculateprotaminedose(preprotamineact, preheparinact, slope, ebv)
		}

		@XojoIntrospection(OrigName = "calculateSlope", OrigType = "Double", Scope = "Public")
		fun calculateslope(actpreheparin: xojonumber, actpostheparin: xojonumber, ebv: xojonumber,
		    initialheparindose: xojonumber): xojonumber {
			if (!_viewinitialized) {
				throw androidexception("Cannot call a method that returns a value on a Screen that is not yet initialized.")
			}

			return self.calculateslope(actpreheparin, actpostheparin, ebv, initialheparindose)
		}

		/**
		 * When the view is not ready, void mirrors like this one queue a lambda. onCreate runs the
		 * queue in insertion order once setup is done and then empties it, so the call lands on
		 * the newly created screen through self.
		 */
		@XojoIntrospection(OrigName = "copyToCurrentACTField", OrigType = "", Scope = "Private")
		fun copytocurrentactfield() {
			if (!_viewinitialized) {
				_deferredmethodlist.add { self.copytocurrentactfield() }
				return
			}
			self.copytocurrentactfield()
		}

		@XojoIntrospection(OrigName = "displayEmptyFieldMessage", OrigType = "", Scope = "Private")
		fun displayemptyfieldmessage() {
			if (!_viewinitialized) {
				_deferredmethodlist.add { self.displayemptyfieldmessage() }
				return
			}
			self.displayemptyfieldmessage()
		}

        @XojoIntrospection(OrigName = "enableTextEntry", OrigType = "", Scope = "Private")
        public fun enabletextentry(enabled: Boolean) {
            if (!_viewinitialized) {
                // Run again once the view has been initialized.
                _deferredmethodlist.add { enabletextentry(enabled) }
                return
            }
            self.enabletextentry(enabled)
        }

        /**
         * Casts the variant's value to setupwindow. A null variant fails at the non-null assertion
         * with NullPointerException, and a value of another type fails with ClassCastException.
         */
        public operator fun invoke(tocast: xojovariant?): setupwindow = tocast!!.variantvalue as com.syvotix.heparinheuristics.setupwindow

        /**
         * Starts a new full-screen setupwindow activity from the current activity. The screen is
         * built later by onCreate, so the companion control fields are not usable yet when this
         * returns.
         */
        public fun show(makecurrent: Boolean) {
            _isModal = false
            val activity = mobileapplication.currentActivity()
            val `intent` = Intent(activity, setupwindow::class.java)
            // With makecurrent, NEW_TASK plus CLEAR_TASK removes the task's existing activities,
            // so this screen becomes the task's only entry and Back does not return to the caller.
            if (makecurrent) {
                `intent`.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            activity.startActivity(`intent`)
        }

        /**
         * Marks the next screen as modal, so onCreate applies the dialog theme and sizes the
         * window to 90% of the display width by 80% of its height.
         */
        public fun showmodal() {
            _isModal = true
            val activity = mobileapplication.currentActivity()
            activity.startActivity(Intent(activity, setupwindow::class.java))
        }

        /**
         * Other code can call this mirror; before any screen is ready the write is queued and
         * happens during the next onCreate, after the controls exist.
         */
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

  /**
   * Builds the screen in a fixed order: theme, content view, dialog size, then the shared control
   * references with their lock flags, names and event hooks, then the toolbars, title and opening
   * hook, and last any calls queued before a view existed.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme is set before super.onCreate and setContentView because Android applies it when
    // the window and its views are created; setting it later would not restyle them.
    if (_isModal) {
      setTheme(R.style.AppTheme_Dialog)
    } else {
      setTheme(R.style.AppTheme_NoActionBar)
    }
    val metrics = resources.displayMetrics
    // A 1080 by 2400 pixel display gives a 972 by 1920 pixel dialog, and toInt truncates any
    // fraction of a pixel.
    val dialogwidth = (metrics.widthPixels * 0.90).toInt()
    val dialogheight = (metrics.heightPixels * 0.80).toInt()
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_setupwindow)
    if (_isModal) {
      // Only a modal screen is resized; a full screen keeps the window size given by its theme.
      window.setLayout(dialogwidth, dialogheight)
    }
    self = this
    _OwnerLayoutID = R.id._ownerLayout
    sharingpanel1 = mobilesharingpanel()
    sharingpanel1._setName(invoke("sharingpanel1"))
    // Each control gets the same steps: store the view in its companion field, set its four lock
    // flags, give it its name and attach any event handlers.
    calculatebutton = findViewById(R.id.calculatebutton)
    calculatebutton.lockleft = true
    calculatebutton.locktop = true
    calculatebutton.lockright = true
    calculatebutton.lockbottom = false
    findViewById<mobilebutton>(R.id.calculatebutton)._setName(invoke("calculatebutton"))
    findViewById<mobilebutton>(R.id.calculatebutton).hook_pressed(this::calculatebutton_pressed)
    currentactlabel = findViewById(R.id.currentactlabel)
    currentactlabel.lockleft = true
    currentactlabel.locktop = true
    currentactlabel.lockright = false
    currentactlabel.lockbottom = false
    findViewById<mobilelabel>(R.id.currentactlabel)._setName(invoke("currentactlabel"))
    currentacttextfield = findViewById(R.id.currentacttextfield)
    // Text fields also receive their enclosing layout, found through the matching _parent_ id.
    currentacttextfield._parentLayout = findViewById(R.id._parent_currentacttextfield)
    currentacttextfield.lockleft = true
    currentacttextfield.locktop = true
    currentacttextfield.lockright = false
    currentacttextfield.lockbottom = false
    findViewById<mobiletextfield>(R.id.currentacttextfield)._setName(invoke("currentacttextfield"))
    desiredactlabel = findViewById(R.id.desiredactlabel)
    desiredactlabel.lockleft = true
    desiredactlabel.locktop = true
    desiredactlabel.lockright = false
    desiredactlabel.lockbottom = false
    findViewById<mobilelabel>(R.id.desiredactlabel)._setName(invoke("desiredactlabel"))
    findViewById<mobilelabel>(R.id.desiredactlabel).hook_opening(this::desiredactlabel_opening)
    desiredacttextfield = findViewById(R.id.desiredacttextfield)
    desiredacttextfield._parentLayout = findViewById(R.id._parent_desiredacttextfield)
    desiredacttextfield.lockleft = true
    desiredacttextfield.locktop = true
    desiredacttextfield.lockright = false
    desiredacttextfield.lockbottom = false
    findViewById<mobiletextfield>(R.id.desiredacttextfield)._setName(invoke("desiredacttextfield"))
    findViewById<mobiletextfield>(R.id.desiredacttextfield).hook_textchanged(this::desiredacttextfield_textchanged)
    heightlabel = findViewById(R.id.heightlabel)
    heightlabel.lockleft = true
    heightlabel.locktop = true
    heightlabel.lockright = false
    heightlabel.lockbottom = false
    findViewById<mobilelabel>(R.id.heightlabel)._setName(invoke("heightlabel"))
    heighttextfield = findViewById(R.id.heighttextfield)
    heighttextfield._parentLayout = findViewById(R.id._parent_heighttextfield)
    heighttextfield.lockleft = true
    heighttextfield.locktop = true
    heighttextfield.lockright = false
    heighttextfield.lockbottom = false
    findViewById<mobiletextfield>(R.id.heighttextfield)._setName(invoke("heighttextfield"))
    heparinboluslabel = findViewById(R.id.heparinboluslabel)
    heparinboluslabel.lockleft = true
    heparinboluslabel.locktop = true
    heparinboluslabel.lockright = false
    heparinboluslabel.lockbottom = false
    findViewById<mobilelabel>(R.id.heparinboluslabel)._setName(invoke("heparinboluslabel"))
    heparinforacttextfield = findViewById(R.id.heparinforacttextfield)
    heparinforacttextfield._parentLayout = findViewById(R.id._parent_heparinforacttextfield)
    heparinforacttextfield.lockleft = true
    heparinforacttextfield.locktop = true
    heparinforacttextfield.lockright = false
    heparinforacttextfield.lockbottom = false
    findViewById<mobiletextfield>(R.id.heparinforacttextfield)._setName(invoke("heparinforacttextfield"))
    heparinfordesiredactlabel = findViewById(R.id.heparinfordesiredactlabel)
    heparinfordesiredactlabel.lockleft = true
    heparinfordesiredactlabel.locktop = true
    heparinfordesiredactlabel.lockright = false
    heparinfordesiredactlabel.lockbottom = false
    findViewById<mobilelabel>(R.id.heparinfordesiredactlabel)._setName(invoke("heparinfordesiredactlabel"))
    findViewById<mobilelabel>(R.id.heparinfordesiredactlabel).hook_opening(this::heparinfordesiredactlabel_opening)
    initialdosebutton = findViewById(R.id.initialdosebutton)
    initialdosebutton.lockleft = true
    initialdosebutton.locktop = true
    initialdosebutton.lockright = true
    initialdosebutton.lockbottom = false
    findViewById<mobilebutton>(R.id.initialdosebutton)._setName(invoke("initialdosebutton"))
    findViewById<mobilebutton>(R.id.initialdosebutton).hook_pressed(this::initialdosebutton_pressed)
    findViewById<mobilebutton>(R.id.initialdosebutton).hook_opening(this::initialdosebutton_opening)
    postheparinlabel = findViewById(R.id.postheparinlabel)
    postheparinlabel.lockleft = true
    postheparinlabel.locktop = true
    postheparinlabel.lockright = false
    postheparinlabel.lockbottom = false
    findViewById<mobilelabel>(R.id.postheparinlabel)._setName(invoke("postheparinlabel"))
    postheparintextfield = findViewById(R.id.postheparintextfield)
    postheparintextfield._parentLayout = findViewById(R.id._parent_postheparintextfield)
    postheparintextfield.lockleft = true
    postheparintextfield.locktop = true
    postheparintextfield.lockright = false
    postheparintextfield.lockbottom = false
    findViewById<mobiletextfield>(R.id.postheparintextfield)._setName(invoke("postheparintextfield"))
    findViewById<mobiletextfield>(R.id.postheparintextfield).hook_textchanged(
        this::postheparintextfield_textchanged)
    preheparinlabel = findViewById(R.id.preheparinlabel)
    preheparinlabel.lockleft = true
    preheparinlabel.locktop = true
    preheparinlabel.lockright = false
    preheparinlabel.lockbottom = false
    findViewById<mobilelabel>(R.id.preheparinlabel)._setName(invoke("preheparinlabel"))
    preheparintextfield = findViewById(R.id.preheparintextfield)
    preheparintextfield._parentLayout = findViewById(R.id._parent_preheparintextfield)
    preheparintextfield.lockleft = true
    preheparintextfield.locktop = true
    preheparintextfield.lockright = false
    preheparintextfield.lockbottom = false
    findViewById<mobiletextfield>(R.id.preheparintextfield)._setName(invoke("preheparintextfield"))
    protaminelabel = findViewById(R.id.protaminelabel)
    protaminelabel.lockleft = true
    protaminelabel.locktop = true
    protaminelabel.lockright = false
    protaminelabel.lockbottom = false
    findViewById<mobilelabel>(R.id.protaminelabel)._setName(invoke("protaminelabel"))
    protaminetextfield = findViewById(R.id.protaminetextfield)
    protaminetextfield._parentLayout = findViewById(R.id._parent_protaminetextfield)
    protaminetextfield.lockleft = true
    protaminetextfield.locktop = true
    protaminetextfield.lockright = false
    protaminetextfield.lockbottom = false
    findViewById<mobiletextfield>(R.id.protaminetextfield)._setName(invoke("protaminetextfield"))
    weightlabel = findViewById(R.id.weightlabel)
    weightlabel.lockleft = true
    weightlabel.locktop = true
    weightlabel.lockright = false
    weightlabel.lockbottom = false
    findViewById<mobilelabel>(R.id.weightlabel)._setName(invoke("weightlabel"))
    weighttextfield = findViewById(R.id.weighttextfield)
    weighttextfield._parentLayout = findViewById(R.id._parent_weighttextfield)
    weighttextfield.lockleft = true
    weighttextfield.locktop = true
    weighttextfield.lockright = false
    weighttextfield.lockbottom = false
    findViewById<mobiletextfield>(R.id.weighttextfield)._setName(invoke("weighttextfield"))
    aboutbutton1 = findViewById(R.id.aboutbutton1)
    aboutbutton1.lockleft = true
    aboutbutton1.locktop = true
    aboutbutton1.lockright = true
    aboutbutton1.lockbottom = true
    findViewById<mobilebutton>(R.id.aboutbutton1)._setName(invoke("aboutbutton1"))
    findViewById<mobilebutton>(R.id.aboutbutton1).hook_pressed(this::aboutbutton1_pressed)
    resetbutton1 = findViewById(R.id.resetbutton1)
    resetbutton1.lockleft = true
    resetbutton1.locktop = true
    resetbutton1.lockright = true
    resetbutton1.lockbottom = false
    findViewById<mobilebutton>(R.id.resetbutton1)._setName(invoke("resetbutton1"))
    findViewById<mobilebutton>(R.id.resetbutton1).hook_pressed(this::resetbutton1_pressed)
    bolusgiventextfield = findViewById(R.id.bolusgiventextfield)
    bolusgiventextfield._parentLayout = findViewById(R.id._parent_bolusgiventextfield)
    bolusgiventextfield.lockleft = true
    bolusgiventextfield.locktop = true
    bolusgiventextfield.lockright = false
    bolusgiventextfield.lockbottom = false
    findViewById<mobiletextfield>(R.id.bolusgiventextfield)._setName(invoke("bolusgiventextfield"))
    l_initialinfusionrate = findViewById(R.id.l_initialinfusionrate)
    l_initialinfusionrate.lockleft = true
    l_initialinfusionrate.locktop = true
    l_initialinfusionrate.lockright = false
    l_initialinfusionrate.lockbottom = false
    findViewById<mobilelabel>(R.id.l_initialinfusionrate)._setName(invoke("l_initialinfusionrate"))
    segmentedbutton1 = findViewById(R.id.segmentedbutton1)
    segmentedbutton1.lockleft = true
    segmentedbutton1.locktop = true
    segmentedbutton1.lockright = false
    segmentedbutton1.lockbottom = false
    findViewById<mobilesegmentedbutton>(R.id.segmentedbutton1)._setName(
        invoke("segmentedbutton1"))
    findViewById<mobilesegmentedbutton>(R.id.segmentedbutton1).hook_pressed(
        this::segmentedbutton1_pressed)
    // Set only after every control field has been assigned, so companion calls from here on reach
    // wired controls instead of being queued.
    _viewinitialized = true
    val navtoolbartmp = findViewById<mobilenavigationtoolbar>(R.id._navtoolbar)
    navtoolbartmp.setOnMenuItemClickListener(this)
    navigationtoolbar = navtoolbartmp
    // Both toolbars are connected to this screen's menu listener and stored on the screen, but
    // they are left invisible.
    findViewById<mobilenavigationtoolbar>(R.id._navtoolbar).visibility = View.INVISIBLE
    // The built-in title applies unless the companion title was set to non-empty text before this
    // screen opened.
    title = invoke("Heparin Heuristics")
    if (!(setupwindow.title.isempty())) {
      title = setupwindow.title
    }
    // The navigation bar defaults to on. A value set through the companion replaces it only when
    // _hasnavigationbarset shows that the setter has run.
    hasnavigationbar = true
    if (_hasnavigationbarset) {
      hasnavigationbar = setupwindow.hasnavigationbar
    }
    val toolbartmp = findViewById<mobilebottomtoolbar>(R.id._bottomtoolbar)
    toolbartmp.setOnMenuItemClickListener(this)
    toolbar = toolbartmp
    findViewById<mobilebottomtoolbar>(R.id._bottomtoolbar).visibility = View.INVISIBLE
    // The opening handler resets calciterations to 1, so each newly opened screen allows one
    // defaults update.
    hook_opening(this::setupwindow_opening)
    // Queued calls run only after every control and hook is in place, and the list is then cleared
    // so each queued call runs once, on this screen.
    for (deferredmethod in _deferredmethodlist) {
      deferredmethod()
    }
    _deferredmethodlist.clear()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clearing the shared flag makes later companion calls queue or throw until another screen
    // finishes onCreate, instead of reaching the views of this destroyed screen.
    _viewinitialized = false
  }

  /**
   * Permission results go straight to the base class; this screen adds no handling of its own.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  /**
   * The instance show forwards to the companion, so it starts a new activity rather than reusing
   * this one.
   */
  override fun show(makecurrent: Boolean) {
    Companion.show(makecurrent)
  }

	/**
	 * Opens the about screen. A NullPointerException raised while showing it is rethrown as
	 * nilobjectexception, the conversion used throughout this class.
	 */
	private fun aboutbutton1_pressed(me: Any?) {
		val button = me as mobilebutton
		try {
			aboutscreen.show()
		} catch (e: NullPointerException) {
			throw nilobjectexception()
		}
	}

	/**
	 * Reads five fields and derives slope, heparin dose and protamine dose wherever their inputs
	 * are non-zero. It then folds the slope into the selected anticoagulant's running average and,
	 * on the first successful press since the screen opened or was reset, writes the defaults. A
	 * missing input leaves its value at 0.0, and each dependent step then skips.
	 */
	private fun calculatebutton_pressed(me: Any?) {
		val button = me as mobilebutton
		var instr: xojostring
		var slope: xojonumber
		var desiredact: xojonumber
		var currentact: xojonumber
		var preheparinact: xojonumber
		var protaminedose: xojonumber
		var heparindose: xojonumber
		var intdose: xojonumber
		var initialinfusionrate: xojonumber

		// The post-heparin and bolus fields stay disabled until enabletextentry(true) runs, either
		// through reset or through an empty-field message.
		var textfield = findViewById<View>(R.id.postheparintextfield) as mobiletextfield?
		textfield!!.enabled = false
		textfield = findViewById<View>(R.id.bolusgiventextfield) as mobiletextfield?
		textfield!!.enabled = false

		// Every input starts at 0.0, so a field that is never parsed because it is empty leaves a
		// zero that the guards below treat as missing.
		slope = xojonumber(invoke(0.0), _doubletype)
		protaminedose = xojonumber(invoke(0.0), _doubletype)
		intdose = xojonumber(invoke(0.0), _doubletype)
		preheparinact = xojonumber(invoke(0.0), _doubletype)
		desiredact = xojonumber(invoke(0.0), _doubletype)
		currentact = xojonumber(invoke(0.0), _doubletype)

		// Text that is only whitespace counts as empty. An empty field shows the warning, and
		// displayemptyfieldmessage also clears every field through enabletextentry(true). Each
		// field checked after that in this handler is then found empty too and repeats the
		// warning.
		val preheparinempty = try {
			(findViewById<View>(R.id.preheparintextfield) as mobiletextfield?)!!.text.trim() == invoke("")
		} catch(e: NullPointerException) {
			throw nilobjectexception()
		}
		if (!preheparinempty) {
			preheparinact = xojonumber(try {
				_doublefromstring((findViewById<View>(R.id.preheparintextfield) as mobiletextfield?)!!.text)
			} catch(e: NullPointerException) {
				throw nilobjectexception()
			}, _doubletype)
		} else {
			displayemptyfieldmessage()
		}

		val postheparinempty = try {
			(findViewById<View>(R.id.postheparintextfield) as mobiletextfield?)!!.text.trim() == invoke("")
		} catch(e: NullPointerException) {
			throw nilobjectexception()
		}
		if (!postheparinempty) {
			// protaminedose holds the parsed post-heparin ACT at this point. It is passed as the
			// post-heparin argument of calculateslope and is only replaced by the computed
			// protamine dose further down.
			protaminedose = xojonumber(try {
				_doublefromstring((findViewById<View>(R.id.postheparintextfield) as mobiletextfield?)!!.text)
			} catch(e: NullPointerException) {
				throw nilobjectexception()
			}, _doubletype)
		} else {
			displayemptyfieldmessage()
		}

		val bolusgivenempty = try {
			(findViewById<View>(R.id.bolusgiventextfield) as mobiletextfield?)!!.text.trim() == invoke("")
		} catch(e: NullPointerException) {
			throw nilobjectexception()
		}
		if (!bolusgivenempty) {
			// intdose first holds the bolus given, which is the dose divisor of the slope. It is
			// reused below for the whole-number form of each result.
			intdose = xojonumber(try {
				_doublefromstring((findViewById<View>(R.id.bolusgiventextfield) as mobiletextfield?)!!.text)
			} catch(e: NullPointerException) {
				throw nilobjectexception()
			}, _doubletype)
		} else {
			displayemptyfieldmessage()
		}

		val desiredactempty = try {
			(findViewById<View>(R.id.desiredacttextfield) as mobiletextfield?)!!.text.trim() == invoke("")
		} catch(e: NullPointerException) {
			throw nilobjectexception()
		}
		if (!desiredactempty) {
			desiredact = xojonumber(try {
				_doublefromstring((findViewById<View>(R.id.desiredacttextfield) as mobiletextfield?)!!.text)
			} catch(e: NullPointerException) {
				throw nilobjectexception()
			}, _doubletype)
		} else {
			displayemptyfieldmessage()
		}

		val currentactempty = try {
			(findViewById<View>(R.id.currentacttextfield) as mobiletextfield?)!!.text.trim() == invoke("")
		} catch(e: NullPointerException) {
			throw nilobjectexception()
		}
		if (!currentactempty) {
			currentact = xojonumber(try {
				_doublefromstring((findViewById<View>(R.id.currentacttextfield) as mobiletextfield?)!!.text)
			} catch(e: NullPointerException) {
				throw nilobjectexception()
			}, _doubletype)
		} else {
			displayemptyfieldmessage()
		}

		initialinfusionrate = xojonumber(invoke(0.0), _doubletype)

		heparindose = xojonumber(invoke(0.0), _doubletype)

		// estimatedbloodvolume is non-zero only after the sex segment handler has computed it from
		// a non-zero height and weight.
		if (estimatedbloodvolume != invoke(0) && preheparinact != invoke(0) && protaminedose != invoke(0) && intdose != invoke(0)) {
			// With a pre-heparin ACT of 120 s, a post-heparin ACT of 400 s, a bolus of 25000 and a
			// blood volume of 5000, the slope is (400 - 120) / 25000 * 5000 = 56.
			slope = xojonumber(calculateslope(preheparinact, protaminedose, estimatedbloodvolume, intdose), _doubletype)
		}
		// This step needs a non-zero slope, so it runs only when the slope step above succeeded
		// during this same press.
		if (desiredact != invoke(0) && currentact != invoke(0) && slope != invoke(0) && estimatedbloodvolume != invoke(0)) {
			// Continuing the example, a desired ACT of 480 and a current ACT of 400 give (480 -
			// 400) * 5000 / 56, about 7142.86.
			heparindose = xojonumber(calculateheparindoseforact(desiredact, currentact, slope, estimatedbloodvolume), _doubletype)
			// The integer form is what the heparin field shows; heparindose keeps the unconverted
			// value.
			intdose = xojonumber(heparindose, _integertype)
			textfield = (findViewById<View>(R.id.heparinforacttextfield) as mobiletextfield?)!!
			instr = try {
				intdose.tostring()
			} catch(e: NullPointerException) {
				throw nilobjectexception()
			}
			textfield.text = xojostring(instr)
		}
		// This guard does not test desiredact, so the protamine dose is still computed when the
		// heparin dose step above was skipped.
		if (currentact != invoke(0) && preheparinact != invoke(0) && slope != invoke(0) && estimatedbloodvolume != invoke(0)) {
			// currentact serves as the pre-protamine ACT. calculateprotaminedose shows its own
			// message with the ratio table before the whole-number result is written to the
			// protamine field.
			protaminedose = xojonumber(calculateprotaminedose(currentact, preheparinact, slope, estimatedbloodvolume), _doubletype)
			intdose = xojonumber(protaminedose, _integertype)
			textfield = (findViewById<View>(R.id.protaminetextfield) as mobiletextfield?)!!
			instr = try {
				intdose.tostring()
			} catch(e: NullPointerException) {
				throw nilobjectexception()
			}
			textfield.text = xojostring(instr)
		}

		// Fold the new slope into the running average of the selected anticoagulant
		if (desiredact != invoke(0) && preheparinact != invoke(0) && slope != invoke(0)) {
			// Only the first set flag is used, checked in this order: aspirin, apixaban,
			// dabigatran, edoxaban, no anticoagulant, rivaroxaban, warfarin. If no flag is set, no
			// average changes. A drug's observation count grows by one each time its average is
			// recomputed, whether or not calculatenewaverage accepted the new slope.
			if (aspirinflag) {
				aspirin = xojonumber(calculatenewaverage(aspirin, n_aspirin, slope), _doubletype)
				n_aspirin = xojonumber(n_aspirin + invoke(1), _integertype)
			} else if (apixabanflag) {
				apixaban = xojonumber(calculatenewaverage(apixaban, n_apixaban, slope), _doubletype)
				n_apixaban = xojonumber(n_apixaban + invoke(1), _integertype)
			} else if (dabigatranflag) {
				dabigatran = xojonumber(calculatenewaverage(dabigatran, n_dabigatran, slope), _doubletype)
				n_dabigatran = xojonumber(n_dabigatran + invoke(1), _integertype)
			} else if (edoxabanflag) {
				edoxaban = xojonumber(calculatenewaverage(edoxaban, n_edoxaban, slope), _doubletype)
				n_edoxaban = xojonumber(n_edoxaban + invoke(1), _integertype)
			} else if (nooacflag) {
				nooac = xojonumber(calculatenewaverage(nooac, n_nooac, slope), _doubletype)
				n_nooac = xojonumber(n_nooac + invoke(1), _integertype)
			} else if (rivaroxabanflag) {
				rivaroxaban = xojonumber(calculatenewaverage(rivaroxaban, n_rivaroxaban, slope), _doubletype)
				n_rivaroxaban = xojonumber(n_rivaroxaban + invoke(1), _integertype)
			} else if (warfarinflag) {
				warfarin = xojonumber(calculatenewaverage(warfarin, n_warfarin, slope), _doubletype)
				n_warfarin = xojonumber(n_warfarin + invoke(1), _integertype)
			}
		} else {
			// Shown when the desired ACT, the pre-heparin ACT or the slope is still zero, which
			// covers empty fields and a blood volume that was never computed.
			messagebox(invoke("Unable To Get Slope"))
		}
		// Defaults are written only when a slope was obtained and calciterations is exactly 1. It is
		// then moved to 2, so later presses always take the else branch.
		if (calciterations == invoke(1) && desiredact != invoke(0) && preheparinact != invoke(0) && slope != invoke(0)) {
			// updatedefaults writes the average and count updated just above, so the averaging
			// step has to come first.
			updatedefaults()
			messagebox(invoke("Default Value for slope modified"))
			calciterations = xojonumber(calciterations + invoke(1), _integertype)
		} else {
			// Shown on every press after the first successful one until reset or reopening, and on
			// any press that produced no slope.
			messagebox(invoke("Default Value for slope NOT  modified"))
		}
	}
	
	/**
	 * Casts its sender and changes nothing else; the same holds for the two handlers after it.
	 */
	private fun desiredactlabel_opening(me: Any?) {
		val label = me as mobilelabel
	}

	private fun desiredacttextfield_textchanged(me: Any?) {
		val textfield = me as mobiletextfield
	}

	private fun heparinfordesiredactlabel_opening(me: Any?) {
		val label = me as mobilelabel
	}

    /**
     * While a positive initialheparindose exists, opening this button shows a suggested infusion
     * rate of one third of that dose as a whole number and copies the dose into the heparin field.
     * A dose of 30000 gives a rate of 10000.
     */
    private fun initialdosebutton_opening(me: Any?) {
        val button = me as mobilebutton
        if (initialheparindose > 0.invoke()) {
            val heparindosemlh: xojonumber = xojonumber((initialheparindose / 3.invoke()), _integertype)
            val lInitialInfusionRate: mobilelabel = findViewById<mobilelabel>(R.id.l_initialinfusionrate)
            lInitialInfusionRate.text = xojostring(try {
                "Suggested initial infusion rate is ".invoke() + heparindosemlh.tostring()
            } catch (e: NullPointerException) {
                throw nilobjectexception()
            })
            val heparinForACTTextField: mobiletextfield = findViewById<mobiletextfield>(R.id.heparinforacttextfield)
            heparinForACTTextField.text = xojostring(try {
                initialheparindose.tostring()
            } catch (e: NullPointerException) {
                throw nilobjectexception()
            })
        }
    }

    /**
     * Needs non-zero pre-heparin and desired ACTs. With both present it locks the height, weight
     * and both ACT fields, hides itself and opens the heparin dose view; otherwise it only shows a
     * warning.
     */
    private fun initialdosebutton_pressed(me: Any?) {
        val button = me as mobilebutton
        // tointeger converts the text, so the zero test below compares whole-number values.
        actpreheparin = xojonumber(try {
            findViewById<mobiletextfield>(R.id.preheparintextfield).text.tointeger()
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }, _integertype)
        actdesired = xojonumber(try {
            findViewById<mobiletextfield>(R.id.desiredacttextfield).text.tointeger()
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }, _integertype)
        if (actpreheparin == 0.invoke() || actdesired == 0.invoke()) {
            messagebox(xojostring(xojostring(xojostring("Warning".invoke() + endofline() +
                    "Please make sure the following fields are completed before proceeding: ".invoke() + endofline()) +
                    "Height, Weight, Sex".invoke() + endofline()) +
                    "pre-Heparin ACT and desired ACT ".invoke() + endofline()))
        }  else {
            // These four fields stay locked until enabletextentry(true) runs. The sex segment and
            // the bolus and post-heparin fields stay enabled.
            findViewById<mobiletextfield>(R.id.preheparintextfield).enabled = false
            findViewById<mobiletextfield>(R.id.desiredacttextfield).enabled = false
            findViewById<mobiletextfield>(R.id.weighttextfield).enabled = false
            findViewById<mobiletextfield>(R.id.heighttextfield).enabled = false
            findViewById<mobilebutton>(R.id.initialdosebutton).visible = false

            try {
                // heparindoseview opens last, after the fields are locked and the button is
                // hidden.
                heparindoseview.show()
            } catch (e: NullPointerException) {
                throw nilobjectexception()
            }
        }
        // Repeats the fill step of the opening handler with whatever initialheparindose holds when
        // the press finishes, and does nothing while that dose is zero or negative.
        if (initialheparindose > 0.invoke()) {
            val heparindosemlh: xojonumber = xojonumber((initialheparindose / 3.invoke()), _integertype)
            val lInitialInfusionRate: mobilelabel = findViewById<mobilelabel>(R.id.l_initialinfusionrate)
            lInitialInfusionRate.text = xojostring(try {
                "Suggested initial infusion rate is ".invoke() + heparindosemlh.tostring()
            } catch (e: NullPointerException) {
                throw nilobjectexception()
            })
            val heparinForACTTextField: mobiletextfield = findViewById<mobiletextfield>(R.id.heparinforacttextfield)
            heparinForACTTextField.text = xojostring(try {
                initialheparindose.tostring()
            } catch (e: NullPointerException) {
                throw nilobjectexception()
            })
        }
    }

    /**
     * Every edit to the post-heparin ACT overwrites the current ACT field with the same text, so
     * both ACTs match until the current field itself is edited.
     */
    private fun postheparintextfield_textchanged(me: Any?) {
        val textfield = me as mobiletextfield
        copytocurrentactfield()
    }

    /**
     * Clears and re-enables the inputs, shows the initial dose button again and sets
     * calciterations back to 1, so the next successful calculation may write defaults once more.
     */
    private fun resetbutton1_pressed(me: Any?) {
        val button = me as mobilebutton
        enabletextentry (true.invoke())
        findViewById<mobilebutton>(R.id.initialdosebutton).visible = true
        // This is the same reset of calciterations that setupwindow_opening performs when the
        // screen opens.
        calciterations = xojonumber(1.invoke(), _integertype)
    }

    /**
     * Segment 0 means male and any other index means female. When height and weight are both
     * non-zero, the handler stores the estimated blood volume that the calculate handler requires.
     */
    private fun segmentedbutton1_pressed(me: Any?, segmentindex: xojonumber) {
        val segmentedbutton = me as mobilesegmentedbutton
        var ht: xojonumber = xojonumber(0.0.invoke(), _doubletype)
        var wt: xojonumber = xojonumber(0.0.invoke(), _doubletype)
        var gender: xojostring = "".invoke()
        val isMale = try {
            segmentedbutton.selectedsegmentindex == 0.invoke()
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        if (isMale) {
            gender = xojostring("Male".invoke())
        } else {
            gender = xojostring("Female".invoke())
        }
        val heightEmpty = try {
            findViewById<mobiletextfield>(R.id.heighttextfield).text.trim() == "".invoke()
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        if (!heightEmpty) {
            ht = try {
                xojonumber(_doublefromstring(findViewById<mobiletextfield>(R.id.heighttextfield).text), _doubletype)
            } catch (e: NullPointerException) {
                throw nilobjectexception()
            }
        } else {
            // The message clears all fields, so weight is then found empty as well and ht stays
            // 0.0, which leaves estimatedbloodvolume unchanged.
            this.displayemptyfieldmessage()
        }
        val weightEmpty = try {
            findViewById<mobiletextfield>(R.id.weighttextfield).text.trim() == "".invoke()
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        if (!weightEmpty) {
            wt = try {
                xojonumber(_doublefromstring(findViewById<mobiletextfield>(R.id.weighttextfield).text), _doubletype)
            } catch (e: NullPointerException) {
                throw nilobjectexception()
            }
        } else {
            this.displayemptyfieldmessage()
        }
        // A previously computed estimatedbloodvolume is kept when either value is zero.
        if (ht != 0.invoke() && wt != 0.invoke()) {
            estimatedbloodvolume = xojonumber(calculateestimatedbloodvolume(ht, wt, gender), _doubletype)
        }
    }

    /**
     * Sets calciterations to 1 each time the screen opens, which enables one defaults write for
     * that opening.
     */
    private fun setupwindow_opening(me: Any?) {
        calciterations = xojonumber(1.invoke(), _integertype)
    }

    /**
     * Scales the current rate by the ratio of desired to current ACT and floors the result to a
     * whole number. A rate of 20 with a desired ACT of 450 and a current ACT of 300 gives 20 + 20
     * * (1.5 - 1) = 30.
     */
    @XojoIntrospection(OrigName = "CalculateAdjustedInfusionRate", OrigType = "Double", Scope = "Public")
    fun calculateadjustedinfusionrate(currentinfusionrate: xojonumber, actdesired: xojonumber, actcurrent: xojonumber): xojonumber {
        var rate: xojonumber = xojonumber(0, _integertype)
        rate = xojonumber(floor((currentinfusionrate + (currentinfusionrate * ((actdesired / actcurrent) - 1.0.invoke())))), _integertype)
        return rate
    }

    /**
     * Adds a cubed height term, with height divided by 100 first, a weight term and a constant,
     * each with coefficients chosen by sex, then multiplies by 1000. A male of 175 and 80 gives
     * 0.3669 * 1.75^3 + 0.03219 * 80 + 0.6041, about 5.146, so about 5146. A female of 160 and 60
     * gives about 3627.
     */
    @XojoIntrospection(OrigName = "calculateEstimatedBloodVolume", OrigType = "Double", Scope = "Public")
    fun calculateestimatedbloodvolume(height: xojonumber, weight: xojonumber, sex: xojostring): xojonumber {
        var ebv: xojonumber = xojonumber(0.0.invoke(), _doubletype)
        // Sex must be exactly "Female" or "Male". Any other text leaves ebv at 0.0, the method
        // returns 0, and the calculate handler's formulas are then skipped.
        if (sex == "Female".invoke()) {
            ebv = xojonumber(((0.3561.invoke() * pow(height / 100.invoke(), 3.0.invoke())) + (0.03308.invoke() * weight) + 0.1833.invoke()), _doubletype)
        } else if (sex == "Male".invoke()) {
            ebv = xojonumber(((0.3669.invoke() * pow(height / 100.invoke(), 3.0.invoke())) + (0.03219.invoke() * weight) + 0.6041.invoke()), _doubletype)
        }
        return xojonumber((1000.invoke() * ebv), _doubletype)
    }

    /**
     * Divides the ACT rise above the pre-heparin baseline by the slope. A current ACT of 400, a
     * pre-heparin ACT of 120 and a slope of 56 give 280 / 56 = 5.0.
     */
    @XojoIntrospection(OrigName = "CalculateHeparinConcentrationAtACT", OrigType = "Double", Scope = "Public")
    fun calculateheparinconcentrationatact(actcurrent: xojonumber, preheparinact: xojonumber, slope: xojonumber): xojonumber {
        var concentration: xojonumber = xojonumber(0.0, _doubletype)

        var actrise: xojonumber
        actrise = actcurrent - preheparinact
        concentration = xojonumber((actrise / slope), _doubletype)

        return concentration
    }

    /**
     * Multiplies the ACT gap still to be closed by the blood volume and divides by the slope. A
     * desired ACT below the current one gives a negative result.
     */
    @XojoIntrospection(OrigName = "calculateHeparinDoseForACT", OrigType = "Double", Scope = "Public")
    fun calculateheparindoseforact(actdesired: xojonumber, actcurrent: xojonumber, slope: xojonumber, bloodvolume: xojonumber): xojonumber {
        var dosemlkg = xojonumber(0.0.invoke(), _doubletype)

        dosemlkg = xojonumber(((actdesired - actcurrent) * bloodvolume / slope), _doubletype)

        return dosemlkg
    }

    /**
     * Adds one observation to a running mean. An old average of 50 over 4 observations with a new
     * slope of 60 gives (200 + 60) / 5 = 52, which is accepted because it moves the mean by 2. A
     * new slope of 250 gives 90, a move of 40, so the old 50 is returned. When calciterations is
     * not 1, the method returns 0.0 without using its arguments.
     */
    @XojoIntrospection(OrigName = "calculateNewAverage", OrigType = "Double", Scope = "Public")
    fun calculatenewaverage(oldaverage: xojonumber, numberofobservations: xojonumber, currentslope: xojonumber): xojonumber {
        var newaverage: xojonumber = 0.0.invoke()
        if (calciterations == 1.invoke()) {
            var newavcalc: xojonumber = (((oldaverage * numberofobservations) + currentslope) / (numberofobservations + 1.invoke()))
            newaverage = xojonumber(newavcalc, _doubletype)
            if (abs(newaverage - oldaverage) < 30.invoke()) {

                return newaverage
            } else {
                return oldaverage
            }
        }
        return newaverage
    }

    /**
     * Finds the heparin concentration at the pre-protamine ACT and scales it by blood volume over
     * 100 to get the active heparin. It shows a message with that amount and with 90% and 80% of
     * it, then returns the amount floored.
     */
    @XojoIntrospection(OrigName = "calculateProtamineDose", OrigType = "Double", Scope = "Public")
    fun calculateprotaminedose(preprotamineact: xojonumber, preheparinact: xojonumber, slope: xojonumber, ebv: xojonumber) : xojonumber {
        var prot = xojonumber(invoke(0.0), _doubletype)
        var dose = xojonumber(0.0, _doubletype)
        var unityFactor = xojonumber(invoke(1), _doubletype)
        var h = xojonumber(invoke(0.0), _doubletype)

        // A pre-protamine ACT of 400, a pre-heparin ACT of 120, a slope of 56 and a blood volume
        // of 5000 give h = 5.0 and prot = 5.0 * 5000 / 100 = 250. The message then lists 250, 225
        // and 200, and the result is 250.
        h = xojonumber(calculateheparinconcentrationatact(actcurrent = preprotamineact, preheparinact = preheparinact, slope = slope), _doubletype)

        prot = xojonumber((h*ebv/invoke(100)), _doubletype)
        // The suggested doses are whole numbers
        var p1 = xojonumber(prot, _integertype)
        var p2 = xojonumber(prot*invoke(0.9), _integertype)
        var p3 = xojonumber(prot*invoke(0.8), _integertype)
        var hinRounded = xojonumber(0.0, _doubletype)
        // h is rounded to two decimals for the message, and left(4) keeps at most the first four
        // characters of its text.
        hinRounded = xojonumber(((round(h*invoke(100))/invoke(100))), _doubletype)
        var msg = try {
            (invoke("Heparin concentration at pre-Protamine ACT is ")+hinRounded.tostring()!!.left(invoke(4))+invoke("UnitsPermL ")+ endofline()+invoke("Active Heparin is:  ")+p1.tostring()+invoke(" mg")+ endofline()+invoke("Suggested Protamine for reversal is :")+ endofline()+invoke("H:P  =    1:1 :  ")+p1.tostring()+invoke(" mg")+ endofline()+invoke("H:P  = 0.9:1 :  ")+p2.tostring()+invoke(" mg")+ endofline()+invoke("H:P  = 0.8:1 :  ")+p3.tostring()+invoke(" mg")+ endofline())
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        try {
            messagebox(msg)
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        // unityFactor is 1, so the result is prot floored.
        return xojonumber(floor(unityFactor*prot), _doubletype)
    }
    /**
     * Divides the ACT rise by the dose given and multiplies by the blood volume.
     * calculatebutton_pressed calls it only when the dose, both ACTs and the blood volume are all
     * non-zero.
     */
    @XojoIntrospection(OrigName = "calculateSlope", OrigType = "Double", Scope = "Public")
    fun calculateslope(actpreheparin: xojonumber, actpostheparin: xojonumber, ebv: xojonumber, initialheparindose: xojonumber): xojonumber{
        var slope = xojonumber(invoke(0.0), _doubletype)
        slope = xojonumber(((actpostheparin-actpreheparin)/initialheparindose)*ebv, _doubletype)
        return slope

    }
    /**
     * Copies the post-heparin ACT text into the current ACT field. It is called from the
     * post-heparin text-changed handler, and through the companion queue when no view exists yet.
     */
    @XojoIntrospection(OrigName = "copyToCurrentACTField", OrigType = "", Scope = "Private")
    fun copytocurrentactfield(){
        val currentacttextfield = findViewById<mobiletextfield>(R.id.currentacttextfield)!!
        val postheparintextfield = try {
            findViewById<mobiletextfield>(R.id.postheparintextfield)!!
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        currentacttextfield.text = xojostring(postheparintextfield.text)
    }
    /**
     * Lists each of six inputs whose trimmed text is empty, shows the list, then calls
     * enabletextentry(true), which clears every field. The checks therefore have to run before
     * that call. Desired ACT is not among the fields checked.
     */
    @XojoIntrospection(OrigName = "displayEmptyFieldMessage", OrigType = "", Scope = "Private")
    fun displayemptyfieldmessage(){
        var m2 = xojostring(invoke("Warning")+ endofline())
        m2 = xojostring(m2 + invoke("Please make sure the following fields are completed before proceeding: ")+ endofline())
        if (try { findViewById<mobiletextfield>(R.id.heighttextfield)!!.text.trim()==invoke("") } catch (e: NullPointerException) { throw nilobjectexception() })
        {
            m2 = xojostring(m2 + invoke("Height")+ endofline())
        }
        if (try { findViewById<mobiletextfield>(R.id.weighttextfield)!!.text.trim()==invoke("") } catch (e: NullPointerException) { throw nilobjectexception() })
        {

            m2 = xojostring(m2 + invoke("Weight")+ endofline())
        }
        if (try { findViewById<mobiletextfield>(R.id.bolusgiventextfield)!!.text.trim()==invoke("") } catch (e: NullPointerException) { throw nilobjectexception() })
        {

            m2 = xojostring(m2 + invoke("Heparin Bolus (IU's)")+ endofline())
        }
        if (try { findViewById<mobiletextfield>(R.id.preheparintextfield)!!.text.trim()==invoke("") } catch (e: NullPointerException) { throw nilobjectexception() })
        {

            m2 = xojostring(m2 + invoke("ACT Pre Heparin (s)")+ endofline())
        }
        if (try { findViewById<mobiletextfield>(R.id.postheparintextfield)!!.text.trim()==invoke("") } catch (e: NullPointerException) { throw nilobjectexception() })
        {

            m2 = xojostring(m2 + invoke("ACT 10 mins Post Heparin (s)")+ endofline())
        }
        if (try { findViewById<mobiletextfield>(R.id.currentacttextfield)!!.text.trim()==invoke("") } catch (e: NullPointerException) { throw nilobjectexception() })
        {

            m2 = xojostring(m2 + invoke("Current ACT (s)")+ endofline())
        }

        messagebox(m2)
        // This call clears every field and selection and clears all anticoagulant flags, so after
        // any empty-field warning the inputs start over.
        enabletextentry(invoke(true))

    }
    /**
     * With true it clears the input and result fields and the infusion label, deselects every sex
     * segment, enables the seven input controls and clears all seven anticoagulant flags. With
     * false it only disables the same seven controls and keeps their text.
     */
    @XojoIntrospection(OrigName = "enableTextEntry", OrigType = "", Scope = "Private")
    fun enabletextentry(enabled: Boolean){
        if (enabled){
            val bolusgiventextfield = findViewById<mobiletextfield>(R.id.bolusgiventextfield)!!
            bolusgiventextfield.text = xojostring(invoke(""))
            val currentacttextfield = findViewById<mobiletextfield>(R.id.currentacttextfield)!!
            currentacttextfield.text = xojostring(invoke(""))
            val desiredacttextfield = findViewById<mobiletextfield>(R.id.desiredacttextfield)!!
            desiredacttextfield.text = xojostring(invoke(""))
            val heighttextfield = findViewById<mobiletextfield>(R.id.heighttextfield)!!
            heighttextfield.text = xojostring(invoke(""))
            val heparinforacttextfield = findViewById<mobiletextfield>(R.id.heparinforacttextfield)!!
            heparinforacttextfield.text = xojostring(invoke(""))
            val postheparintextfield = findViewById<mobiletextfield>(R.id.postheparintextfield)!!
            postheparintextfield.text = xojostring(invoke(""))
            val preheparintextfield = findViewById<mobiletextfield>(R.id.preheparintextfield)!!
            preheparintextfield.text = xojostring(invoke(""))
            val protaminetextfield = findViewById<mobiletextfield>(R.id.protaminetextfield)!!
            protaminetextfield.text = xojostring(invoke(""))
            val weighttextfield = findViewById<mobiletextfield>(R.id.weighttextfield)!!
            weighttextfield.text = xojostring(invoke(""))
            val initialinfusionratelabel = findViewById<mobilelabel>(R.id.l_initialinfusionrate)!!
            initialinfusionratelabel.text = xojostring(invoke(""))

            // With two segments, lastSegment is 1, so the loop deselects indices 0 and 1.
            val lastSegment = try {
                findViewById<mobilesegmentedbutton>(R.id.segmentedbutton1)!!.segmentcount-(invoke(1))
            } catch (e: NullPointerException) {
                throw nilobjectexception()
            }
            for (i in (invoke(0)..lastSegment).step(invoke(1))) {
                val segmentedbutton = findViewById<mobilesegmentedbutton>(R.id.segmentedbutton1)!!
                segmentedbutton.segmentat(i)!!.selected = false
                thread.yield()
            }

            // The current ACT, heparin and protamine fields are not among the controls enabled
            // here; their enabled state is left as it was.
            val bolusField = findViewById<mobiletextfield>(R.id.bolusgiventextfield)!!
            bolusField.enabled = true
            val heightField = findViewById<mobiletextfield>(R.id.heighttextfield)!!
            heightField.enabled = true
            val postHeparinField = findViewById<mobiletextfield>(R.id.postheparintextfield)!!
            postHeparinField.enabled = true
            val preHeparinField = findViewById<mobiletextfield>(R.id.preheparintextfield)!!
            preHeparinField.enabled = true
            val weightField = findViewById<mobiletextfield>(R.id.weighttextfield)!!
            weightField.enabled = true
            val segmentedbutton = findViewById<mobilesegmentedbutton>(R.id.segmentedbutton1)!!
            segmentedbutton.enabled = true
            val desiredActField = findViewById<mobiletextfield>(R.id.desiredacttextfield)!!
            desiredActField.enabled = true

            // With every flag cleared, neither the averaging in calculatebutton_pressed nor
            // updatedefaults changes anything until a flag is set again.
            nooacflag = false
            dabigatranflag = false
            aspirinflag = false
            apixabanflag = false
            edoxabanflag = false
            rivaroxabanflag = false
            warfarinflag = false
        } else {
            val bolusField = findViewById<mobiletextfield>(R.id.bolusgiventextfield)!!
            bolusField.enabled = false
            val heightField = findViewById<mobiletextfield>(R.id.heighttextfield)!!
            heightField.enabled = false
            val postHeparinField = findViewById<mobiletextfield>(R.id.postheparintextfield)!!
            postHeparinField.enabled = false
            val preHeparinField = findViewById<mobiletextfield>(R.id.preheparintextfield)!!
            preHeparinField.enabled = false
            val weightField = findViewById<mobiletextfield>(R.id.weighttextfield)!!
            weightField.enabled = false
            val segmentedbutton = findViewById<mobilesegmentedbutton>(R.id.segmentedbutton1)!!
            segmentedbutton.enabled = false
            val desiredActField = findViewById<mobiletextfield>(R.id.desiredacttextfield)!!
            desiredActField.enabled = false
        }

    }

    // ============================================ 
    // Public Methods
    // ============================================ 
    
    @XojoIntrospection(OrigName = "UpdateDefaults", OrigType = "", Scope = "Public")
    fun updatedefaults() {
        
        // Opens the defaults file in the documents folder, then writes the running average and
        // observation count of the first selected anticoagulant into row ID 1, with the column
        // pair chosen by actdevice. Flags are checked in this order: no anticoagulant, aspirin,
        // apixaban, dabigatran, edoxaban, rivaroxaban, warfarin. With no flag set, nothing is
        // written.
        var sql: xojostring = "".invoke()
        
        var dbFile: folderitem?
        try {
            // The file is named relative to the documents folder, and a NullPointerException while
            // resolving it becomes nilobjectexception.
            dbFile = specialfolder.documents!!.child("ACTDefaults.sqlite".invoke())
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        // this is a test to see if we can connect to the database
        if (dbFile != null) {
            // connect to the database
            val defaultsDb = sqlitedatabase()
            defaultsDb.databasefile = dbFile
            // A connection failure shows its message and the method still goes on to the update
            // step; only a database error during the update ends the method early.
            try {
                try {
                    defaultsDb.connect()
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                
                try {
                    // On success the file name is shown, so each defaults update first shows a
                    // connection message.
                    messagebox("Connected to ".invoke() + dbFile.name)
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (ex: databaseexception) {
                try {
                    messagebox("Error: ".invoke() + ex.message())
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            }
        }
        
        // Each accepted actdevice value selects its own prefixed column pair: the DEFAULT column
        // takes the average and the Obs column takes the observation count.
        if (nooacflag) {
            if (actdevice == "iStat".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set iStatNoOACDEFAULT = ?1, iStatObsNoOAC  = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Hemochron".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set H_NoOACDEFAULT = ?1, H_ObsNoOAC = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Medtronic".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set M_NoOACDEFAULT = ?1, M_ObsNoOAC = ?2 WHERE ID = 1".invoke())
            }
            
            try {
                try {
                    // Both values are converted to text by tostring and bound to the ?1 and ?2
                    // placeholders in that order.
                    db!!.executesql(sql,
                            try {
                                xojovariant(nooac!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            },
                            try {
                                xojovariant(n_nooac!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            }
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (ex: databaseexception) {
                try {
                    messagebox("Database error: ".invoke() + ex.message())
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                // After the database error has been shown, the method ends here without trying any
                // other statement.
                return
            }
            
            
        }
        else if (aspirinflag) {
            // Same structure as the branch above, using the aspirin average and count.
            if (actdevice == "iStat".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set iStatASPIRINDEFAULT = ?1, iStatObsASPIRIN  = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Hemochron".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set H_ASPIRINDEFAULT = ?1, H_ObsASPIRIN = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Medtronic".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set M_ASPIRINDEFAULT = ?1, M_ObsASPIRIN = ?2 WHERE ID = 1".invoke())
            }
            
            try {
                try {
                    db!!.executesql(sql,
                            try {
                                xojovariant(aspirin!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            },
                            try {
                                xojovariant(n_aspirin!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            }
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (ex: databaseexception) {
                try {
                    messagebox("Database error: ".invoke() + ex.message())
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                return
            }
            
        }
        else if (apixabanflag) {
            // Same structure, using the apixaban average and count.
            if (actdevice == "iStat".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set iStatAPIXABANDEFAULT = ?1, iStatObsAPIXABAN  = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Hemochron".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set H_APIXABANDEFAULT = ?1, H_ObsAPIXABAN = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Medtronic".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set M_APIXABANDEFAULT = ?1, M_ObsAPIXABAN = ?2 WHERE ID = 1".invoke())
            }
            
            try {
                try {
                    db!!.executesql(sql,
                            try {
                                xojovariant(apixaban!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            },
                            try {
                                xojovariant(n_apixaban!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            }
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (ex: databaseexception) {
                try {
                    messagebox("Database error: ".invoke() + ex.message())
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                return
            }
            
            
        }
        else if (dabigatranflag) {
            // Same structure, using the dabigatran average and count.
            if (actdevice == "iStat".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set iStatDABIGATRANDEFAULT = ?1, iStatObsDABIGATRAN  = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Hemochron".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set H_DABIGATRANDEFAULT = ?1, H_ObsDABIGATRAN = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Medtronic".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set M_DABIGATRANDEFAULT = ?1, M_ObsDABIGATRAN = ?2 WHERE ID = 1".invoke())
            }
            
            try {
                try {
                    db!!.executesql(sql,
                            try {
                                xojovariant(dabigatran!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            },
                            try {
                                xojovariant(n_dabigatran!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            }
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (ex: databaseexception) {
                try {
                    messagebox("Database error: ".invoke() + ex.message())
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                return
            }
            
            
        }
        else if (edoxabanflag) {
            // Same structure, using the edoxaban average and count.
            if (actdevice == "iStat".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set iStatEdoxabanDEFAULT = ?1, iStatObsEdoxaban  = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Hemochron".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set H_EdoxabanDEFAULT = ?1, H_ObsEdoxaban = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Medtronic".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set M_EdoxabanDEFAULT = ?1, M_ObsEdoxaban = ?2 WHERE ID = 1".invoke())
            }
            
            try {
                try {
                    db!!.executesql(sql,
                            try {
                                xojovariant(edoxaban!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            },
                            try {
                                xojovariant(n_edoxaban!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            }
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (ex: databaseexception) {
                try {
                    messagebox("Database error: ".invoke() + ex.message())
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                return
            }
            
            
        }
        else if (rivaroxabanflag) {
            // Same structure, using the rivaroxaban average and count.
            if (actdevice == "iStat".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set iStatRIVAROXABANDEFAULT = ?1, iStatObsRIVAROXABAN  = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Hemochron".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set H_RIVAROXABANDEFAULT = ?1, H_ObsRIVAROXABAN = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Medtronic".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set M_RIVAROXABANDEFAULT = ?1, M_ObsRIVAROXABAN = ?2 WHERE ID = 1".invoke())
            }
            
            try {
                try {
                    db!!.executesql(sql,
                            try {
                                xojovariant(rivaroxaban!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            },
                            try {
                                xojovariant(n_rivaroxaban!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            }
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (ex: databaseexception) {
                try {
                    messagebox("Database error: ".invoke() + ex.message())
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                return
            }
            
            
        }
        else if (warfarinflag) {
            // Same structure, using the warfarin average and count.
            if (actdevice == "iStat".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set iStatWARFARINDEFAULT = ?1, iStatObsWARFARIN  = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Hemochron".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set H_WARFARINDEFAULT = ?1, H_ObsWARFARIN = ?2 WHERE ID = 1".invoke())
            } else if (actdevice == "Medtronic".invoke()) {
                sql = xojostring("UPDATE DEFAULTS Set M_WARFARINDEFAULT = ?1, M_ObsWARFARIN = ?2 WHERE ID = 1".invoke())
            }
            
            try {
                try {
                    db!!.executesql(sql,
                            try {
                                xojovariant(warfarin!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            },
                            try {
                                xojovariant(n_warfarin!!.tostring())
                            } catch (e: NullPointerException) {
                                throw nilobjectexception()
                            }
                    )
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
            } catch (ex: databaseexception) {
                try {
                    messagebox("Database error: ".invoke() + ex.message())
                } catch (e: NullPointerException) {
                    throw nilobjectexception()
                }
                return
            }
            
        }
        
    }
}
