/*
 * Contract for sinks that accept xojostring data and can flush it.
 */
package com.privora.android

interface writeable {
    fun write(data:xojostring)
    fun flush()
}
