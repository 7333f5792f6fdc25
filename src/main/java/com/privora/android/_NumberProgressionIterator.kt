/*
 * Steps from start by stepValue, adding it when counting up and subtracting it when counting down,
 * and stops once the current value passes endInclusive. For example, start 1, end 5 and step 2
 * yield 1, 3 and 5.
 */
package com.privora.android

class _NumberProgressionIterator internal constructor (val start: xojonumber, val endInclusive: xojonumber, val stepValue: xojonumber, val down: Boolean): Iterator<xojonumber> {
    var currentValue = start
    override fun hasNext(): Boolean {
        if (down) {
            if (currentValue < endInclusive) return false
        } else {
            if (currentValue > endInclusive) return false
        }
        return true
    }
    override fun next(): xojonumber {
        val returnValue = currentValue
        if (down) {
            currentValue = currentValue - stepValue
        } else {
            currentValue = currentValue + stepValue
        }
        return returnValue
    }
}
