/*
 * Holds one name and value pair read from a member's attribute annotation.
 */
package com.privora.android.introspection

import com.privora.android.xojostring

class attributeinfo(override val name: xojostring, val value:xojostring) : memberinfo() {
}
