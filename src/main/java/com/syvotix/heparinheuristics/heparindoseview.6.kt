package com.syvotix.heparinheuristics

import android.os.Bundle
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.privora.android.invoke
import com.privora.android.mobilebottomtoolbar
import com.privora.android.mobilebutton
import com.privora.android.mobilelabel
import com.privora.android.mobilenavigationtoolbar
import com.privora.android.mobilescreen
import com.privora.android.mobilesegmentedbutton
import com.privora.android.mobileswitch
import com.privora.android.mobiletextfield
import com.privora.android.xojostring

class heparindoseview : mobilescreen() {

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
		set_OwnerLayoutID(R.id._ownerLayout)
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
		findViewById<mobiletextfield>(R.id.initialheparindosetextfield).set_parentLayout(findViewById<TextInputLayout>(R.id._parent_initialheparindosetextfield))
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
		findViewById<mobiletextfield>(R.id.nooactextfield).set_parentLayout(findViewById<TextInputLayout>(R.id._parent_nooactextfield))
		findViewById<mobiletextfield>(R.id.nooactextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.nooactextfield).locktop = true
		findViewById<mobiletextfield>(R.id.nooactextfield).lockright = false
		findViewById<mobiletextfield>(R.id.nooactextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.nooactextfield)._setName(invoke("nooactextfield"))
		aspirintextfield = findViewById<mobiletextfield>(R.id.aspirintextfield)
		findViewById<mobiletextfield>(R.id.aspirintextfield).set_parentLayout(findViewById<TextInputLayout>(R.id._parent_aspirintextfield))
		findViewById<mobiletextfield>(R.id.aspirintextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.aspirintextfield).locktop = true
		findViewById<mobiletextfield>(R.id.aspirintextfield).lockright = false
		findViewById<mobiletextfield>(R.id.aspirintextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.aspirintextfield)._setName(invoke("aspirintextfield"))
		apixabantextfield = findViewById<mobiletextfield>(R.id.apixabantextfield)
		findViewById<mobiletextfield>(R.id.apixabantextfield).set_parentLayout(findViewById<TextInputLayout>(R.id._parent_apixabantextfield))
		findViewById<mobiletextfield>(R.id.apixabantextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.apixabantextfield).locktop = true
		findViewById<mobiletextfield>(R.id.apixabantextfield).lockright = false
		findViewById<mobiletextfield>(R.id.apixabantextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.apixabantextfield)._setName(invoke("apixabantextfield"))
		dabigatrantextfield = findViewById<mobiletextfield>(R.id.dabigatrantextfield)
		findViewById<mobiletextfield>(R.id.dabigatrantextfield).set_parentLayout(findViewById<TextInputLayout>(R.id._parent_dabigatrantextfield))
		findViewById<mobiletextfield>(R.id.dabigatrantextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.dabigatrantextfield).locktop = true
		findViewById<mobiletextfield>(R.id.dabigatrantextfield).lockright = false
		findViewById<mobiletextfield>(R.id.dabigatrantextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.dabigatrantextfield)._setName(invoke("dabigatrantextfield"))
		rivaroxabantextfield = findViewById<mobiletextfield>(R.id.rivaroxabantextfield)
		findViewById<mobiletextfield>(R.id.rivaroxabantextfield).set_parentLayout(findViewById<TextInputLayout>(R.id._parent_rivaroxabantextfield))
		findViewById<mobiletextfield>(R.id.rivaroxabantextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.rivaroxabantextfield).locktop = true
		findViewById<mobiletextfield>(R.id.rivaroxabantextfield).lockright = false
		findViewById<mobiletextfield>(R.id.rivaroxabantextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.rivaroxabantextfield)._setName(invoke("rivaroxabantextfield"))
		warfarintextfield = findViewById<mobiletextfield>(R.id.warfarintextfield)
		findViewById<mobiletextfield>(R.id.warfarintextfield).set_parentLayout(findViewById<TextInputLayout>(R.id._parent_warfarintextfield))
		findViewById<mobiletextfield>(R.id.warfarintextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.warfarintextfield).locktop = true
		findViewById<mobiletextfield>(R.id.warfarintextfield).lockright = false
		findViewById<mobiletextfield>(R.id.warfarintextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.warfarintextfield)._setName(invoke("warfarintextfield"))
		n_nooactextfield = findViewById<mobiletextfield>(R.id.n_nooactextfield)
		findViewById<mobiletextfield>(R.id.n_nooactextfield).set_parentLayout(findViewById<TextInputLayout>(R.id._parent_n_nooactextfield))
		findViewById<mobiletextfield>(R.id.n_nooactextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.n_nooactextfield).locktop = true
		findViewById<mobiletextfield>(R.id.n_nooactextfield).lockright = false
		findViewById<mobiletextfield>(R.id.n_nooactextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.n_nooactextfield)._setName(invoke("n_nooactextfield"))
		n_aspirintextfield = findViewById<mobiletextfield>(R.id.n_aspirintextfield)
		findViewById<mobiletextfield>(R.id.n_aspirintextfield).set_parentLayout(findViewById<TextInputLayout>(R.id._parent_n_aspirintextfield))
		findViewById<mobiletextfield>(R.id.n_aspirintextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.n_aspirintextfield).locktop = true
		findViewById<mobiletextfield>(R.id.n_aspirintextfield).lockright = false
		findViewById<mobiletextfield>(R.id.n_aspirintextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.n_aspirintextfield)._setName(invoke("n_aspirintextfield"))
		n_apixabantextfield = findViewById<mobiletextfield>(R.id.n_apixabantextfield)
		findViewById<mobiletextfield>(R.id.n_apixabantextfield).set_parentLayout(findViewById<TextInputLayout>(R.id._parent_n_apixabantextfield))
		findViewById<mobiletextfield>(R.id.n_apixabantextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.n_apixabantextfield).locktop = true
		findViewById<mobiletextfield>(R.id.n_apixabantextfield).lockright = false
		findViewById<mobiletextfield>(R.id.n_apixabantextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.n_apixabantextfield)._setName(invoke("n_apixabantextfield"))
		n_dabigatrantextfield = findViewById<mobiletextfield>(R.id.n_dabigatrantextfield)
		findViewById<mobiletextfield>(R.id.n_dabigatrantextfield).set_parentLayout(findViewById<TextInputLayout>(R.id._parent_n_dabigatrantextfield))
		findViewById<mobiletextfield>(R.id.n_dabigatrantextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.n_dabigatrantextfield).locktop = true
		findViewById<mobiletextfield>(R.id.n_dabigatrantextfield).lockright = false
		findViewById<mobiletextfield>(R.id.n_dabigatrantextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.n_dabigatrantextfield)._setName(invoke("n_dabigatrantextfield"))
		n_rivaroxabantextfield = findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield)
		findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield).set_parentLayout(findViewById<TextInputLayout>(R.id._parent_n_rivaroxabantextfield))
		findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield).locktop = true
		findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield).lockright = false
		findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.n_rivaroxabantextfield)._setName(invoke("n_rivaroxabantextfield"))
		n_warfarintextfield = findViewById<mobiletextfield>(R.id.n_warfarintextfield)
		findViewById<mobiletextfield>(R.id.n_warfarintextfield).set_parentLayout(findViewById<TextInputLayout>(R.id._parent_n_warfarintextfield))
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
		findViewById<mobiletextfield>(R.id.edoxabantextfield).set_parentLayout(findViewById<TextInputLayout>(R.id._parent_edoxabantextfield))
		findViewById<mobiletextfield>(R.id.edoxabantextfield).lockleft = true
		findViewById<mobiletextfield>(R.id.edoxabantextfield).locktop = true
		findViewById<mobiletextfield>(R.id.edoxabantextfield).lockright = false
		findViewById<mobiletextfield>(R.id.edoxabantextfield).lockbottom = false
		findViewById<mobiletextfield>(R.id.edoxabantextfield)._setName(invoke("edoxabantextfield"))
		n_edoxabantextfield = findViewById<mobiletextfield>(R.id.n_edoxabantextfield)
		findViewById<mobiletextfield>(R.id.n_edoxabantextfield).set_parentLayout(findViewById<TextInputLayout>(R.id._parent_n_edoxabantextfield))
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
		setNavigationtoolbar(findViewById<mobilenavigationtoolbar>(R.id._navtoolbar))
		// The toolbar is registered but starts out INVISIBLE, so it still takes up its space in
		// the layout.
		findViewById<mobilenavigationtoolbar>(R.id._navtoolbar).setVisibility(View.INVISIBLE)
		// The fixed title is set first. A stored title replaces it only when that title is not
		// empty.
		setTitle(invoke("Calculate Heparin Dose"))
		if (!title.isempty()) {
			setTitle(title)
		}
		// The navigation bar defaults to shown. The stored choice is applied only if one was set
		// explicitly, so a stored false without the set flag is ignored.
		setHasnavigationbar(true)
		if (_hasnavigationbarset) {
			setHasnavigationbar(hasnavigationbar)
		}

		// The bottom toolbar follows the same steps as the navigation toolbar: it handles its own
		// clicks, is registered, and starts out INVISIBLE.
		findViewById<mobilebottomtoolbar>(R.id._bottomtoolbar).setOnMenuItemClickListener(this)
		setToolbar(findViewById<mobilebottomtoolbar>(R.id._bottomtoolbar))
		findViewById<mobilebottomtoolbar>(R.id._bottomtoolbar).setVisibility(View.INVISIBLE)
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
	
	/**
	 * Companion members belong to the class, not to one screen. Two instances of this screen
	 * therefore share every field below.
	 */
	companion object {
	/**
	 * Reading self before the first onCreate throws UninitializedPropertyAccessException.
	 */
	lateinit var self: heparindoseview
	
	/**
	 * An empty title means the fixed title set in onCreate is kept.
	 */
	private var title: xojostring = invoke("")
	/**
	 * This flag records whether hasnavigationbar was chosen at all. Without it, the default false
	 * of hasnavigationbar would hide the bar.
	 */
	private var _hasnavigationbarset: Boolean = false
	private var hasnavigationbar: Boolean = false
	/**
	 * This list holds calls that need the controls to exist. It is drained once at the end of
	 * onCreate.
	 */
	private val _deferredmethodlist: MutableList<() -> Unit> = mutableListOf<() -> Unit> ()
	private var _viewinitialized: Boolean = false
	/**
	 * This is read twice in onCreate: once for the theme and once for the window size. Both reads
	 * must see the same value.
	 */
	private var _isModal: Boolean = false
	/**
	 * Each lateinit control below throws if it is read before onCreate assigns it.
	 */
	lateinit var initialheparindosetextfield: mobiletextfield
	lateinit var warfarinlabel: mobilelabel
	lateinit var heparindoselabel: mobilelabel
	lateinit var warfarinswitch: mobileswitch
	lateinit var rivaroxabanlabel: mobilelabel
	lateinit var dabigatranlabel: mobilelabel
	lateinit var apixabanlabel: mobilelabel
	lateinit var aspirinlabel: mobilelabel
	lateinit var nooacswitch: mobileswitch
	lateinit var aspirinswitch: mobileswitch
	lateinit var apixabanswitch: mobileswitch
	lateinit var dabigatranswitch: mobileswitch
	lateinit var rivaroxabanswitch: mobileswitch
	lateinit var nooaclabel: mobilelabel
	lateinit var nooactextfield: mobiletextfield
	lateinit var aspirintextfield: mobiletextfield
	lateinit var apixabantextfield: mobiletextfield
	lateinit var dabigatrantextfield: mobiletextfield
	lateinit var rivaroxabantextfield: mobiletextfield
	lateinit var warfarintextfield: mobiletextfield
	lateinit var resetdatabasebutton: mobilebutton
	lateinit var obslabel: mobilelabel
	lateinit var slopelabel: mobilelabel
	lateinit var n_nooactextfield: mobiletextfield
	lateinit var n_aspirintextfield: mobiletextfield
	lateinit var n_apixabantextfield: mobiletextfield
	lateinit var n_dabigatrantextfield: mobiletextfield
	lateinit var n_rivaroxabantextfield: mobiletextfield
	lateinit var n_warfarintextfield: mobiletextfield
	lateinit var calcheparindosebutton: mobilebutton
	lateinit var actdevicesegmentedcontrol: mobilesegmentedbutton
	lateinit var edoxabanlabel: mobilelabel
	lateinit var edoxabanswitch: mobileswitch
	lateinit var edoxabantextfield: mobiletextfield
	lateinit var n_edoxabantextfield: mobiletextfield

	}
	
}
