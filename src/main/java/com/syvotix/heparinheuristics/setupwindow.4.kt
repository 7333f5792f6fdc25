package com.syvotix.heparinheuristics

import android.os.Bundle
import android.view.View

import com.privora.android.invoke
import com.privora.android.mobilebottomtoolbar
import com.privora.android.mobilebutton
import com.privora.android.mobilelabel
import com.privora.android.mobilenavigationtoolbar
import com.privora.android.mobilescreen
import com.privora.android.mobilesegmentedbutton
import com.privora.android.mobilesharingpanel
import com.privora.android.mobiletextfield
import com.privora.android.xojostring

// The screen's startup code builds its controls, wires their event hooks, and sets up the
// toolbars and title, plus the lifecycle overrides that go with it. The event handlers it
// hooks up are declared with the rest of the class:
//   private fun aboutbutton1_pressed(me: Any)
//   private fun calculatebutton_pressed(me: Any)
//   private fun desiredactlabel_opening(me: Any)
//   private fun desiredacttextfield_textchanged(me: Any)
//   private fun heparinfordesiredactlabel_opening(me: Any)
//   private fun initialdosebutton_opening(me: Any)
//   private fun initialdosebutton_pressed(me: Any)
//   private fun postheparintextfield_textchanged(me: Any)
//   private fun resetbutton1_pressed(me: Any)
//   private fun segmentedbutton1_pressed(me: Any, segmentindex: xojonumber)
//   private fun setupwindow_opening(me: Any)
class setupwindow : mobilescreen() {

  /**
   * Everything in this companion is shared by every setupwindow instance. Each onCreate reassigns
   * the control fields and self, so they always refer to the most recently created screen.
   */
  companion object {
    /**
     * An empty title means no override. onCreate keeps the fixed "Heparin Heuristics" title unless
     * this holds text.
     */
    private var title: xojostring = invoke("")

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
    lateinit var postheparinlabel: mobilelabel
    lateinit var postheparintextfield: mobiletextfield
    lateinit var preheparinlabel: mobilelabel
    lateinit var preheparintextfield: mobiletextfield
    lateinit var protaminelabel: mobilelabel
    lateinit var protaminetextfield: mobiletextfield
    lateinit var resetbutton1: mobilebutton
    lateinit var segmentedbutton1: mobilesegmentedbutton
    /**
     * Set at the start of control setup in onCreate. Before any instance has been created, reading
     * it throws UninitializedPropertyAccessException, as every lateinit field here does.
     */
    lateinit var self: setupwindow
    lateinit var sharingpanel1: mobilesharingpanel
    lateinit var weightlabel: mobilelabel
    lateinit var weighttextfield: mobiletextfield

    // Calls queued before the view was built; run once onCreate has finished setting it up
    private val _deferredmethodlist: MutableList<() -> Unit> = ArrayList()

    /**
     * This is true only between the end of control setup in onCreate and onDestroy. Because it
     * lives in the companion, it describes the latest instance, not each one.
     */
    private var _viewinitialized = false

    fun show(makecurrent: Boolean) {
      val w = setupwindow()
      w.show(makecurrent)
    }

    /**
     * hasnavigationbar is applied only when this flag is true. That lets an explicit false differ
     * from "never set".
     */
    private var _hasnavigationbarset = false
    private var hasnavigationbar = false

    /**
     * This is read at the top of onCreate, so it must be set before the screen is created to
     * choose the dialog theme and size.
     */
    private var _isModal = false
  }

