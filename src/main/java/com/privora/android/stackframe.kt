/*
 * Holds one call-stack entry as an address number and a name.
 */
package com.privora.android

open class stackframe(open val address:xojonumber, open val name:xojostring)
