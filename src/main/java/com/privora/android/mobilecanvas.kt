/*
 * A SurfaceView-based drawing control that hands its layout, visibility and accessibility
 * properties to a _MobileUIControl helper, draws through a caller-supplied paint callback and
 * reports touches to pointer callbacks. Once the view is attached to a window, it listens for
 * surface changes. Creating or resizing the surface marks it usable and calls refresh, which
 * clears the surface to white and passes a graphics wrapper to the paint callback. Touch
 * coordinates are divided by the display density read at construction, so callbacks get
 * density-independent values. Each hook_ method stores one callback, and a null callback means
 * that event does nothing.
 */
package com.privora.android

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView

import androidx.appcompat.view.ContextThemeWrapper

open class mobilecanvas : SurfaceView, mobileuicontrol {
  /**
   * Built with this view in init; every mobileuicontrol property and the positioning, naming,
   * opening and closing hooks pass through to it.
   */
  private val control: _MobileUIControl

  /**
   * Read once at init from the current activity's display metrics. For example, at density 2.0 a
   * touch at pixel x 300 is reported as 150.
   */
  private val density: Float

  var paintMethod: ((mobilecanvas, graphics) -> Unit)? = null
  var pointerDownMethod: ((mobilecanvas, point, xojoarray<pointerevent>) -> Unit)? = null
  var pointerDragMethod: ((mobilecanvas, point, xojoarray<pointerevent>) -> Unit)? = null
  var pointerUpMethod: ((mobilecanvas, point, xojoarray<pointerevent>) -> Unit)? = null

  /**
   * True only from surfaceCreated or surfaceChanged until surfaceDestroyed; refresh checks it
   * because lockCanvas needs a live surface.
   */
  private var isValid = false

  // The stored value is never read; the name always comes from the control
  override var name: xojostring = xojostring("")
    get() = control.name

  override var accessibilityhint: xojostring
    get() = control.accessibilityhint
    set(value) {
      control.accessibilityhint = value
    }

  override var accessibilitylabel: xojostring
    get() = control.accessibilitylabel
    set(value) {
      control.accessibilitylabel = value
    }

  // The setter is renamed so it does not clash with View.setEnabled
  @Suppress("INAPPLICABLE_JVM_NAME")
  override var enabled: Boolean
    get() = control.enabled
    @JvmName("SetEnabled_")
    set(value) {
      control.enabled = value
    }

  override var height: xojonumber
    get() = control.height
    set(value) {
      control.height = value
    }

  override var left: xojonumber
    get() = control.left
    set(value) {
      control.left = value
    }

  override var lockbottom: Boolean
    get() = control.lockbottom
    set(value) {
      control.lockbottom = value
    }

  override var lockleft: Boolean
    get() = control.lockleft
    set(value) {
      control.lockleft = value
    }

  override var lockright: Boolean
    get() = control.lockright
    set(value) {
      control.lockright = value
    }

  override var locktop: Boolean
    get() = control.locktop
    set(value) {
      control.locktop = value
    }

  override var top: xojonumber
    get() = control.top
    set(value) {
      control.top = value
    }

  override var visible: Boolean
    get() = control.visible
    set(value) {
      control.visible = value
    }

  override var width: xojonumber
    get() = control.width
    set(value) {
      control.width = value
    }

  override fun _ApplyPositioning() {
    control._ApplyPositioning()
  }

  override fun _setName(s: xojostring) {
    control._setName(s)
  }

  override fun hook_closing(closing: (mobilecontrol) -> Unit) {
    control.hook_closing(closing)
  }

  override fun hook_opening(opening: (mobilecontrol) -> Unit) {
    control.hook_opening(opening)
  }

  /**
   * Replaces any earlier paint callback, since only one is kept; the other hook_ methods do the
   * same for their events.
   */
  fun hook_paint(paint: (mobilecanvas, graphics) -> Unit) {
    paintMethod = paint
  }

  fun hook_pointerdown(pointerDown: (mobilecanvas, point, xojoarray<pointerevent>) -> Unit) {
    pointerDownMethod = pointerDown
  }

  fun hook_pointerdrag(pointerDrag: (mobilecanvas, point, xojoarray<pointerevent>) -> Unit) {
    pointerDragMethod = pointerDrag
  }

  fun hook_pointerup(pointerUp: (mobilecanvas, point, xojoarray<pointerevent>) -> Unit) {
    pointerUpMethod = pointerUp
  }

