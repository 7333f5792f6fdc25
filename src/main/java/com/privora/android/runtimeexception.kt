/*
 * Base exception with a mutable message held as an xojostring and an errornumber that starts at 0.
 * Secondary constructors first delegate to the primary one, which fixes the Throwable message,
 * then call the plain methods named constructor to finish setup. Stack and stackframes turn the
 * JVM stack trace into text frames.
 */
package com.privora.android

open class runtimeexception(val msg: xojostring) : Exception(msg.toString()) {

    open var errornumber: xojonumber = xojonumber(0)


    constructor() : this(xojostring("")) {
        constructor()
    }

    constructor(m: xojostring, en: xojonumber) : this(m) {
        constructor(m, en)
    }

    constructor(m: String) : this(xojostring(m))


    /**
     * Only this overload stores errornumber; every other path leaves it at 0.
     */
    fun constructor(m: xojostring, en: xojonumber) {
        errornumber = en
    }

    fun constructor() {}


    @XojoIntrospection(OrigName = "Message", OrigType = "String")
    open fun message(): xojostring {
        return msg
    }


    /**
     * Changes msg in place; the Throwable message passed to Exception at construction stays as it
     * was.
     */
    open fun message(value: xojostring) {
        msg.remAssign(value)
    }


    open fun setMessage(m: String) {
        msg.remAssign(xojostring(m))
    }

    @XojoIntrospection(OrigName = "Stack", OrigType = "String()")
    open fun stack(): xojoarray<xojostring> {
        var array = xojoarray<xojostring>()
        for (i in stackTrace) {
            // Each frame reads as class, method and line number, such as Foo.bar#42.
            val frame = i.className + "." + i.methodName + "#" + i.lineNumber.toString()
            array.add(xojostring(frame))
        }
        return array
    }

    @XojoIntrospection(OrigName = "StackFrames", OrigType = "StackFrame")
    open fun stackframes(): xojoarray<stackframe> {
        var array = xojoarray<stackframe>()
        for (i in stackTrace) {
            val frame = i.className + "." + i.methodName + "#" + i.lineNumber.toString()
            // Same text as stack, wrapped in a stackframe with 0 as its first argument.
            array.add(stackframe(xojonumber(0), xojostring(frame)))
        }
        return array
    }

    companion object {
        /**
         * NullPointerException maps to nilobjectexception, a runtimeexception is returned as it
         * is, and other Exceptions map to androidexception; anything else is cast and throws
         * ClassCastException.
         */
        fun convertexception(e: Any): runtimeexception {

            if (e is NullPointerException) {
                return nilobjectexception()
            } else if (e is Exception && e !is runtimeexception) {
                // An exception without a message gives an empty message.
                return androidexception(e.message)
            }

            return e as runtimeexception
        }
    }

}
