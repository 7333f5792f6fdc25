package com.privora.android

/**
 * Convenience operator that wraps a String in a xojostring.
 */
operator fun String.invoke():xojostring {
    return xojostring(this)
}
