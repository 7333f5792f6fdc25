package com.privora.android

/**
 * Marks a member or type with the name, type and scope that it had in the original project, and
 * whether a property can be read, written or is computed; the introspection classes read them.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class XojoIntrospection(
    val OrigName: String = "",
    val OrigType: String = "",
    val Scope: String = "Public",
    val CanRead: Boolean = true,
    val CanWrite: Boolean = true,
    val Computed: Boolean = false
)

/**
 * Attribute names and values, paired by index.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class XojoAttributes(val names: Array<String> = [], val values: Array<String> = [])

/**
 * Marks code that was generated from the layout rather than written by hand.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class Generated

/**
 * Thrown and caught by mobileapplication so that the opening hook runs inside its catch block.
 */
class StartupException : Exception()
