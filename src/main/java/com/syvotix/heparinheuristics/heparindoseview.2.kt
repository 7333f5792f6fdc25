package com.syvotix.heparinheuristics

import com.privora.android.mobilescreen
import com.privora.android.mobileswitch
import com.privora.android.nilobjectexception

// Handlers that react to a change of the apixaban and aspirin switches,
// setting the other switches and the flags to match.
class heparindoseview : mobilescreen() {
	/**
	 * These are lateinit, so reading any of them before it is assigned throws
	 * UninitializedPropertyAccessException.
	 */
	companion object {
		lateinit var apixabanswitch: mobileswitch
		lateinit var aspirinswitch: mobileswitch
		lateinit var dabigatranswitch: mobileswitch
		lateinit var edoxabanswitch: mobileswitch
		lateinit var nooacswitch: mobileswitch
		lateinit var rivaroxabanswitch: mobileswitch
		lateinit var warfarinswitch: mobileswitch
	}

	private fun apixabanswitch_valuechanged(me: Any?) {
		// The sender is cast outside the try, so a null or non-switch sender throws here rather
		// than as nilobjectexception.
		var notUsed1 = me as mobileswitch
		val isOn: Boolean
		// Only this read maps a missing view to nilobjectexception; the later !! lookups throw
		// NullPointerException directly.
		try {
			isOn = (`_$_findCachedViewById`(R.id.apixabanswitch) as mobileswitch?)!!.value
		} catch (e: NullPointerException) {
			throw nilobjectexception()
		}
		// Turning a drug on makes it the only choice: every other switch is cleared and disabled,
		// so the only way out is switching this one off again.
		if (isOn) {
			(`_$_findCachedViewById`(R.id.nooacswitch) as mobileswitch?)!!.SetEnabled_(false)
			(`_$_findCachedViewById`(R.id.nooacswitch) as mobileswitch?)!!.value = false
			(`_$_findCachedViewById`(R.id.aspirinswitch) as mobileswitch?)!!.SetEnabled_(false)
			(`_$_findCachedViewById`(R.id.aspirinswitch) as mobileswitch?)!!.value = false
			(`_$_findCachedViewById`(R.id.apixabanswitch) as mobileswitch?)!!.SetEnabled_(true)
			(`_$_findCachedViewById`(R.id.apixabanswitch) as mobileswitch?)!!.value = true
			(`_$_findCachedViewById`(R.id.dabigatranswitch) as mobileswitch?)!!.SetEnabled_(false)
			(`_$_findCachedViewById`(R.id.dabigatranswitch) as mobileswitch?)!!.value = false
			(`_$_findCachedViewById`(R.id.edoxabanswitch) as mobileswitch?)!!.SetEnabled_(false)
			(`_$_findCachedViewById`(R.id.edoxabanswitch) as mobileswitch?)!!.value = false
			(`_$_findCachedViewById`(R.id.rivaroxabanswitch) as mobileswitch?)!!.SetEnabled_(false)
			(`_$_findCachedViewById`(R.id.rivaroxabanswitch) as mobileswitch?)!!.value = false
			(`_$_findCachedViewById`(R.id.warfarinswitch) as mobileswitch?)!!.SetEnabled_(false)
			(`_$_findCachedViewById`(R.id.warfarinswitch) as mobileswitch?)!!.value = false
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
		var notUsed1 = me as mobileswitch
		val isOn: Boolean
		try {
			isOn = (`_$_findCachedViewById`(R.id.aspirinswitch) as mobileswitch?)!!.value
		} catch (e: NullPointerException) {
			throw nilobjectexception()
		}
		// Same pattern as apixaban, with aspirin as the single remaining choice.
		if (isOn) {
			(`_$_findCachedViewById`(R.id.nooacswitch) as mobileswitch?)!!.SetEnabled_(false)
			(`_$_findCachedViewById`(R.id.nooacswitch) as mobileswitch?)!!.value = false
			(`_$_findCachedViewById`(R.id.aspirinswitch) as mobileswitch?)!!.SetEnabled_(true)
			(`_$_findCachedViewById`(R.id.aspirinswitch) as mobileswitch?)!!.value = true
			(`_$_findCachedViewById`(R.id.apixabanswitch) as mobileswitch?)!!.SetEnabled_(false)
			(`_$_findCachedViewById`(R.id.apixabanswitch) as mobileswitch?)!!.value = false
			(`_$_findCachedViewById`(R.id.dabigatranswitch) as mobileswitch?)!!.SetEnabled_(false)
			(`_$_findCachedViewById`(R.id.dabigatranswitch) as mobileswitch?)!!.value = false
			(`_$_findCachedViewById`(R.id.edoxabanswitch) as mobileswitch?)!!.SetEnabled_(false)
			(`_$_findCachedViewById`(R.id.edoxabanswitch) as mobileswitch?)!!.value = false
			(`_$_findCachedViewById`(R.id.rivaroxabanswitch) as mobileswitch?)!!.SetEnabled_(false)
			(`_$_findCachedViewById`(R.id.rivaroxabanswitch) as mobileswitch?)!!.value = false
			(`_$_findCachedViewById`(R.id.warfarinswitch) as mobileswitch?)!!.SetEnabled_(false)
			(`_$_findCachedViewById`(R.id.warfarinswitch) as mobileswitch?)!!.value = false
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
}
