/*
 * Declares a toolbar as a list of mobiletoolbarbutton items that can be read, inserted and removed
 * by index, throwing nilobjectexception for null items and outofboundsexception for bad indices.
 */
package com.privora.android

interface mobiletoolbar {
    public val count: xojonumber

    @Throws(nilobjectexception::class)
    public fun addbutton(item: mobiletoolbarbutton?)
    @Throws(nilobjectexception::class, outofboundsexception::class)
    public fun addbuttonat(index: xojonumber, item: mobiletoolbarbutton?)
    @Throws(outofboundsexception::class)
    public fun buttonat(index: xojonumber): mobiletoolbarbutton
    public fun removeallbuttons()
    @Throws(outofboundsexception::class)
    public fun removebuttonat(index: xojonumber)
}
