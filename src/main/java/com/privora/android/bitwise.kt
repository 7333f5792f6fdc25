/*
 * Combines, inverts and shifts numbers as 64-bit integers: each function converts its arguments
 * with toLong, applies the operation and wraps the result as an integer xojonumber.
 */
package com.privora.android

object bitwise {
    /**
     * Folds extra values in from left to right, so bitand(12, 10, 6) gives 12 and 10 = 8, then 8
     * and 6 = 0.
     */
    fun bitand(value1: xojonumber, value2: xojonumber, vararg morevalues: xojonumber): xojonumber {
        var retval = value1.toLong().and(value2.toLong())
        for (v in morevalues) {
            retval = retval.and(v.toLong())
        }
        return xojonumber(retval, _integertype)
    }

    fun bitor(value1: xojonumber, value2: xojonumber, vararg morevalues: xojonumber): xojonumber {
        var retval = value1.toLong().or(value2.toLong())
        for (v in morevalues) {
            retval = retval.or(v.toLong())
        }
        return xojonumber(retval, _integertype)
    }

    fun bitxor(value1: xojonumber, value2: xojonumber, vararg morevalues: xojonumber): xojonumber {
        var retval = value1.toLong().xor(value2.toLong())
        for (v in morevalues) {
            retval = retval.xor(v.toLong())
        }
        return xojonumber(retval, _integertype)
    }

    fun onescomplement(value: xojonumber): xojonumber {
        return value.not()
    }

    /**
     * Only a width of 64 is accepted, and the JVM uses just the low six bits of shift, so a shift
     * of 65 acts as 1.
     */
    fun shiftleft(value: xojonumber, shift: xojonumber, numbits: xojonumber = invoke(64)): xojonumber {
        if (numbits.toInt() != 64) {
            throw androidexception("numbits must be 64 on Android.")
        }
        val retval = value.toLong().shl(shift.toInt())
        return xojonumber(retval, _integertype)
    }

    fun shiftright(value: xojonumber, shift: xojonumber, numbits: xojonumber = invoke(64)): xojonumber {
        if (numbits.toInt() != 64) {
            throw androidexception("numbits must be 64 on Android.")
        }
        // shr copies the sign bit, so -8 shifted right by 1 gives -4.
        val retval = value.toLong().shr(shift.toInt())
        return xojonumber(retval, _integertype)
    }
}
