package com.syvotix.heparinheuristics

import com.privora.android.XojoIntrospection
import com.privora.android.mobilebutton
import com.privora.android.mobilelabel
import com.privora.android.mobilescreen
import com.privora.android.mobilesegmentedbutton
import com.privora.android.mobileswitch
import com.privora.android.mobiletextfield


/**
 * Screen whose controls are held in companion fields, so there is one set per process shared by
 * every instance, not one per screen.
 */
class heparindoseview : mobilescreen() {

	companion object {
		/**
		 * Static, so it outlives any single screen; onDestroy clears it.
		 */
		private var _viewinitialized : Boolean = false

		@JvmStatic lateinit var actdevicesegmentedcontrol : mobilesegmentedbutton
		@JvmStatic lateinit var apixabanlabel : mobilelabel
		@JvmStatic lateinit var apixabanswitch : mobileswitch
		@JvmStatic lateinit var apixabantextfield : mobiletextfield
		@JvmStatic lateinit var aspirinlabel : mobilelabel
		@JvmStatic lateinit var aspirinswitch : mobileswitch
		@JvmStatic lateinit var aspirintextfield : mobiletextfield
		@JvmStatic lateinit var calcheparindosebutton : mobilebutton
		@JvmStatic lateinit var dabigatranlabel : mobilelabel
		@JvmStatic lateinit var dabigatranswitch : mobileswitch
		@JvmStatic lateinit var dabigatrantextfield : mobiletextfield
		@JvmStatic lateinit var edoxabanlabel : mobilelabel
		@JvmStatic lateinit var edoxabanswitch : mobileswitch
		@JvmStatic lateinit var edoxabantextfield : mobiletextfield
		@JvmStatic lateinit var heparindoselabel : mobilelabel
		@JvmStatic lateinit var initialheparindosetextfield : mobiletextfield
		@JvmStatic lateinit var n_apixabantextfield : mobiletextfield
		@JvmStatic lateinit var n_aspirintextfield : mobiletextfield
		@JvmStatic lateinit var n_dabigatrantextfield : mobiletextfield
		@JvmStatic lateinit var n_edoxabantextfield : mobiletextfield
		@JvmStatic lateinit var n_nooactextfield : mobiletextfield
		@JvmStatic lateinit var n_rivaroxabantextfield : mobiletextfield
		@JvmStatic lateinit var n_warfarintextfield : mobiletextfield
		@JvmStatic lateinit var nooaclabel : mobilelabel
		@JvmStatic lateinit var nooacswitch : mobileswitch
		@JvmStatic lateinit var nooactextfield : mobiletextfield
		@JvmStatic lateinit var obslabel : mobilelabel
		@JvmStatic lateinit var resetdatabasebutton : mobilebutton
		@JvmStatic lateinit var rivaroxabanlabel : mobilelabel
		@JvmStatic lateinit var rivaroxabanswitch : mobileswitch
		@JvmStatic lateinit var rivaroxabantextfield : mobiletextfield
		/**
		 * lateinit: reading it before it is assigned throws UninitializedPropertyAccessException.
		 */
		@JvmStatic lateinit var self : heparindoseview
		@JvmStatic lateinit var slopelabel : mobilelabel
		@JvmStatic lateinit var warfarinlabel : mobilelabel
		@JvmStatic lateinit var warfarinswitch : mobileswitch
		@JvmStatic lateinit var warfarintextfield : mobiletextfield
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

	/**
	 * Re-enables all seven switches, turns them off and clears the matching flags. Every switch id
	 * must exist in the current layout, or the !! throws a NullPointerException.
	 */
	@XojoIntrospection(OrigName="resetAll", OrigType="", Scope="Private")
	fun resetall() {
		// Switches.
		findViewById<mobileswitch>(R.id.nooacswitch)!!.SetEnabled_(true)
		findViewById<mobileswitch>(R.id.aspirinswitch)!!.SetEnabled_(true)
		findViewById<mobileswitch>(R.id.apixabanswitch)!!.SetEnabled_(true)
		findViewById<mobileswitch>(R.id.dabigatranswitch)!!.SetEnabled_(true)
		findViewById<mobileswitch>(R.id.edoxabanswitch)!!.SetEnabled_(true)
		findViewById<mobileswitch>(R.id.rivaroxabanswitch)!!.SetEnabled_(true)
		findViewById<mobileswitch>(R.id.warfarinswitch)!!.SetEnabled_(true)
		// Values are reset only after every switch has been enabled again.
		findViewById<mobileswitch>(R.id.nooacswitch)!!.setValue(false)
		findViewById<mobileswitch>(R.id.aspirinswitch)!!.setValue(false)
		findViewById<mobileswitch>(R.id.apixabanswitch)!!.setValue(false)
		findViewById<mobileswitch>(R.id.dabigatranswitch)!!.setValue(false)
		findViewById<mobileswitch>(R.id.edoxabanswitch)!!.setValue(false)
		findViewById<mobileswitch>(R.id.rivaroxabanswitch)!!.setValue(false)
		findViewById<mobileswitch>(R.id.warfarinswitch)!!.setValue(false)
		// Keep these flags in step with the switch values set above; both are reset together.
		nooacflag = false
		aspirinflag = false
		apixabanflag = false
		dabigatranflag = false
		edoxabanflag = false
		rivaroxabanflag = false
		warfarinflag = false
	}

	override fun show(makecurrent: Boolean) {
		heparindoseview.show(makecurrent)
	}

}
