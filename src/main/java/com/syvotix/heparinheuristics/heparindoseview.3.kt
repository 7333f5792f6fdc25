package com.syvotix.heparinheuristics

import com.syvotix.heparinheuristics.R
import com.privora.android._doublefromstring
import com.privora.android._doubletype
import com.privora.android._integertype
import com.privora.android.invoke
import com.privora.android.mobilebutton
import com.privora.android.mobilescreen
import com.privora.android.mobilesegmentedbutton
import com.privora.android.mobileswitch
import com.privora.android.mobiletextfield
import com.privora.android.nilobjectexception
import com.privora.android.xojonumber
import com.privora.android.xojostring

@Generated
class heparindoseview() : mobilescreen() {
  @Generated
  public override fun initcontainerids() {
      super.initcontainerids()
      addListId("AnticoagulantList",R.id.AnticoagulantList)
  }

  companion object {
    @Generated
    lateinit var actdevicesegmentedcontrol: mobilesegmentedbutton

    @Generated
    lateinit var initialheparindosetextfield: mobiletextfield

    @Generated
    lateinit var aspirinswitch: mobileswitch

    @Generated
    lateinit var n_aspirintextfield: mobiletextfield

    @Generated
    lateinit var aspirintextfield: mobiletextfield

    @Generated
    lateinit var apixabanswitch: mobileswitch

    @Generated
    lateinit var n_apixabantextfield: mobiletextfield

    @Generated
    lateinit var apixabantextfield: mobiletextfield

    @Generated
    lateinit var dabigatranswitch: mobileswitch

    @Generated
    lateinit var n_dabigatrantextfield: mobiletextfield

    @Generated
    lateinit var dabigatrantextfield: mobiletextfield

    @Generated
    lateinit var edoxabanswitch: mobileswitch

    @Generated
    lateinit var n_edoxabantextfield: mobiletextfield

    @Generated
    lateinit var edoxabantextfield: mobiletextfield

    @Generated
    lateinit var rivaroxabanswitch: mobileswitch

    @Generated
    lateinit var n_rivaroxabantextfield: mobiletextfield

    @Generated
    lateinit var rivaroxabantextfield: mobiletextfield

    @Generated
    lateinit var warfarinswitch: mobileswitch

    @Generated
    lateinit var n_warfarintextfield: mobiletextfield

    @Generated
    lateinit var warfarintextfield: mobiletextfield

    @Generated
    lateinit var nooacswitch: mobileswitch

    @Generated
    lateinit var n_nooactextfield: mobiletextfield

    @Generated
    lateinit var nooactextfield: mobiletextfield

    @Generated
    var title: xojostring = invoke("")

    @Generated
    lateinit var self: heparindoseview
  }

  @Generated
  private fun calcheparindosebutton_pressed(me: Any?) {
      val pressedbutton = me as mobilebutton
      var actdevice = invoke("")
      var text = invoke("")
      try {
        actdevice = xojostring(findViewById<mobilesegmentedbutton>(R.id.actdevicesegmentedcontrol).selectedsegment!!.title)
        if (findViewById<mobileswitch>(R.id.aspirinswitch).value) {
          text = xojostring(findViewById<mobiletextfield>(R.id.aspirintextfield).text_2)
          aspirin = xojonumber(_doublefromstring(text), _doubletype)
          n_aspirin = xojonumber(findViewById<mobiletextfield>(R.id.n_aspirintextfield).text_2.tointeger(), _integertype)
        } else {
          if (findViewById<mobileswitch>(R.id.apixabanswitch).value) {
            text = xojostring(findViewById<mobiletextfield>(R.id.apixabantextfield).text_2)
            apixaban = xojonumber(_doublefromstring(text), _doubletype)
            n_apixaban = xojonumber(findViewById<mobiletextfield>(R.id.n_apixabantextfield).text_2.tointeger(), _integertype)
          } else {
            if (findViewById<mobileswitch>(R.id.dabigatranswitch).value) {
              text = xojostring(findViewById<mobiletextfield>(R.id.dabigatrantextfield).text_2)
              dabigatran = xojonumber(_doublefromstring(text), _doubletype)
              n_dabigatran = xojonumber(findViewById<mobiletextfield>(R.id.n_dabigatrantextfield).text_2.tointeger(), _integertype)
            } else {
              if (findViewById<mobileswitch>(R.id.edoxabanswitch).value) {
                text = xojostring(findViewById<mobiletextfield>(R.id.edoxabantextfield).text_2)
                edoxaban = xojonumber(_doublefromstring(text), _doubletype)
                n_edoxaban = xojonumber(findViewById<mobiletextfield>(R.id.n_edoxabantextfield).text_2.tointeger(), _integertype)
              } else {
                if (findViewById<mobileswitch>(R.id.rivaroxabanswitch).value) {
                  text = xojostring(findViewById<mobiletextfield>(R.id.rivaroxabantextfield).text_2)
                  rivaroxaban = xojonumber(_doublefromstring(text), _doubletype)
                  n_rivaroxaban = xojonumber(findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield).text_2.tointeger(), _integertype)
                } else {
                  if (findViewById<mobileswitch>(R.id.nooacswitch).value) {
                    text = xojostring(findViewById<mobiletextfield>(R.id.nooactextfield).text_2)
                    nooac = xojonumber(_doublefromstring(text), _doubletype)
                    n_nooac = xojonumber(findViewById<mobiletextfield>(R.id.n_nooactextfield).text_2.tointeger(), _integertype)
                  } else {
                    if (findViewById<mobileswitch>(R.id.warfarinswitch).value) {
                      text = xojostring(findViewById<mobiletextfield>(R.id.warfarintextfield).text_2)
                      warfarin = xojonumber(_doublefromstring(text), _doubletype)
                      n_warfarin = xojonumber(findViewById<mobiletextfield>(R.id.n_warfarintextfield).text_2.tointeger(), _integertype)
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
        val desiredact = xojonumber(_doublefromstring(text), _doubletype)
        if ((((actdesired == invoke(0)) || (actpreheparin == invoke(0))) || (estimatedbloodvolume == invoke(0)))) {
          // Don't calculate
        } else {
          // calculate actdifference
          val actdifference = xojonumber((actdesired.minus(actpreheparin)).times(estimatedbloodvolume), _doubletype)
          initialdose = xojonumber(actdifference.div(desiredact), _integertype)
        }
        val dosefield = findViewById<mobiletextfield>(R.id.initialheparindosetextfield)!!
        val dosetext = try {
          initialdose.tostring().plus(invoke("  IU's"))
        } catch (e: NullPointerException) {
          throw nilobjectexception()
        }
        dosefield.setText(xojostring(dosetext))
      }
      if (initialdose != invoke(0)) {
        // update bolus and infusion rate text fields
        val bolusgiventextfield = setupwindow.bolusgiventextfield!!
        val bolustext = try {
          initialdose.tostring()
        } catch (e: NullPointerException) {
          throw nilobjectexception()
        }
        bolusgiventextfield.setText(xojostring(bolustext))
        val infusionrate = xojonumber(initialdose.div(invoke(3)), _integertype)
        val l_initialinfusionrate = setupwindow.l_initialinfusionrate!!
        val ratetext = try {
          invoke("SuggestedInitialRate: ").plus(infusionrate.tostring()).plus(invoke(" Units/hr"))
        } catch (e: NullPointerException) {
          throw nilobjectexception()
        }
        l_initialinfusionrate.setText(xojostring(ratetext))
      }
      // Close the window
      try {
        self.close()
      } catch (e: NullPointerException) {
        throw nilobjectexception()
      }
  }
}
