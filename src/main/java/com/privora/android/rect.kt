/*
 * Models an axis-aligned rectangle stored as an origin point plus a size, with every edge, center
 * and dimension derived from those two and written back into them. Many writes go through
 * remAssign, changing the existing number objects in place. The geometry methods either build a
 * new rect or, for offset and the splits, change this one.
 */
package com.privora.android

open class rect {
	@XojoIntrospection(OrigName="Bottom", OrigType="Double")
	public open var bottom: xojonumber; get() = xojonumber(origin.y + size.height, _doubletype); set(it) { size.height.remAssign(size.height + (it - bottom)) }
	@XojoIntrospection(OrigName="Center", OrigType="Point")
	public open var center: point; get() = point(horizontalcenter, verticalcenter); set(it) { horizontalcenter = it.x; verticalcenter = it.y }
	@XojoIntrospection(OrigName="Height", OrigType="Double")
	public open var height: xojonumber; get() = size.height; set(it) { size.height = it }
	@XojoIntrospection(OrigName="HorizontalCenter", OrigType="Double")
	public open var horizontalcenter: xojonumber; get() = xojonumber((size.width / invoke(2)) + origin.x, _doubletype); set(it) { origin.x = xojonumber(it - (size.width / invoke(2)), _doubletype) }
	@XojoIntrospection(OrigName="Left", OrigType="Double")
	public open var left: xojonumber; get() = origin.x; set(it) { origin.x = it }
	@XojoIntrospection(OrigName="Origin", OrigType="Point")
	public open var origin: point = point()
	@XojoIntrospection(OrigName="Right", OrigType="Double")
	public open var right: xojonumber; get() = xojonumber(origin.x + size.width, _doubletype); set(it) { size.width.remAssign(size.width + (it - right)) }
	@XojoIntrospection(OrigName="Size", OrigType="Size")
	public open var size: size = com.privora.android.size()
	@XojoIntrospection(OrigName="Top", OrigType="Double")
	public open var top: xojonumber; get() = origin.y; set(it) { origin.y = it }
	@XojoIntrospection(OrigName="VerticalCenter", OrigType="Double")
	public open var verticalcenter: xojonumber; get() = xojonumber((size.height / invoke(2)) + origin.y, _doubletype); set(it) { origin.y.remAssign(it - (size.height / invoke(2))) }
	@XojoIntrospection(OrigName="Width", OrigType="Double")
	public open var width: xojonumber; get() = size.width; set(it) { size.width = it }
	/**
	 * Each secondary constructor first builds a default origin and size, then copies the four
	 * values into them through the member function named constructor.
	 */
	constructor(x: xojonumber, y: xojonumber, width: xojonumber, height: xojonumber) : this() {
		constructor(x, y, width, height)
	}
	constructor(p: point, s: size) : this() {
		constructor(p.x, p.y, s.width, s.height)
	}
	constructor() {}

	@XojoIntrospection(OrigName="Clone", OrigType="Rect")
	public open fun clone_2(): rect {
		// The values are written into the new rect's own point and size, so the clone and this
		// rect share no number objects.
		return rect(origin.x, origin.y, size.width, size.height)
	}

	@XojoIntrospection(OrigName="Contains", OrigType="Boolean")
	@Throws(nilobjectexception::class)
	public open fun contains(other: rect?): Boolean {
		if (other == null) { throw nilobjectexception() }
		// All four edges are inclusive, so a rect contains itself.
		return (other.left.compareTo(left) >= 0) && (other.top.compareTo(top) >= 0) && (other.right.compareTo(right) <= 0) && (other.bottom.compareTo(bottom) <= 0)
	}

	@XojoIntrospection(OrigName="Contains", OrigType="Boolean")
	@Throws(nilobjectexception::class)
	public open fun contains(p: point?): Boolean {
		if (p == null) { throw nilobjectexception() }
		val _top: xojonumber = origin.y
		val _left: xojonumber = origin.x
		val _bottom: xojonumber = xojonumber(origin.y + size.height, _doubletype)
		val _right: xojonumber = xojonumber(origin.x + size.width, _doubletype)
		// Points on an edge count as inside: with origin (0, 0) and size 10 by 10, the point (10,
		// 5) is contained.
		return (_left.compareTo(p.x) <= 0) && (p.x.compareTo(_right) <= 0) && (_top.compareTo(p.y) <= 0) && (p.y.compareTo(_bottom) <= 0)
	}

	public fun constructor(x: xojonumber, y: xojonumber, width: xojonumber, height: xojonumber) {
		this.origin.x.remAssign(x)
		this.origin.y.remAssign(y)
		this.size.width.remAssign(width)
		this.size.height.remAssign(height)
	}

	@XojoIntrospection(OrigName="Contains", OrigType="Boolean")
	@Throws(nilobjectexception::class)
	public open fun contains(x: xojonumber, y: xojonumber): Boolean {
		return this.contains(point(x, y))
	}

