/*
 * Describes a closed range of xojonumber values that counts from start toward endInclusive by
 * step, or downward when down is true. Iteration and step both return a
 * _NumberProgressionIterator.
 */
package com.privora.android

class _NumberProgression internal constructor(
    start: xojonumber,
    endInclusive: xojonumber,
    val step: xojonumber = invoke(1),
    val down: Boolean = false) : ClosedRange<xojonumber>, Iterable<xojonumber> {
    override val start: xojonumber = start
    override val endInclusive: xojonumber = endInclusive

    override fun iterator(): kotlin.collections.Iterator<xojonumber> = _NumberProgressionIterator(start, endInclusive, step, down)

    infix fun step (i: xojonumber): _NumberProgressionIterator {
        return _NumberProgressionIterator(this.start, this.endInclusive, i, this.down)
    }
}
