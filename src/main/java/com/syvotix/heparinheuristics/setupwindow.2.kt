package com.syvotix.heparinheuristics

import com.privora.android.*
import com.privora.android.XojoIntrospection
import com.privora.android.mobilebutton
import com.privora.android.mobilelabel
import com.privora.android.mobilescreen
import com.privora.android.mobilesegmentedbutton
import com.privora.android.mobiletextfield
import com.privora.android.nilobjectexception
import com.privora.android.xojonumber
import com.privora.android.xojostring

/*
 * Part of the setup window class. This section holds the handlers for the
 * initial dose button, the post-heparin text field, the reset button, the
 * segmented button and the screen opening, plus the calculation helpers for
 * blood volume, heparin dose, concentration, infusion rate and the running
 * average. Members it uses but does not declare here:
 *
 *   fun copytocurrentactfield()
 *   fun displayemptyfieldmessage()
 *   fun enabletextentry(enabled: Boolean)
 */
class setupwindow : mobilescreen() {
    companion object {
        lateinit var desiredacttextfield: mobiletextfield
        lateinit var heighttextfield: mobiletextfield
        lateinit var preheparintextfield: mobiletextfield
        lateinit var weighttextfield: mobiletextfield
    }

    private fun initialdosebutton_opening(me: Any?) {
        val button = me as mobilebutton
        if (initialheparindose > 0.invoke()) {
            // The suggested rate is a third of the initial dose, kept as an integer. Example: 1400
            // gives 466.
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

    private fun initialdosebutton_pressed(me: Any?) {
        val button = me as mobilebutton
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
        // A field that is empty or non-numeric converts to 0, so either one failing blocks locking
        // the inputs.
        if (actpreheparin == 0.invoke() || actdesired == 0.invoke()) {
            messagebox(xojostring(xojostring(xojostring("Warning".invoke() + endofline() +
                    "Please make sure the following fields are completed before proceeding: ".invoke() + endofline()) +
                    "Height, Weight, Sex".invoke() + endofline()) +
                    "pre-Heparin ACT and desired ACT ".invoke() + endofline()))
        }  else {
            // The inputs are locked and the button is hidden so the dose is based on fixed values.
            // resetbutton1_pressed re-enables them.
            findViewById<mobiletextfield>(R.id.preheparintextfield).SetEnabled_(false)
            findViewById<mobiletextfield>(R.id.desiredacttextfield).SetEnabled_(false)
            findViewById<mobiletextfield>(R.id.weighttextfield).SetEnabled_(false)
            findViewById<mobiletextfield>(R.id.heighttextfield).SetEnabled_(false)
            findViewById<mobilebutton>(R.id.initialdosebutton).visible = false

            try {
                heparindoseview.show()
            } catch (e: NullPointerException) {
                throw nilobjectexception()
            }
        }
        // This block runs whether or not the warning was shown, so the suggestion can still appear
        // when the ACT fields fail the check.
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

    private fun postheparintextfield_textchanged(me: Any?) {
        val textfield = me as mobiletextfield
        // Every keystroke in this field is copied through to the current ACT field.
        copytocurrentactfield()
    }

    private fun resetbutton1_pressed(me: Any?) {
        val button = me as mobilebutton
        enabletextentry (true.invoke())
        findViewById<mobilebutton>(R.id.initialdosebutton).visible = true
        // Resetting calciterations to 1 lets calculatenewaverage update the average again.
        calciterations = xojonumber(1.invoke(), _integertype)
    }

    private fun segmentedbutton1_pressed(me: Any?, segmentindex: xojonumber) {
        val segmentedbutton = me as mobilesegmentedbutton
        var ht: xojonumber = xojonumber(0.0.invoke(), _doubletype)
        var wt: xojonumber = xojonumber(0.0.invoke(), _doubletype)
        var gender: xojostring = "".invoke()
        val isMale = try {
            // Segment 0 means male; any other index, including none selected, is treated as
            // female.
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
            // A blank or whitespace-only field is reported as empty, and that value stays 0.
            findViewById<mobiletextfield>(R.id.heighttextfield).text.trim() == "".invoke()
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        if (!heightEmpty) {
            ht = try {
                xojonumber(findViewById<mobiletextfield>(R.id.heighttextfield).text._doublefromstring(), _doubletype)
            } catch (e: NullPointerException) {
                throw nilobjectexception()
            }
        } else {
            this.displayemptyfieldmessage()
        }
        val weightEmpty = try {
            findViewById<mobiletextfield>(R.id.weighttextfield).text.trim() == "".invoke()
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        if (!weightEmpty) {
            wt = try {
                xojonumber(findViewById<mobiletextfield>(R.id.weighttextfield).text._doublefromstring(), _doubletype)
            } catch (e: NullPointerException) {
                throw nilobjectexception()
            }
        } else {
            this.displayemptyfieldmessage()
        }
        // Blood volume is only recomputed when both height and weight are non-zero; otherwise the
        // previous estimate is kept.
        if (ht != 0.invoke() && wt != 0.invoke()) {
            estimatedbloodvolume = xojonumber(calculateestimatedbloodvolume(ht, wt, gender), _doubletype)
        }
    }

    private fun setupwindow_opening(me: Any?) {
        // calciterations starts at 1 so the first average calculation is accepted.
        calciterations = xojonumber(1.invoke(), _integertype)
    }

    @XojoIntrospection(OrigName = "CalculateAdjustedInfusionRate", OrigType = "Double", Scope = "Public")
    fun calculateadjustedinfusionrate(currentinfusionrate: xojonumber, actdesired: xojonumber, actcurrent: xojonumber): xojonumber {
        var rate: xojonumber = xojonumber(0, _integertype)
        // This equals currentinfusionrate * actdesired / actcurrent, floored to a whole number.
        // Example: rate 300, desired 480, current 400 gives 360. A zero actcurrent makes the ratio
        // non-finite.
        rate = xojonumber(floor((currentinfusionrate + (currentinfusionrate * ((actdesired / actcurrent) - 1.0.invoke())))), _integertype)
        return rate
    }

    @XojoIntrospection(OrigName = "calculateEstimatedBloodVolume", OrigType = "Double", Scope = "Public")
    fun calculateestimatedbloodvolume(height: xojonumber, weight: xojonumber, sex: xojostring): xojonumber {
        var ebv: xojonumber = xojonumber(0.0.invoke(), _doubletype)
        if (sex == "Female".invoke()) {
            // Height is converted from centimetres to metres before cubing. The female constants
            // give litres, for example 165 cm and 60 kg give about 3.80.
            ebv = xojonumber(((0.3561.invoke() * pow(height / 100.invoke(), 3.0.invoke())) + (0.03308.invoke() * weight) + 0.1833.invoke()), _doubletype)
        } else if (sex == "Male".invoke()) {
            ebv = xojonumber(((0.3669.invoke() * pow(height / 100.invoke(), 3.0.invoke())) + (0.03219.invoke() * weight) + 0.6041.invoke()), _doubletype)
        }
        // Litres are scaled to millilitres. A sex other than "Male" or "Female" leaves ebv at 0.0,
        // so the result is 0.
        return xojonumber((1000.invoke() * ebv), _doubletype)
    }

    @XojoIntrospection(OrigName = "CalculateHeparinConcentrationAtACT", OrigType = "Double", Scope = "Public")
    fun calculateheparinconcentrationatact(actcurrent: xojonumber, preheparinact: xojonumber, slope: xojonumber): xojonumber {
        var rate: xojonumber = xojonumber(0.0, _doubletype)

        var x: xojonumber
        // The ACT rise above the pre-heparin baseline is divided by the slope. Example: (400 -
        // 130) / 90 gives 3.
        x = actcurrent - preheparinact
        rate = xojonumber((x / slope), _doubletype)

        return rate
    }

    @XojoIntrospection(OrigName = "calculateHeparinDoseForACT", OrigType = "Double", Scope = "Public")
    fun calculateheparindoseforact(actdesired: xojonumber, actcurrent: xojonumber, slope: xojonumber, bloodvolume: xojonumber): xojonumber {
        var dosemlkg = xojonumber(0.0.invoke(), _doubletype)

        // Dose is the ACT gap times blood volume over the slope. Example: (480 - 130) * 4000 /
        // 1000 gives 1400. A zero slope gives a non-finite result.
        dosemlkg = xojonumber(((actdesired - actcurrent) * bloodvolume / slope), _doubletype)

        return dosemlkg
    }

    @XojoIntrospection(OrigName = "calculateNewAverage", OrigType = "Double", Scope = "Public")
    fun calculatenewaverage(oldaverage: xojonumber, numberofobservations: xojonumber, currentslope: xojonumber): xojonumber {
        var newaverage: xojonumber = 0.0.invoke()
        // The average is only updated while calciterations is 1; on any other iteration this
        // returns 0.0, not oldaverage.
        if (calciterations == 1.invoke()) {
            var newavcalc: xojonumber = (((oldaverage * numberofobservations) + currentslope) / (numberofobservations + 1.invoke()))
            newaverage = xojonumber(newavcalc, _doubletype)
            // A new slope that moves the average by 30 or more is rejected and the old average is
            // kept. Example: old 100 over 4 observations plus slope 140 gives 108, which is
            // accepted.
            if (abs(newaverage - oldaverage) < 30.invoke()) {

                return newaverage
            } else {
                return oldaverage
            }
        }
        return newaverage
    }

}
