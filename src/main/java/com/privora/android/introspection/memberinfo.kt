/*
 * Base for introspected members that supplies defaults for subclasses to override: a name from
 * invoke(""), public scope, neither private nor protected, and no attributes.
 */
package com.privora.android.introspection

import com.privora.android.invoke
import com.privora.android.xojoarray
import com.privora.android.xojostring

open class memberinfo {
    open val name : xojostring
        get() {
            return invoke("")
        }
    open val ispublic: Boolean
        get() {
            return isPublic
        }
    open val isprivate: Boolean
        get() {
            return false
        }
    open val isprotected: Boolean
        get() {
            return false
        }
    /**
     * Fixed at true and read by ispublic, so a plain memberinfo always reports public.
     */
    private val isPublic: Boolean = true

    open fun getattributes() : xojoarray<attributeinfo> {
        return xojoarray<attributeinfo>()
    }
}
