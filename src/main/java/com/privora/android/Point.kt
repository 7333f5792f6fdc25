/*
 * A mutable two-dimensional point whose x and y are xojonumber values held in _x and _y. Both
 * secondary constructors first run the empty primary constructor, which fills the fields with
 * invoke(0.0), and then set the coordinates. The xojonumber pair goes through the method named
 * constructor, and the Float pair goes through the x and y setters. translate, clone, distanceto
 * and compareTo all read the current coordinates.
 */
package com.privora.android

//******************************************************************************
//This file contains extension functions 
//for the point class.
//******************************************************************************

//called from properties that are defaulted to the value of other framework functions
fun point.invoke(): point
{
	return this
}

open class point() {
  private var _x : xojonumber = invoke(0.0)

  private var _y : xojonumber = invoke(0.0)

  var x:xojonumber
    get() {
      return _x
    }
    set(p) {
      _x = p
    }


  var y:xojonumber
    get() {
      return _y
    }
    set(p) {
      _y = p
    }


  // Copies the values into the existing numbers instead of sharing the caller's objects
  fun constructor(x:xojonumber, y:xojonumber) {
    _x.remAssign(x)
    _y.remAssign(y)
  }


  /**
   * Equal coordinates give 0; otherwise the point with the larger product x*y is greater. So (2,
   * 3) against (1, 5) gives 1, and equal products with different coordinates give -1.
   */
  operator fun compareTo(other:point):Int {
    if (x == other.x && y == other.y) {
      return(0)
    }
    else if (x*y > other.x*other.y) {
      return(1)
    }
    else {
      return(-1)
    }
  }

  @XojoIntrospection(OrigName = "Clone", OrigType = "Point")
  open fun clone():point {
    return point(this.x, this.y)
  }

  @XojoIntrospection(OrigName = "DistanceTo", OrigType = "Double")
  open fun distanceto(other:point):xojonumber {
	var dx : xojonumber = xojonumber(other.x - this.x, _doubletype)
	var dy : xojonumber = xojonumber(other.y - this.y, _doubletype)

    // This is plain Euclidean distance: from (0, 0) to (3, 4) it is 5.
    return sqrt(dx*dx + dy*dy)
  }

  @Suppress("UNUSED_PARAMETER")
  @XojoIntrospection(OrigName = "Translate")
    open fun translate(deltaX:xojonumber, deltaY:xojonumber) {
    _x.remAssign(_x + deltaX)
    _y.remAssign(_y + deltaY)
  }

  @Suppress("UNUSED_PARAMETER")
  constructor(x:xojonumber, y:xojonumber):this() {
    constructor(x = x, y = y)
  }

  @Suppress("UNUSED_PARAMETER")
  constructor(x:Float, y:Float):this() {
    this.x = xojonumber(x, _doubletype)
    this.y = xojonumber(y, _doubletype)	
  }
}