	/**
	 * Null sorts below any rect, and equal origin and size give 0. Otherwise only the sizes
	 * decide: 1 when this size compares greater, -1 in every other case, including equal sizes at
	 * different origins.
	 */
	operator fun compareTo(target: rect?): Int {
		if (target == null) { return 1 }
		if ((target.origin.compareTo(this.origin) == 0) && (target.size.compareTo(this.size) == 0)) { return 0 }
		val areaTo = this.size.compareTo(target.size)
		if (areaTo > 0) { return 1 }
		return -1
	}

	@XojoIntrospection(OrigName="Intersection", OrigType="Rect")
	@Throws(nilobjectexception::class)
	public open fun intersection(other: rect?): rect {
		if (other == null) { throw nilobjectexception() }
		// Left and top are set first because width and height are measured from them. Rects that
		// don't overlap give a negative extent: spans 0..10 and 20..30 give left 20 and width 10 -
		// 20 = -10.
		val newRect: rect = rect()
		newRect.left.remAssign(max(this.left, other.left))
		newRect.top.remAssign(max(this.top, other.top))
		newRect.width.remAssign(min(this.right, other.right) - newRect.left)
		newRect.height.remAssign(min(this.bottom, other.bottom) - newRect.top)
		return newRect
	}

	@XojoIntrospection(OrigName="Intersects", OrigType="Boolean")
	public open fun intersects(other: rect?): Boolean {
		// Edges that only touch don't count: a bottom of 10 against another top of 10 gives false.
		// Null gives false rather than throwing.
		return if (other == null) false else {
			if (bottom <= other.top) false else {
				if (top >= other.bottom) false else {
					if (right <= other.left) false else {
						if (left >= other.right) false else true
					}
				}
			}
		}
	}

	@XojoIntrospection(OrigName="LocalPoint", OrigType="Point")
	@Throws(nilobjectexception::class)
	public open fun localpoint(p: point?): point {
		if (p == null) { throw nilobjectexception() }
		// With origin (5, 5), the point (12, 7) becomes (7, 2).
		return point(xojonumber(p.x - origin.x, _doubletype), xojonumber(p.y - origin.y, _doubletype))
	}

	@XojoIntrospection(OrigName="LocalRect", OrigType="Rect")
	@Throws(nilobjectexception::class)
	public open fun localrect(other: rect?): rect {
		if (other == null) { throw nilobjectexception() }
		val newRect: rect = rect()
		newRect.size = this.size.clone()
		newRect.origin = other.localpoint(this.origin)
		return newRect
	}

	@XojoIntrospection(OrigName="Offset")
	public open fun offset(deltaX: xojonumber, deltaY: xojonumber) {
		origin.translate(deltaX, deltaY)
	}

	@XojoIntrospection(OrigName="SplitHorizontal", OrigType="Rect")
	public open fun splithorizontal(x: xojonumber): rect? {
		// x must lie strictly between the edges; otherwise null is returned and this rect is
		// unchanged.
		if (x <= left) { return null }
		if (x >= right) { return null }
		// This rect keeps the left part and the returned rect is the right part: left 10, width
		// 30, split at 25 gives this width 15 and a new rect at 25 with width 15.
		val newLeftWidth: xojonumber = xojonumber(x - left, _doubletype)
		val newRightWidth: xojonumber = xojonumber(width - newLeftWidth, _doubletype)
		val newRect: rect = rect()
		// Copies, so moving the returned rect moves neither this rect nor the caller's number.
		newRect.top = xojonumber(top)
		newRect.height = xojonumber(height)
		newRect.left = xojonumber(x)
		newRect.width = newRightWidth
		width = newLeftWidth
		return newRect
	}

	@XojoIntrospection(OrigName="SplitVertical", OrigType="Rect")
	public open fun splitvertical(y: xojonumber): rect? {
		// Same as splithorizontal on the vertical axis: this rect keeps the top part and the
		// bottom part is returned.
		if (y <= top) { return null }
		if (y >= bottom) { return null }
		val newTopHeight: xojonumber = xojonumber(y - top, _doubletype)
		val newBottomHeight: xojonumber = xojonumber(height - newTopHeight, _doubletype)
		val newRect: rect = rect()
		newRect.left = xojonumber(left)
		newRect.width = xojonumber(width)
		newRect.top = xojonumber(y)
		newRect.height = newBottomHeight
		height = newTopHeight
		return newRect
	}

	@XojoIntrospection(OrigName="Union", OrigType="Rect")
	@Throws(nilobjectexception::class)
	public open fun union(other: rect?): rect {
		if (other == null) { throw nilobjectexception() }
		// Builds the bounding box of both rects, setting the origin first because width and height
		// are measured from it: spans 0..10 and 20..30 give left 0 and width 30.
		val r: rect = rect()
		r.origin.x.remAssign(min(origin.x, other.origin.x))
		r.origin.y.remAssign(min(origin.y, other.origin.y))
		r.size.width.remAssign(max(right, other.right) - r.origin.x)
		r.size.height.remAssign(max(bottom, other.bottom) - r.origin.y)
		return r
	}

}
