/*
 * Contract for text sources that read by count and report end of input.
 */
package com.privora.android

interface readable {
    fun endoffile(): Boolean

    fun read(count: xojonumber, enc: textencoding? = null): xojostring
}
