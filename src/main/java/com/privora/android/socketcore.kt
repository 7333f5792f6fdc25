/*
 * Base socket type whose defaults do nothing: port 0, empty localaddress, never connected, and
 * empty connect, close, poll and purge.
 */
package com.privora.android

open class socketcore {

    open var port: xojonumber = xojonumber(0)

    constructor() {
        port = xojonumber(0)
    }

    open val localaddress: xojostring
        get() = xojostring("")

    open val isconnected: Boolean
        get() = false

    open fun connect() {
    }

    open fun close() {
    }

    open fun poll() {
    }

    open fun purge() {
    }

}
