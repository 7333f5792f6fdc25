package com.privora.android

/**
 * Convenience operator that wraps a String in a xojostring.
 */
operator fun String.invoke():xojostring {
    return xojostring(this)
}

/**
 * Free form of the operator above, as in invoke("text").
 */
@JvmName("invokeFree")
fun invoke(value: String): xojostring = value.invoke()
