package com.syvotix.heparinheuristics

import com.privora.android.XojoIntrospection
import com.privora.android.androidexception
import com.privora.android.invoke
import com.privora.android.mobilescreen
import com.privora.android.xojonumber
import com.privora.android.xojostring

class setupwindow: mobilescreen() {

	companion object {

		/**
		 * Every companion method that runs after initialization goes through this instance, so it
		 * must be assigned before any of them is called.
		 */
		lateinit var self: setupwindow

		/**
		 * These control references are shared by all callers through the companion object; each
		 * must be assigned before it is read, or access throws.
		 */
		lateinit var weighttextfield: com.privora.android.mobiletextfield
		lateinit var currentacttextfield: com.privora.android.mobiletextfield
		lateinit var desiredacttextfield: com.privora.android.mobiletextfield
		lateinit var protaminetextfield: com.privora.android.mobiletextfield
		lateinit var postheparintextfield: com.privora.android.mobiletextfield
		lateinit var preheparintextfield: com.privora.android.mobiletextfield
		lateinit var heparinforacttextfield: com.privora.android.mobiletextfield
		lateinit var heighttextfield: com.privora.android.mobiletextfield
		lateinit var calculatebutton: com.privora.android.mobilebutton
		lateinit var resetbutton1: com.privora.android.mobilebutton
		lateinit var currentactlabel: com.privora.android.mobilelabel
		lateinit var l_initialinfusionrate: com.privora.android.mobilelabel
		lateinit var aboutbutton1: com.privora.android.mobilebutton
		lateinit var desiredactlabel: com.privora.android.mobilelabel
		lateinit var preheparinlabel: com.privora.android.mobilelabel
		lateinit var segmentedbutton1: com.privora.android.mobilesegmentedbutton
		lateinit var protaminelabel: com.privora.android.mobilelabel
		lateinit var postheparinlabel: com.privora.android.mobilelabel
		lateinit var heightlabel: com.privora.android.mobilelabel
		lateinit var weightlabel: com.privora.android.mobilelabel
		lateinit var sharingpanel1: com.privora.android.mobilesharingpanel
		lateinit var heparinfordesiredactlabel: com.privora.android.mobilelabel
		lateinit var bolusgiventextfield: com.privora.android.mobiletextfield
		lateinit var heparinboluslabel: com.privora.android.mobilelabel
		lateinit var initialdosebutton: com.privora.android.mobilebutton

		/**
		 * The annotation keeps the original name, return type and scope, so introspection can
		 * match this member under its original name.
		 */
		@XojoIntrospection(OrigName = "CalculateAdjustedInfusionRate", OrigType = "Double", Scope = "Public")
		fun calculateadjustedinfusionrate(currentinfusionrate: xojonumber, actdesired: xojonumber,
		    actcurrent: xojonumber): xojonumber {
			// A value cannot be handed back from a deferred call, so before the view is
			// initialized this throws instead of queueing like the methods without a result.
			if (!get_viewinitialized()) {
				throw androidexception("Cannot call a method that returns a value on a Screen that is not yet initialized.")
			}

			// The zero passed here is the default value given to invoke for this call.
			return invoke(0.0)
		}

		@XojoIntrospection(OrigName = "calculateEstimatedBloodVolume", OrigType = "Double", Scope = "Public")
		fun calculateestimatedbloodvolume(height: xojonumber, weight: xojonumber, sex: xojostring): xojonumber {
			if (!get_viewinitialized()) {
				throw androidexception("Cannot call a method that returns a value on a Screen that is not yet initialized.")
			}

			return invoke(0.0)
		}

		@XojoIntrospection(OrigName = "CalculateHeparinConcentrationAtACT", OrigType = "Double", Scope = "Public")
		fun calculateheparinconcentrationatact(actcurrent: xojonumber, preheparinact: xojonumber,
		    slope: xojonumber): xojonumber {
			if (!get_viewinitialized()) {
				throw androidexception("Cannot call a method that returns a value on a Screen that is not yet initialized.")
			}

			return invoke(0.0)
		}

		@XojoIntrospection(OrigName = "calculateHeparinDoseForACT", OrigType = "Double", Scope = "Public")
		fun calculateheparindoseforact(actdesired: xojonumber, actcurrent: xojonumber, slope: xojonumber,
		    bloodvolume: xojonumber): xojonumber {
			if (!get_viewinitialized()) {
				throw androidexception("Cannot call a method that returns a value on a Screen that is not yet initialized.")
			}

			return invoke(0.0)
		}

		@XojoIntrospection(OrigName = "calculateNewAverage", OrigType = "Double", Scope = "Public")
		fun calculatenewaverage(oldaverage: xojonumber, numberofobservations: xojonumber,
		    currentslope: xojonumber): xojonumber {
			if (!get_viewinitialized()) {
				throw androidexception("Cannot call a method that returns a value on a Screen that is not yet initialized.")
			}

			return invoke(0.0)
		}

		@XojoIntrospection(OrigName = "calculateProtamineDose", OrigType = "Double", Scope = "Public")
		fun calculateprotaminedose(preprotamineact: xojonumber, preheparinact: xojonumber, slope: xojonumber,
		    ebv: xojonumber): xojonumber {
			if (!get_viewinitialized()) {
				throw androidexception("Cannot call a method that returns a value on a Screen that is not yet initialized.")
			}

			return invoke(0.0)
		}

		@XojoIntrospection(OrigName = "calculateSlope", OrigType = "Double", Scope = "Public")
		fun calculateslope(actpreheparin: xojonumber, actpostheparin: xojonumber, ebv: xojonumber,
		    initialheparindose: xojonumber): xojonumber {
			if (!get_viewinitialized()) {
				throw androidexception("Cannot call a method that returns a value on a Screen that is not yet initialized.")
			}

			return invoke(0.0)
		}

		/**
		 * This is marked private in its original scope, yet in the companion it can still be
		 * called from other code in this file.
		 */
		@XojoIntrospection(OrigName = "copyToCurrentACTField", OrigType = "", Scope = "Private")
		fun copytocurrentactfield() {
			if (!get_viewinitialized()) {
				// A method with no result can wait, so the call is queued and replayed on self
				// once the view is initialized; calling it earlier never runs it at once.
				get_deferredmethodlist().add { self.copytocurrentactfield() }
				return
			}
			// Once the view is initialized, the call goes straight to self and nothing is queued.
			self.copytocurrentactfield()
		}

		@XojoIntrospection(OrigName = "displayEmptyFieldMessage", OrigType = "", Scope = "Private")
		fun displayemptyfieldmessage() {
			if (!get_viewinitialized()) {
				// Same ordering rule as above: anything queued before initialization runs later on
				// self, in the order it was added.
				get_deferredmethodlist().add { self.displayemptyfieldmessage() }
				return
			}
			self.displayemptyfieldmessage()
		}

	}//End of companion object

}
