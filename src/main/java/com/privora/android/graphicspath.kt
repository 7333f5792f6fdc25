/*
 * Collects drawing commands into one android.graphics.Path, which Path() hands out. Each add
 * method turns its inputs into pixels and appends a segment or shape, and every method except
 * addarc records the new position in currentpoint. The path keeps Android's own rules: a line or
 * curve added before any movetopoint starts from the origin.
 */
package com.privora.android

import android.graphics.Path

/**
 * Builds an Android Path; every coordinate is multiplied by the display density before use, so
 * callers pass unscaled values.
 */
class graphicspath {
	/**
	 * The only path; each method mutates it in place.
	 */
	private val path = android.graphics.Path()

    @XojoIntrospection(OrigName = "CurrentPoint", OrigType = "Point")
    var currentpoint=point(xojonumber(0),xojonumber(0))
        /**
         * Holds the last point in pixels, not in the units the caller passed.
         */
        private set

	/**
	 * Returns the live instance, so later add calls also change what the caller already holds.
	 */
	fun Path(): Path {
		return path
	}

	@XojoIntrospection(OrigName = "AddArc")
	fun addarc(x: xojonumber, y: xojonumber, radius: xojonumber, startAngle: xojonumber, endAngle: xojonumber, clockwise: Boolean) {
		// Adding 360 keeps the sweep positive before it is brought back into range; e.g. start 0 and
		// end pi/2 give 90 + 360 = 450, and 450 - 360 = 90, while a full turn (720) keeps 360.
		val sweep = (Math.toDegrees(endAngle.toDouble()).toFloat() + 360 - Math.toDegrees(startAngle.toDouble()).toFloat()).let { if (it > 360) it - 360 else it % 360 } //Android arcs defined by sweep rather than an endpoint
		// The oval is the square around the centre, e.g. x=10, y=10, radius 5 at density 2 gives
		// (10,10)-(30,30); a clockwise arc passes the positive sweep.
		path.addArc(mobileapplication._DisplayDensity() * (x.minus(radius)).toFloat(), mobileapplication._DisplayDensity() * (y.minus(radius)).toFloat(), mobileapplication._DisplayDensity() * (x.plus(radius)).toFloat(), mobileapplication._DisplayDensity() * (y.plus(radius)).toFloat(), Math.toDegrees(startAngle.toDouble()).toFloat(), if (clockwise) sweep else -sweep)
	}

	@XojoIntrospection(OrigName = "AddCurveToPoint")
	fun addcurvetopoint(cp1x: xojonumber, cp1y: xojonumber, cp2x: xojonumber, cp2y: xojonumber, x: xojonumber, y: xojonumber) {
		val cp1xPx=mobileapplication._DisplayDensity()*cp1x.toFloat()
		val cp1yPx=mobileapplication._DisplayDensity()*cp1y.toFloat()
		val cp2xPx=mobileapplication._DisplayDensity()*cp2x.toFloat()
		val cp2yPx=mobileapplication._DisplayDensity()*cp2y.toFloat()
		val xPx=mobileapplication._DisplayDensity()*x.toFloat()
		val yPx=mobileapplication._DisplayDensity()*y.toFloat()
		// Stores the curve's end point, not a control point.
		currentpoint=point(xPx,yPx)
		path.cubicTo(cp1xPx, cp1yPx, cp2xPx, cp2yPx, xPx, yPx)
	}

	@XojoIntrospection(OrigName = "AddLineToPoint")
	fun addlinetopoint(x: xojonumber, y: xojonumber) {
		val xPx=mobileapplication._DisplayDensity()*x.toFloat()
		val yPx=mobileapplication._DisplayDensity()*y.toFloat()
		currentpoint=point(xPx,yPx)
		path.lineTo(xPx, yPx)
	}

	@XojoIntrospection(OrigName = "AddQuadraticCurveToPoint")
	fun addquadraticcurvetopoint(cpX: xojonumber, cpY: xojonumber, x: xojonumber, y: xojonumber) {
		val cpXPx=mobileapplication._DisplayDensity()*cpX.toFloat()
		val cpYPx=mobileapplication._DisplayDensity()*cpY.toFloat()
		val xPx=mobileapplication._DisplayDensity()*x.toFloat()
		val yPx=mobileapplication._DisplayDensity()*y.toFloat()
		currentpoint=point(xPx,yPx)
		path.quadTo(cpXPx, cpYPx, xPx, yPx)
	}

	@XojoIntrospection(OrigName = "AddRectangle")
	fun addrectangle(x: xojonumber, y: xojonumber, width: xojonumber, height: xojonumber) {
		val xPx=mobileapplication._DisplayDensity()*x.toFloat()
		val yPx=mobileapplication._DisplayDensity()*y.toFloat()
		val rightPx=mobileapplication._DisplayDensity()*(x.plus(width)).toFloat()
		val bottomPx=mobileapplication._DisplayDensity()*(y.plus(height)).toFloat()
		currentpoint=point(xPx,yPx)
		// The rectangle is added as its own closed clockwise contour, and currentpoint moves to
		// its top-left corner.
		path.addRect(xPx, yPx, rightPx, bottomPx, Path.Direction.CW)
	}

	@XojoIntrospection(OrigName = "AddRoundRectangle")
	fun addroundrectangle(x: xojonumber, y: xojonumber, width: xojonumber, height: xojonumber, cornerWidth: xojonumber, cornerHeight: xojonumber) {
		val xPx=mobileapplication._DisplayDensity()*x.toFloat()
		val yPx=mobileapplication._DisplayDensity()*y.toFloat()
		val rightPx=mobileapplication._DisplayDensity()*(x.plus(width)).toFloat()
		val bottomPx=mobileapplication._DisplayDensity()*(y.plus(height)).toFloat()
        val cwPx=mobileapplication._DisplayDensity()*cornerWidth.toFloat()
        val chPx=mobileapplication._DisplayDensity()*cornerHeight.toFloat()
		currentpoint=point(xPx,yPx)
		// Android reads four x/y radius pairs, one per corner, so every corner gets the same cwPx
		// by chPx rounding.
		val cornerRadii=floatArrayOf(cwPx,chPx,cwPx,chPx,cwPx,chPx,cwPx,chPx,cwPx,chPx,cwPx,chPx,cwPx,chPx,cwPx,chPx)
		path.addRoundRect(xPx, yPx, rightPx, bottomPx, cornerRadii, Path.Direction.CW)
	}

    @XojoIntrospection(OrigName = "IsEmpty", OrigType = "Boolean")
	val isempty:Boolean
		get(){ return path.isEmpty }

    @XojoIntrospection(OrigName = "IsRectangle", OrigType = "Boolean")
	val isrectangle:Boolean
		get() {
			// Passing null asks only whether the path is a rectangle, without filling in its
			// bounds.
			return path.isRect(null)
		}

	@XojoIntrospection(OrigName = "MoveToPoint")
	fun movetopoint(x: xojonumber, y: xojonumber) {
		val xPx=mobileapplication._DisplayDensity()*x.toFloat()
		val yPx=mobileapplication._DisplayDensity()*y.toFloat()
		currentpoint=point(xPx,yPx)
		// Starts a new contour at this point without drawing.
		path.moveTo(xPx, yPx)
	}
}
