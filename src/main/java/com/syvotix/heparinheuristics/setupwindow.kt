package com.syvotix.heparinheuristics

import com.privora.android._doublefromstring
import com.privora.android._doubletype
import com.privora.android._integertype
import com.privora.android.invoke
import com.privora.android.messagebox
import com.privora.android.mobilebutton
import com.privora.android.mobilelabel
import com.privora.android.mobilescreen
import com.privora.android.mobilesegmentedbutton
import com.privora.android.mobilesharingpanel
import com.privora.android.mobiletextfield
import com.privora.android.nilobjectexception
import com.privora.android.xojonumber
import com.privora.android.xojostring

class setupwindow : mobilescreen() {
	/**
	 * Opens the about screen. A NullPointerException is rethrown as the runtime's
	 * nilobjectexception.
	 */
	private fun aboutbutton1_pressed(me: Any?) {
		val button = me as mobilebutton
		try {
			aboutscreen.show()
		} catch (e: NullPointerException) {
			throw nilobjectexception()
		}
	}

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

		// Both inputs are disabled on every press, so the post-heparin and bolus values cannot be
		// edited after the first calculation.
		var textfield = `_$_findCachedViewById`(R.id.postheparintextfield) as mobiletextfield?
		textfield!!.SetEnabled_(false)
		textfield = `_$_findCachedViewById`(R.id.bolusgiventextfield) as mobiletextfield?
		textfield!!.SetEnabled_(false)

		// Zero means "not supplied". Every later guard tests against zero, so a field left at 0
		// silently skips the steps that need it.
		slope = xojonumber(invoke(0.0), _doubletype)
		protaminedose = xojonumber(invoke(0.0), _doubletype)
		intdose = xojonumber(invoke(0.0), _doubletype)
		preheparinact = xojonumber(invoke(0.0), _doubletype)
		desiredact = xojonumber(invoke(0.0), _doubletype)
		currentact = xojonumber(invoke(0.0), _doubletype)

		// A missing view raises a NullPointerException, which is rethrown as the runtime's
		// nilobjectexception. The same mapping is repeated for each field.
		val preheparinempty = try {
			(`_$_findCachedViewById`(R.id.preheparintextfield) as mobiletextfield?)!!.text.trim() == invoke("")
		} catch(e: NullPointerException) {
			throw nilobjectexception()
		}
		// An empty field only shows a message and does not return. The value stays 0 and the
		// dependent calculations are skipped.
		if (!preheparinempty) {
			preheparinact = xojonumber(try {
				(`_$_findCachedViewById`(R.id.preheparintextfield) as mobiletextfield?)!!.text._doublefromstring()
			} catch(e: NullPointerException) {
				throw nilobjectexception()
			}, _doubletype)
		} else {
			displayemptyfieldmessage()
		}

		val postheparinempty = try {
			(`_$_findCachedViewById`(R.id.postheparintextfield) as mobiletextfield?)!!.text.trim() == invoke("")
		} catch(e: NullPointerException) {
			throw nilobjectexception()
		}
		if (!postheparinempty) {
			protaminedose = xojonumber(try {
				(`_$_findCachedViewById`(R.id.postheparintextfield) as mobiletextfield?)!!.text._doublefromstring()
			} catch(e: NullPointerException) {
				throw nilobjectexception()
			}, _doubletype)
		} else {
			displayemptyfieldmessage()
		}

		val bolusgivenempty = try {
			(`_$_findCachedViewById`(R.id.bolusgiventextfield) as mobiletextfield?)!!.text.trim() == invoke("")
		} catch(e: NullPointerException) {
			throw nilobjectexception()
		}
		if (!bolusgivenempty) {
			intdose = xojonumber(try {
				(`_$_findCachedViewById`(R.id.bolusgiventextfield) as mobiletextfield?)!!.text._doublefromstring()
			} catch(e: NullPointerException) {
				throw nilobjectexception()
			}, _doubletype)
		} else {
			displayemptyfieldmessage()
		}

		val desiredactempty = try {
			(`_$_findCachedViewById`(R.id.desiredacttextfield) as mobiletextfield?)!!.text.trim() == invoke("")
		} catch(e: NullPointerException) {
			throw nilobjectexception()
		}
		if (!desiredactempty) {
			desiredact = xojonumber(try {
				(`_$_findCachedViewById`(R.id.desiredacttextfield) as mobiletextfield?)!!.text._doublefromstring()
			} catch(e: NullPointerException) {
				throw nilobjectexception()
			}, _doubletype)
		} else {
			displayemptyfieldmessage()
		}

		val currentactempty = try {
			(`_$_findCachedViewById`(R.id.currentacttextfield) as mobiletextfield?)!!.text.trim() == invoke("")
		} catch(e: NullPointerException) {
			throw nilobjectexception()
		}
		if (!currentactempty) {
			currentact = xojonumber(try {
				(`_$_findCachedViewById`(R.id.currentacttextfield) as mobiletextfield?)!!.text._doublefromstring()
			} catch(e: NullPointerException) {
				throw nilobjectexception()
			}, _doubletype)
		} else {
			displayemptyfieldmessage()
		}

