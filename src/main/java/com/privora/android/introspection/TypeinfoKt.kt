@file:JvmName("TypeinfoKt")

package com.privora.android.introspection

/** Return the typeinfo of the argument passed in */
fun gettype(variable: Any?): typeinfo? {
    return when (variable) {
        null -> null
        else -> {
            // Uses the runtime class, so a subclass instance reports the subclass type.
            typeinfo(variable::class, variable)
        }
    }
}