  /**
   * Runs for whichever constructor is used, so an activity must be current whenever a canvas is
   * built.
   */
  init {
    control = _MobileUIControl(this)
    val res = mobileapplication.currentActivity().resources
    density = res.displayMetrics.density
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // SurfaceView skips its own drawing by default; clearing the flag lets the view take part in
    // normal drawing.
    setWillNotDraw(false)

    // Surface lifecycle
    holder.addCallback(object : SurfaceHolder.Callback {
      override fun surfaceCreated(holder: SurfaceHolder) {
        isValid = true
        refresh()
      }

      // Redrawing on a size or format change lets the paint callback see the new canvas size.
      override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
        isValid = true
        refresh()
      }

      // From here on, refresh does nothing until the surface is created again.
      override fun surfaceDestroyed(holder: SurfaceHolder) {
        isValid = false
      }
    })
  }

  /**
   * Builds one pointerevent (position in dp, pressure, size) per pointer, then passes the callback
   * the position of pointer index 0, since event.x equals getX(0). Always returns true, so the
   * view keeps getting the rest of the gesture even when no callback is set.
   */
  override fun onTouchEvent(event: MotionEvent): Boolean {
    val touches = xojoarray<pointerevent>()
    when (event.actionMasked) {
      // Only one finger is down, so the list has a single entry.
      MotionEvent.ACTION_DOWN -> {
        touches.add(pointerevent(point(xojonumber(event.x / density, _doubletype), xojonumber(event.y / density, _doubletype)), xojonumber(event.pressure, _doubletype), xojonumber(event.size, _doubletype)))
        pointerDownMethod?.invoke(this, point(xojonumber(event.x / density, _doubletype), xojonumber(event.y / density, _doubletype)), touches)
      }

      // With a second finger down, the list holds both pointers, but the point argument is still
      // pointer 0, not the finger that just went down.
      MotionEvent.ACTION_POINTER_DOWN -> {
        for (i in 0..event.pointerCount - 1) {
          touches.add(pointerevent(
              point(xojonumber(event.getX(i) / density, _doubletype), xojonumber(event.getY(i) / density, _doubletype)),
              xojonumber(event.getPressure(i), _doubletype), xojonumber(event.getSize(i), _doubletype)))
        }
        pointerDownMethod?.invoke(this, point(xojonumber(event.x / density, _doubletype), xojonumber(event.y / density, _doubletype)), touches)
      }

      // pointerCount still counts the lifting finger for this event, so it also appears in the
      // list.
      MotionEvent.ACTION_POINTER_UP -> {
        for (i in 0..event.pointerCount - 1) {
          touches.add(pointerevent(
              point(xojonumber(event.getX(i) / density, _doubletype), xojonumber(event.getY(i) / density, _doubletype)),
              xojonumber(event.getPressure(i), _doubletype), xojonumber(event.getSize(i), _doubletype)))
        }
        pointerUpMethod?.invoke(
            this,
            point(
              xojonumber(event.x / density, _doubletype), xojonumber(event.y / density, _doubletype)),
            touches)
      }

      MotionEvent.ACTION_UP -> {
        touches.add(pointerevent(point(xojonumber(event.x / density, _doubletype), xojonumber(event.y / density, _doubletype)), xojonumber(event.pressure, _doubletype), xojonumber(event.size, _doubletype)))
        pointerUpMethod?.invoke(this, point(xojonumber(event.x / density, _doubletype), xojonumber(event.y / density, _doubletype)), touches)
      }

      // Moves report every active pointer to the drag callback; batched historical samples in the
      // event are not read.
      MotionEvent.ACTION_MOVE -> {
        for (i in 0..event.pointerCount - 1) {
          touches.add(pointerevent(
              point(xojonumber(event.getX(i) / density, _doubletype), xojonumber(event.getY(i) / density, _doubletype)),
              xojonumber(event.getPressure(i), _doubletype), xojonumber(event.getSize(i), _doubletype)))
        }
        pointerDragMethod?.invoke(this, point(xojonumber(event.x / density, _doubletype), xojonumber(event.y / density, _doubletype)), touches)
      }
    }
    return true
  }

  /**
   * Draws right away on the calling thread.
   */
  override fun refresh() {
    if (isValid) {
      // Lock canvas for direct drawing
      val c: Canvas = holder.lockCanvas()

      // Fill background with white
      val bgPaint = Paint()
      bgPaint.setStyle(Paint.Style.FILL)
      bgPaint.setColor(Color.rgb(255, 255, 255))
      c.drawRect(0f, 0f, c.width.toFloat(), c.height.toFloat(), bgPaint)

      // Wrap the canvas in a graphics object
      val g = graphics(c)

      // With no paint callback, the frame is posted as plain white.
      paintMethod?.invoke(this, g)

      // Posts the frame and releases the canvas taken by lockCanvas.
      holder.unlockCanvasAndPost(c)
    }
  }

  /**
   * The four-argument View constructor only exists from API 21.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int):
      super(context, attrs, defStyleAttr, defStyleRes)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):
      super(context, attrs, defStyleAttr)

  /**
   * Lets the view be created from code without a Context by wrapping the current activity in an
   * AppCompat-themed context.
   */
  constructor():
      this(
        ContextThemeWrapper(
          mobileapplication.currentActivity(),
          R.style.Theme_AppCompat),
        null,
        R.style.Theme_AppCompat)
  /**
   * Both shorter constructors chain down to the three-argument form with null attributes and 0
   * style.
   */
  constructor(context: Context): this(context, null)

  constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

}
