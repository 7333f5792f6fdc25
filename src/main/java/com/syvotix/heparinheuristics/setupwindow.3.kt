package com.syvotix.heparinheuristics

import com.privora.android.XojoIntrospection
import com.privora.android._doubletype
import com.privora.android._integertype
import com.privora.android.endofline
import com.privora.android.floor
import com.privora.android.invoke
import com.privora.android.messagebox
import com.privora.android.mobilelabel
import com.privora.android.mobilescreen
import com.privora.android.mobilesegmentedbutton
import com.privora.android.mobiletextfield
import com.privora.android.nilobjectexception
import com.privora.android.round
import com.privora.android.thread
import com.privora.android.xojonumber
import com.privora.android.xojostring

// Part 3 of 7 of the setupwindow class. It covers the protamine dose
// and heparin slope calculations, copying values between fields, and enabling or
// disabling the data-entry fields. Member used here that is declared in another part:
//   fun calculateheparinconcentrationatact(actcurrent: xojonumber, preheparinact: xojonumber, slope: xojonumber): xojonumber
class setupwindow : mobilescreen() {
    /**
     * Shows the suggested protamine doses in a message box before it returns. Callers on a
     * background context must allow for the UI call.
     */
    @XojoIntrospection(OrigName = "calculateProtamineDose", OrigType = "Double", Scope = "Public")
    fun calculateprotaminedose(preprotamineact: xojonumber, preheparinact: xojonumber, slope: xojonumber, ebv: xojonumber) : xojonumber {
        var prot = xojonumber(invoke(0.0), _doubletype)
        var dose = xojonumber(0.0, _doubletype)
        var unityFactor = xojonumber(invoke(1), _doubletype)
        var h = xojonumber(invoke(0.0), _doubletype)

        // Every dose below is derived from this concentration, so a zero or negative h yields zero
        // or negative doses.
        h = xojonumber(calculateheparinconcentrationatact(actcurrent = preprotamineact, preheparinact = preheparinact, slope = slope), _doubletype)

        // Heparin concentration times ebv, divided by 100, gives the dose. For example, h = 2.5
        // and ebv = 5000 give prot = 125.
        prot = xojonumber((h*ebv/invoke(100)), _doubletype)
        // The suggested doses are whole numbers
        var p1 = xojonumber(prot, _integertype)
        // The 0.9 and 0.8 ratios give the lower suggested doses. With prot = 125 they are 112.5
        // and 100 before the whole-number conversion.
        var p2 = xojonumber(prot*invoke(0.9), _integertype)
        var p3 = xojonumber(prot*invoke(0.8), _integertype)
        var hinRounded = xojonumber(0.0, _doubletype)
        // Rounds the concentration to two decimals. For example, 2.4567 becomes 2.46, which the
        // message then cuts to at most four characters.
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
        // unityFactor is 1, so the result is prot rounded down. For example, 125.7 gives 125.0.
        // The integer doses shown in the message are only displayed and are not returned.
        return xojonumber(floor(unityFactor*prot), _doubletype)
    }
    /**
     * Returns the ACT response slope that calculateprotaminedose and the heparin concentration
     * calculation take as input.
     */
    @XojoIntrospection(OrigName = "calculateSlope", OrigType = "Double", Scope = "Public")
    fun calculateslope(actpreheparin: xojonumber, actpostheparin: xojonumber, ebv: xojonumber, initialheparindose: xojonumber): xojonumber{
        var slope = xojonumber(invoke(0.0), _doubletype)
        // The change in ACT per unit of the first heparin dose, scaled by ebv. For example, ACTs
        // of 120 and 400, a dose of 25000 and an ebv of 5000 give (280/25000)*5000 = 56. A zero
        // initialheparindose divides by zero.
        slope = xojonumber(((actpostheparin-actpreheparin)/initialheparindose)*ebv, _doubletype)
        return slope

    }
    @XojoIntrospection(OrigName = "copyToCurrentACTField", OrigType = "", Scope = "Private")
    fun copytocurrentactfield(){
        val currentacttextfield = findViewById<mobiletextfield>(R.id.currentacttextfield)!!
        val postheparintextfield = try {
            findViewById<mobiletextfield>(R.id.postheparintextfield)!!
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        // Copies the text as it stands, without checking it. An empty post-heparin field clears
        // the current ACT field.
        currentacttextfield.text = xojostring(postheparintextfield.text)
    }
    @XojoIntrospection(OrigName = "displayEmptyFieldMessage", OrigType = "", Scope = "Private")
    fun displayemptyfieldmessage(){
        var msg = invoke("")
        var m2 = xojostring(invoke("Warning")+ endofline())
        m2 = xojostring(m2 + invoke("Please make sure the following fields are completed before proceeding: ")+ endofline())
        // Text made of only spaces counts as empty, because the value is trimmed before it is
        // compared.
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

        // The warning is always shown, even when no field is blank. In that case it has only the
        // heading lines.
        messagebox(m2)
        // Passing true clears every entry field and flag as well as enabling the fields, so all
        // values already entered are lost.
        enabletextentry(invoke(true))

    }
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

            // segmentcount minus one is the last valid index. With no segments the range 0..-1 is
            // empty and the loop does not run.
            val lastSegment = try {
                findViewById<mobilesegmentedbutton>(R.id.segmentedbutton1)!!.segmentcount-(invoke(1))
            } catch (e: NullPointerException) {
                throw nilobjectexception()
            }
            for (i in (invoke(0)..lastSegment).step(invoke(1))) {
                val segmentedbutton = findViewById<mobilesegmentedbutton>(R.id.segmentedbutton1)!!
                segmentedbutton.segmentat(i)!!.selected = false
                // Gives other threads a turn between segment changes.
                thread.yield()
            }

            val bolusField = findViewById<mobiletextfield>(R.id.bolusgiventextfield)!!
            bolusField.SetEnabled_(true)
            val heightField = findViewById<mobiletextfield>(R.id.heighttextfield)!!
            heightField.SetEnabled_(true)
            val postHeparinField = findViewById<mobiletextfield>(R.id.postheparintextfield)!!
            postHeparinField.SetEnabled_(true)
            val preHeparinField = findViewById<mobiletextfield>(R.id.preheparintextfield)!!
            preHeparinField.SetEnabled_(true)
            val weightField = findViewById<mobiletextfield>(R.id.weighttextfield)!!
            weightField.SetEnabled_(true)
            val segmentedbutton = findViewById<mobilesegmentedbutton>(R.id.segmentedbutton1)!!
            segmentedbutton.SetEnabled_(true)
            val desiredActField = findViewById<mobiletextfield>(R.id.desiredacttextfield)!!
            desiredActField.SetEnabled_(true)

            // The drug flags are reset along with the segments so that no earlier drug selection
            // carries over into the new entry.
            nooacflag = false
            dabigatranflag = false
            aspirinflag = false
            apixabanflag = false
            rivaroxabanflag = false
            warfarinflag = false
        } else {
            // The current ACT, heparin-for-ACT and protamine fields are not in either list, so
            // their enabled state never changes here.
            val bolusField = findViewById<mobiletextfield>(R.id.bolusgiventextfield)!!
            bolusField.SetEnabled_(false)
            val heightField = findViewById<mobiletextfield>(R.id.heighttextfield)!!
            heightField.SetEnabled_(false)
            val postHeparinField = findViewById<mobiletextfield>(R.id.postheparintextfield)!!
            postHeparinField.SetEnabled_(false)
            val preHeparinField = findViewById<mobiletextfield>(R.id.preheparintextfield)!!
            preHeparinField.SetEnabled_(false)
            val weightField = findViewById<mobiletextfield>(R.id.weighttextfield)!!
            weightField.SetEnabled_(false)
            val segmentedbutton = findViewById<mobilesegmentedbutton>(R.id.segmentedbutton1)!!
            segmentedbutton.SetEnabled_(false)
            val desiredActField = findViewById<mobiletextfield>(R.id.desiredacttextfield)!!
            desiredActField.SetEnabled_(false)
        }

    }
}
