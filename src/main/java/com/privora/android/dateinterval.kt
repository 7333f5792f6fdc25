/*
 * Holds a span of time as seven independent counts, from years down to nanoseconds, each
 * defaulting to zero, with no carrying between them, so 90 minutes stays 90 minutes.
 */
package com.privora.android

open class dateinterval{
    constructor(){}
    /**
     * Delegating to this() runs the property initialisers first, so the values assigned afterwards
     * by the constructor function are the ones that stick; a call with no arguments resolves to
     * the no-argument constructor instead.
     */
    constructor(y: xojonumber = xojonumber(0),
                    mon: xojonumber = xojonumber(0),
                    d: xojonumber = xojonumber(0),
                    h: xojonumber = xojonumber(0),
                    min: xojonumber = xojonumber(0),
                    s: xojonumber = xojonumber(0),
                    n: xojonumber = xojonumber(0)) : this() {
        this.constructor(y, mon, d, h, min, s, n)
    }
    /**
     * Ordinary member function that sets all seven fields and can be called again later to reset
     * them.
     */
    fun constructor(y: xojonumber = xojonumber(0),
                    mon: xojonumber = xojonumber(0),
                    d: xojonumber = xojonumber(0),
                    h: xojonumber = xojonumber(0),
                    min: xojonumber = xojonumber(0),
                    s: xojonumber = xojonumber(0),
                    n: xojonumber = xojonumber(0)){
        years = y
        months = mon
        days = d
        hours = h
        minutes = min
        seconds = s
        nanoseconds = n
    }
    open var years: xojonumber = xojonumber(0)
    open var months: xojonumber = xojonumber(0)
    open var days: xojonumber = xojonumber(0)
    open var hours: xojonumber = xojonumber(0)
    open var minutes: xojonumber = xojonumber(0)
    open var seconds: xojonumber = xojonumber(0)
    open var nanoseconds: xojonumber = xojonumber(0)
}