		initialinfusionrate = xojonumber(invoke(0.0), _doubletype)

		heparindose = xojonumber(invoke(0.0), _doubletype)

		// The slope needs all four inputs to be non-zero. Otherwise it stays 0, which also blocks
		// both dose calculations and the average update.
		if (estimatedbloodvolume != invoke(0) && preheparinact != invoke(0) && protaminedose != invoke(0) && intdose != invoke(0)) {
			slope = xojonumber(calculateslope(preheparinact, protaminedose, estimatedbloodvolume, intdose), _doubletype)
		}
		if (desiredact != invoke(0) && currentact != invoke(0) && slope != invoke(0) && estimatedbloodvolume != invoke(0)) {
			heparindose = xojonumber(calculateheparindoseforact(desiredact, currentact, slope, estimatedbloodvolume), _doubletype)
			// intdose is reused here as the whole-number form of the heparin dose, so the bolus
			// value read earlier is no longer available after this line.
			intdose = xojonumber(heparindose, _integertype)
			textfield = (`_$_findCachedViewById`(R.id.heparinforacttextfield) as mobiletextfield?)!!
			instr = try {
				intdose.tostring()
			} catch(e: NullPointerException) {
				throw nilobjectexception()
			}
			textfield.text = xojostring(instr)
		}
		if (currentact != invoke(0) && preheparinact != invoke(0) && slope != invoke(0) && estimatedbloodvolume != invoke(0)) {
			// protaminedose is overwritten. The value typed into the post-heparin field was only
			// needed to derive the slope.
			protaminedose = xojonumber(calculateprotaminedose(currentact, preheparinact, slope, estimatedbloodvolume), _doubletype)
			// The dose is converted to the integer type before display, so the field shows a whole
			// number.
			intdose = xojonumber(protaminedose, _integertype)
			textfield = (`_$_findCachedViewById`(R.id.protaminetextfield) as mobiletextfield?)!!
			instr = try {
				intdose.tostring()
			} catch(e: NullPointerException) {
				throw nilobjectexception()
			}
			textfield.text = xojostring(instr)
		}

		// Fold the new slope into the running average of the selected anticoagulant
		if (desiredact != invoke(0) && preheparinact != invoke(0) && slope != invoke(0)) {
			if (aspirinflag) {
				// The average is computed before the counter is incremented, so
				// calculatenewaverage receives the number of samples excluding this slope.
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
			messagebox(invoke("Unable To Get Slope"))
		}
		// Defaults are written only when calciterations is exactly 1. It is then moved to 2, so
		// later presses always take the else branch.
		if (calciterations == invoke(1)) {
			updatedefaults()
			messagebox(invoke("Default Value for slope modified"))
			calciterations = xojonumber(calciterations + invoke(1), _integertype)
		} else {
			messagebox(invoke("Default Value for slope NOT  modified"))
		}
	}
	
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
	 * These members belong to the companion object, so they are shared by every setupwindow
	 * instance rather than held per screen.
	 */
	companion object {
		private var title: xojostring = invoke("")
		var _hasnavigationbarset = false
		var _isModal = false
		private val _deferredmethodlist: List<() -> Unit> = ArrayList<() -> Unit>()
		var _viewinitialized = false
		private var hasnavigationbar = false
		lateinit var aboutbutton1: mobilebutton
		lateinit var bolusgiventextfield: mobiletextfield
		lateinit var calculatebutton: mobilebutton
		lateinit var currentactlabel: mobilelabel
		lateinit var currentacttextfield: mobiletextfield
		lateinit var desiredactlabel: mobilelabel
		lateinit var desiredacttextfield: mobiletextfield
		lateinit var heightlabel: mobilelabel
		lateinit var heighttextfield: mobiletextfield
		lateinit var heparinboluslabel: mobilelabel
		lateinit var heparinforacttextfield: mobiletextfield
		lateinit var heparinfordesiredactlabel: mobilelabel
		lateinit var initialdosebutton: mobilebutton
		lateinit var l_initialinfusionrate: mobilelabel
		var modal = false
		lateinit var postheparinlabel: mobilelabel
		lateinit var postheparintextfield: mobiletextfield
		lateinit var preheparinlabel: mobilelabel
		lateinit var preheparintextfield: mobiletextfield
		lateinit var protaminelabel: mobilelabel
		lateinit var protaminetextfield: mobiletextfield
		lateinit var resetbutton1: mobilebutton
		lateinit var segmentedbutton1: mobilesegmentedbutton
		lateinit var self: setupwindow
		lateinit var sharingpanel1: mobilesharingpanel
		lateinit var weightlabel: mobilelabel
		lateinit var weighttextfield: mobiletextfield
	}
}