  /**
   * The order here matters. Theme comes first, then super and the content view, then the controls,
   * then the toolbars and title, and finally the queued calls.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme has to be set before super.onCreate and setContentView, or the inflated views will
    // not pick it up.
    if (_isModal) {
      setTheme(R.style.AppTheme_Dialog)
    } else {
      setTheme(R.style.AppTheme_NoActionBar)
    }
    // The dialog size is 90% of the display width and 80% of its height, truncated toward zero.
    // For example, a 1080 x 2400 px display gives 972 x 1920.
    val metrics = resources.displayMetrics
    val dialogwidth = (metrics.widthPixels * 0.90).toInt()
    val dialogheight = (metrics.heightPixels * 0.80).toInt()
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_setupwindow)
    // setLayout is applied only after setContentView and only for a modal screen. A non-modal
    // screen keeps the size its theme gives it.
    if (_isModal) {
      window.setLayout(dialogwidth, dialogheight)
    }
    // self and the owner layout are assigned before any control lookup, so that any code the setup
    // calls can use them.
    self = this
    set_OwnerLayoutID(R.id._ownerLayout)
    sharingpanel1 = mobilesharingpanel()
    sharingpanel1._setName(invoke("sharingpanel1"))
    // Each control is fetched from the inflated layout and given four lock flags. Buttons lock
    // left, top and right. Fields and labels lock only left and top, and aboutbutton1 alone also
    // locks bottom.
    calculatebutton = findViewById(R.id.calculatebutton)
    calculatebutton.setLockleft(true)
    calculatebutton.setLocktop(true)
    calculatebutton.setLockright(true)
    calculatebutton.setLockbottom(false)
    findViewById<mobilebutton>(R.id.calculatebutton)._setName(invoke("calculatebutton"))
    // Hooks are attached here, after the control is in the layout, so that each handler can reach
    // the companion fields of the controls already assigned.
    findViewById<mobilebutton>(R.id.calculatebutton).hook_pressed(this::calculatebutton_pressed)
    currentactlabel = findViewById(R.id.currentactlabel)
    currentactlabel.setLockleft(true)
    currentactlabel.setLocktop(true)
    currentactlabel.setLockright(false)
    currentactlabel.setLockbottom(false)
    findViewById<mobilelabel>(R.id.currentactlabel)._setName(invoke("currentactlabel"))
    currentacttextfield = findViewById(R.id.currentacttextfield)
    // Text fields are given their enclosing layout, whose id is the field id with a _parent_
    // prefix. Labels and buttons do not get one.
    currentacttextfield.set_parentLayout(findViewById(R.id._parent_currentacttextfield))
    currentacttextfield.setLockleft(true)
    currentacttextfield.setLocktop(true)
    currentacttextfield.setLockright(false)
    currentacttextfield.setLockbottom(false)
    findViewById<mobiletextfield>(R.id.currentacttextfield)._setName(invoke("currentacttextfield"))
    desiredactlabel = findViewById(R.id.desiredactlabel)
    desiredactlabel.setLockleft(true)
    desiredactlabel.setLocktop(true)
    desiredactlabel.setLockright(false)
    desiredactlabel.setLockbottom(false)
    findViewById<mobilelabel>(R.id.desiredactlabel)._setName(invoke("desiredactlabel"))
    findViewById<mobilelabel>(R.id.desiredactlabel).hook_opening(this::desiredactlabel_opening)
    desiredacttextfield = findViewById(R.id.desiredacttextfield)
    desiredacttextfield.set_parentLayout(findViewById(R.id._parent_desiredacttextfield))
    desiredacttextfield.setLockleft(true)
    desiredacttextfield.setLocktop(true)
    desiredacttextfield.setLockright(false)
    desiredacttextfield.setLockbottom(false)
    findViewById<mobiletextfield>(R.id.desiredacttextfield)._setName(invoke("desiredacttextfield"))
    findViewById<mobiletextfield>(R.id.desiredacttextfield).hook_textchanged(this::desiredacttextfield_textchanged)
    heightlabel = findViewById(R.id.heightlabel)
    heightlabel.setLockleft(true)
    heightlabel.setLocktop(true)
    heightlabel.setLockright(false)
    heightlabel.setLockbottom(false)
    findViewById<mobilelabel>(R.id.heightlabel)._setName(invoke("heightlabel"))
    heighttextfield = findViewById(R.id.heighttextfield)
    heighttextfield.set_parentLayout(findViewById(R.id._parent_heighttextfield))
    heighttextfield.setLockleft(true)
    heighttextfield.setLocktop(true)
    heighttextfield.setLockright(false)
    heighttextfield.setLockbottom(false)
    findViewById<mobiletextfield>(R.id.heighttextfield)._setName(invoke("heighttextfield"))
    heparinboluslabel = findViewById(R.id.heparinboluslabel)
    heparinboluslabel.setLockleft(true)
    heparinboluslabel.setLocktop(true)
    heparinboluslabel.setLockright(false)
    heparinboluslabel.setLockbottom(false)
    findViewById<mobilelabel>(R.id.heparinboluslabel)._setName(invoke("heparinboluslabel"))
    heparinforacttextfield = findViewById(R.id.heparinforacttextfield)
    heparinforacttextfield.set_parentLayout(findViewById(R.id._parent_heparinforacttextfield))
    heparinforacttextfield.setLockleft(true)
    heparinforacttextfield.setLocktop(true)
    heparinforacttextfield.setLockright(false)
    heparinforacttextfield.setLockbottom(false)
    findViewById<mobiletextfield>(R.id.heparinforacttextfield)._setName(invoke("heparinforacttextfield"))
    heparinfordesiredactlabel = findViewById(R.id.heparinfordesiredactlabel)
    heparinfordesiredactlabel.setLockleft(true)
    heparinfordesiredactlabel.setLocktop(true)
    heparinfordesiredactlabel.setLockright(false)
    heparinfordesiredactlabel.setLockbottom(false)
    findViewById<mobilelabel>(R.id.heparinfordesiredactlabel)._setName(invoke("heparinfordesiredactlabel"))
    findViewById<mobilelabel>(R.id.heparinfordesiredactlabel).hook_opening(this::heparinfordesiredactlabel_opening)
    initialdosebutton = findViewById(R.id.initialdosebutton)
    initialdosebutton.setLockleft(true)
    initialdosebutton.setLocktop(true)
    initialdosebutton.setLockright(true)
    initialdosebutton.setLockbottom(false)
    findViewById<mobilebutton>(R.id.initialdosebutton)._setName(invoke("initialdosebutton"))
    findViewById<mobilebutton>(R.id.initialdosebutton).hook_pressed(this::initialdosebutton_pressed)
    // This button takes both a pressed hook and an opening hook.
    findViewById<mobilebutton>(R.id.initialdosebutton).hook_opening(this::initialdosebutton_opening)
    postheparinlabel = findViewById(R.id.postheparinlabel)
    postheparinlabel.setLockleft(true)
    postheparinlabel.setLocktop(true)
    postheparinlabel.setLockright(false)
    postheparinlabel.setLockbottom(false)
    findViewById<mobilelabel>(R.id.postheparinlabel)._setName(invoke("postheparinlabel"))
    postheparintextfield = findViewById(R.id.postheparintextfield)
    postheparintextfield.set_parentLayout(findViewById(R.id._parent_postheparintextfield))
    postheparintextfield.setLockleft(true)
    postheparintextfield.setLocktop(true)
    postheparintextfield.setLockright(false)
    postheparintextfield.setLockbottom(false)
    findViewById<mobiletextfield>(R.id.postheparintextfield)._setName(invoke("postheparintextfield"))
    findViewById<mobiletextfield>(R.id.postheparintextfield).hook_textchanged(
        this::postheparintextfield_textchanged)
    preheparinlabel = findViewById(R.id.preheparinlabel)
    preheparinlabel.setLockleft(true)
    preheparinlabel.setLocktop(true)
    preheparinlabel.setLockright(false)
    preheparinlabel.setLockbottom(false)
    findViewById<mobilelabel>(R.id.preheparinlabel)._setName(invoke("preheparinlabel"))
    preheparintextfield = findViewById(R.id.preheparintextfield)
    preheparintextfield.set_parentLayout(findViewById(R.id._parent_preheparintextfield))
    preheparintextfield.setLockleft(true)
    preheparintextfield.setLocktop(true)
    preheparintextfield.setLockright(false)
    preheparintextfield.setLockbottom(false)
    findViewById<mobiletextfield>(R.id.preheparintextfield)._setName(invoke("preheparintextfield"))
    protaminelabel = findViewById(R.id.protaminelabel)
    protaminelabel.setLockleft(true)
    protaminelabel.setLocktop(true)
    protaminelabel.setLockright(false)
    protaminelabel.setLockbottom(false)
    findViewById<mobilelabel>(R.id.protaminelabel)._setName(invoke("protaminelabel"))
    protaminetextfield = findViewById(R.id.protaminetextfield)
    protaminetextfield.set_parentLayout(findViewById(R.id._parent_protaminetextfield))
    protaminetextfield.setLockleft(true)
    protaminetextfield.setLocktop(true)
    protaminetextfield.setLockright(false)
    protaminetextfield.setLockbottom(false)
    findViewById<mobiletextfield>(R.id.protaminetextfield)._setName(invoke("protaminetextfield"))
    weightlabel = findViewById(R.id.weightlabel)
    weightlabel.setLockleft(true)
    weightlabel.setLocktop(true)
    weightlabel.setLockright(false)
    weightlabel.setLockbottom(false)
    findViewById<mobilelabel>(R.id.weightlabel)._setName(invoke("weightlabel"))
    weighttextfield = findViewById(R.id.weighttextfield)
    weighttextfield.set_parentLayout(findViewById(R.id._parent_weighttextfield))
    weighttextfield.setLockleft(true)
    weighttextfield.setLocktop(true)
    weighttextfield.setLockright(false)
    weighttextfield.setLockbottom(false)
    findViewById<mobiletextfield>(R.id.weighttextfield)._setName(invoke("weighttextfield"))
    aboutbutton1 = findViewById(R.id.aboutbutton1)
    aboutbutton1.setLockleft(true)
    aboutbutton1.setLocktop(true)
    aboutbutton1.setLockright(true)
    aboutbutton1.setLockbottom(true)
    findViewById<mobilebutton>(R.id.aboutbutton1)._setName(invoke("aboutbutton1"))
    findViewById<mobilebutton>(R.id.aboutbutton1).hook_pressed(this::aboutbutton1_pressed)
    resetbutton1 = findViewById(R.id.resetbutton1)
    resetbutton1.setLockleft(true)
    resetbutton1.setLocktop(true)
    resetbutton1.setLockright(true)
    resetbutton1.setLockbottom(false)
    findViewById<mobilebutton>(R.id.resetbutton1)._setName(invoke("resetbutton1"))
    findViewById<mobilebutton>(R.id.resetbutton1).hook_pressed(this::resetbutton1_pressed)
    bolusgiventextfield = findViewById(R.id.bolusgiventextfield)
    bolusgiventextfield.set_parentLayout(findViewById(R.id._parent_bolusgiventextfield))
    bolusgiventextfield.setLockleft(true)
    bolusgiventextfield.setLocktop(true)
    bolusgiventextfield.setLockright(false)
    bolusgiventextfield.setLockbottom(false)
    findViewById<mobiletextfield>(R.id.bolusgiventextfield)._setName(invoke("bolusgiventextfield"))
    l_initialinfusionrate = findViewById(R.id.l_initialinfusionrate)
    l_initialinfusionrate.setLockleft(true)
    l_initialinfusionrate.setLocktop(true)
    l_initialinfusionrate.setLockright(false)
    l_initialinfusionrate.setLockbottom(false)
    findViewById<mobilelabel>(R.id.l_initialinfusionrate)._setName(invoke("l_initialinfusionrate"))
    segmentedbutton1 = findViewById(R.id.segmentedbutton1)
    segmentedbutton1.setLockleft(true)
    segmentedbutton1.setLocktop(true)
    segmentedbutton1.setLockright(false)
    segmentedbutton1.setLockbottom(false)
    findViewById<mobilesegmentedbutton>(R.id.segmentedbutton1)._setName(
        invoke("segmentedbutton1"))
    // The handler for this control also receives the index of the segment that was pressed.
    findViewById<mobilesegmentedbutton>(R.id.segmentedbutton1).hook_pressed(
        this::segmentedbutton1_pressed)
    // This is set only after every lateinit control above has been assigned, so code that checks
    // the flag can read those fields without an uninitialized-property exception.
    _viewinitialized = true
    val navtoolbartmp = findViewById<mobilenavigationtoolbar>(R.id._navtoolbar)
    // This screen is the menu listener for both toolbars.
    navtoolbartmp.setOnMenuItemClickListener(this)
    setNavigationtoolbar(navtoolbartmp)
    // INVISIBLE hides the navigation toolbar but, unlike GONE, keeps its space in the layout.
    findViewById<mobilenavigationtoolbar>(R.id._navtoolbar).visibility = View.INVISIBLE
    // The fixed title is set first and is replaced only when the companion title is non-empty.
    setTitle(invoke("Heparin Heuristics"))
    if (!(title.isempty())) {
      setTitle(title)
    }
    // The navigation bar defaults to shown, and a stored choice overrides that default only when
    // one has been made.
    setHasnavigationbar(true)
    if (_hasnavigationbarset) {
      setHasnavigationbar(hasnavigationbar)
    }
    val toolbartmp = findViewById<mobilebottomtoolbar>(R.id._bottomtoolbar)
    toolbartmp.setOnMenuItemClickListener(this)
    setToolbar(toolbartmp)
    // The bottom toolbar is hidden in the same way, so it still takes up its space in the layout.
    findViewById<mobilebottomtoolbar>(R.id._bottomtoolbar).visibility = View.INVISIBLE
    // The opening hook is registered after all controls and toolbars exist, so the handler can use
    // any of them.
    hook_opening(this::setupwindow_opening)
    // Queued calls run in the order they were added, after the view is fully set up. A queued call
    // must not add to this list while it runs, because changing an ArrayList during a for loop
    // throws ConcurrentModificationException.
    for (deferredmethod in _deferredmethodlist) {
      deferredmethod()
    }
    // Clearing the list makes each queued call run once, not again on a later onCreate.
    _deferredmethodlist.clear()
  }

  override fun onDestroy() {
    super.onDestroy()
    // The flag is cleared after the activity is destroyed, but the control fields keep pointing at
    // this instance's views.
    _viewinitialized = false
  }

  /**
   * This only forwards to the base class. No permission result is handled here.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun show(makecurrent: Boolean) {
    Companion.show(makecurrent)
  }
}
