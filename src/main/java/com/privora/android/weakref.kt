/*
 * Holds an object through a WeakReference, so a weakref does not keep the object alive. value
 * wraps the referent in a xojovariant.
 */
package com.privora.android

import java.lang.ref.WeakReference

open class weakref(obj:Any?) {
    private lateinit var WeakRef:WeakReference<Any?>

    init {
        this.constructor(obj)
    }

    fun constructor(obj:Any?) {
        WeakRef = WeakReference(obj)
    }

    @XojoIntrospection(OrigType = "Object", OrigName = "Value")
    open val value : xojovariant?
        get() {
            // Yields null, not a xojovariant wrapping null, once the referent is collected or when
            // null was given.
            if (WeakRef.get() == null) {
                return null
            }
            val theObject = WeakRef.get()
            return xojovariant(theObject)
        }
}
