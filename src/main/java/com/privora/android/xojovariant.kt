/*
 * Holds one dynamically typed value in `content` and converts it on demand to boolean, color,
 * currency, double, integer, string or datetime form. The arithmetic operators use the number type
 * of the stored value (integer, double or currency) to choose a branch. They coerce the other
 * operand through the same converting accessors and wrap the result in a new variant, so `content`
 * itself is left unchanged. The single mutable `content` field is the only state. Every accessor
 * reads it, and `remAssign`, `setVariantValue` and the public field replace it. Most conversions
 * come as a property plus a same-named function that returns the property.
 */
package com.privora.android

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * The no-argument constructor leaves `content` null. Most converters then return a zero or empty
 * default, while the binary operators that take a variant operand throw `nilobjectexception`.
 */
class xojovariant() {
    @JvmField
    var content: Any? = null

    /**
     * Only one level is unwrapped. A variant whose own content is a variant, which
     * `remAssign(Any?)` can produce, passes its inner variant through.
     */
    constructor(value: Any?): this() {
        content = value

        // A nested variant is unwrapped so only its value is stored.
        if (content is xojovariant)
        {
            val e = content as xojovariant
            content = e.content
        }
    }

    /**
     * Returns the raw stored object with no conversion, the same as `DebugObjectValue`,
     * `getVariantValue` and `variantvalue`.
     */
    val objectvalue: Any? get() = content

    fun objectvalue(): Any? = objectvalue

    /**
     * Null content gives false. A string is true only when its text is exactly "True" or "true",
     * so "TRUE" or "1" give false. A number is true when it is not equal to `invoke(0)`. Any other
     * content, a stored Kotlin Boolean included, reaches the throw.
     */
    val booleanvalue: Boolean
        @Throws(typemismatchexception::class)
        get() {
            var r = false

            val c = content
            if (c != null) {
                r = if (c is xojostring) {
                    c.toString() == "True" || c.toString() == "true"
                } else if (c is xojonumber) {
                    // Relies on `xojonumber` equality against the value `invoke(0)` returns, so a
                    // number holding zero is the only number that yields false.
                    c != invoke(0)
                } else {
                    throw typemismatchexception("$c cannot be converted to a Boolean.")
                }
            }
            return r
        }

    @Throws(typemismatchexception::class)
    fun booleanvalue(): Boolean = booleanvalue

    /**
     * Null content falls back to `Int.black`. A string is handed to `Int.fromstring`, which may
     * throw `invalidargumentexception`, and an Int is returned as is. Every other type throws
     * `typemismatchexception`.
     */
    val colorvalue: Int
        @Throws(invalidargumentexception::class, typemismatchexception::class)
        get() {
            val c = content
            val r = c?.let {
                if (it is xojostring) {
                    Int.fromstring(it)
                }
                else if (it is Int) {
                    it
                }
                else throw typemismatchexception("$c cannot be converted to a Color.")
            } ?: Int.black
            return r
        }

    /**
     * Always returns a fresh number object, never the stored one. Null gives a currency-typed
     * zero. A string is parsed through `BigDecimal` from its text, and a parse failure is absorbed
     * into a currency zero rather than thrown. A number is passed into a new currency-typed zero
     * through `remAssign`.
     */
    val currencyvalue: xojonumber
        @Throws(typemismatchexception::class)
        get() {
            val c = content
            val r = c?.let {
                if (it is xojostring) {
                    try {
                        xojonumber(BigDecimal(it.toString()))
                    } catch (n: NumberFormatException) {
                        xojonumber(0.0, _currencytype)
                    }
                } else if (it is xojonumber) {
                    val n = xojonumber(0.0, _currencytype)
                    n.remAssign(it)
                    n
                } else throw typemismatchexception("$c cannot be converted to a Currency.")
            } ?: xojonumber(0, _currencytype)

            return r
        }

    val datetimevalue: datetime? get() = content as? datetime

    /**
     * Both operands must be non-null: null content and a null `v` each throw `nilobjectexception`.
     * The left value's number type picks the branch, and `v` is converted with the matching
     * accessor, so a string `v` is parsed. Non-number left content throws, with a message naming
     * `v`.
     */
    @Throws(invalidargumentexception::class, nilobjectexception::class, outofboundsexception::class, typemismatchexception::class)
    fun div(v: xojovariant): xojovariant {
        val c = content
        if (c == null) {
            throw nilobjectexception()
        }
        else if (c is xojonumber) {
            if (v.isnull()) throw nilobjectexception()
                return when (c.numType) {
                    xojonumber.numtypes.integer -> {
                        xojovariant(xojonumber(integervalue().div(v.integervalue()), _integertype))
                    }

                    xojonumber.numtypes.double -> {
                        xojovariant(xojonumber(doublevalue().div(v.doublevalue()), _doubletype))
                    }

                    xojonumber.numtypes.currency -> {
                        // `BigDecimal.divide(divisor, RoundingMode)` keeps the dividend's scale.
                        // For example, 10.00 divided by 3 gives 3.33, while 1 divided by 3 at
                        // scale 0 gives 0.
                        val rv = currencyvalue().bigNum.divide(v.currencyvalue().bigNum, RoundingMode.HALF_EVEN)
                        xojovariant(xojonumber(rv))
                    }
                }
        }
        else {
            throw typemismatchexception("$v cannot be used with the Variant division operator.")
        }
    }

    /**
     * Unlike the variant overload, null content does not throw here; it gives a variant holding
     * `invoke(0.0)`.
     */
    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    fun div(v: xojonumber): xojovariant {
        val c = content
        if (c == null) {
            return xojovariant(invoke(0.0))
        }
        else if (c is xojonumber) {
                return when (c.numType) {
                    xojonumber.numtypes.integer -> {
                        xojovariant(xojonumber(integervalue().div(v), _integertype))
                    }

                    xojonumber.numtypes.double -> {
                        xojovariant(xojonumber(doublevalue().div(v), _doubletype))
                    }

                    xojonumber.numtypes.currency -> {
                        // Same scale rule as the variant overload: the quotient keeps this value's
                        // scale and rounds half-even, so 2.5 divided by 1 at scale 1 stays 2.5.
                        val rv = currencyvalue().bigNum.divide(v.bigNum, RoundingMode.HALF_EVEN)
                        xojovariant(xojonumber(rv))
                    }
                }
        }
        else {
            throw typemismatchexception("$v cannot be used with the Variant division operator.")
        }
    }

    val doublevalue: xojonumber
        @Throws(typemismatchexception::class)
        get() {
            var r = invoke(0.0)
            val c = content
            if (c != null) {
                if (c is xojostring) {
                    r = c.todouble()
                } else if (c is xojonumber) {
                    r.remAssign(c)
                } else throw typemismatchexception("$c cannot be converted to a Double.")
            }
            return r
        }

    /**
     * Null content equals only null or a variant holding null. Numbers compare through
     * `xojonumber.equals`, whether `c` is a raw number or a variant holding one, and strings do
     * the same through `xojostring.equals`. A number never equals a string. Any other content is
     * compared only by hash code, so two distinct objects with matching hashes count as equal.
     */
    override fun equals(c: Any?): Boolean {
        val t = content
        return if (t == null) {
            if (c is xojovariant) {
                c.content == null
            } else {
                c == null
            }
        } else if (t is xojonumber) {
            if (c is xojonumber) {
                t.equals(c)
            } else {
                if (c is xojovariant && c.content is xojonumber) {
                    t.equals(c.content)
                } else {
                    false
                }
            }
        } else if (t is xojostring) {
            if (c is xojostring) {
                t.equals(c)
            } else {
                if (c is xojovariant && c.content is xojostring) {
                    t.equals(c.content)
                } else {
                    false
                }
            }
        } else {
            t.hashCode() == ((c as xojovariant).content?.hashCode() ?: 0)
        }
    }

    // Equal contents hash alike, so equal variants share a hash as equals requires.
    override fun hashCode(): Int = content?.hashCode() ?: 0

    /**
     * Derives a display name from `toString()`: the text before any "@", then after the last ".",
     * with its first letter title-cased under `Locale.ROOT`. A string "hello.world" gives "World",
     * and null content gives "null".
     */
    fun classname(): String {
        val c = content ?: return "null"

        return c.toString().substringBefore("@").substringAfterLast(".").replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(
                Locale.ROOT
            ) else it.toString()
        }
    }

    @Throws(invalidargumentexception::class, typemismatchexception::class)
    fun colorvalue(): Int {
        return colorvalue
    }

    /**
     * Unwraps a variant argument first, then orders null after every non-null value: null against
     * 5 gives 1. A number ranks above any non-number, and a string ranks below any non-string. Two
     * numbers or two strings use their own `compareTo`, and all other pairs compare hash codes.
     */
    operator fun compareTo(other: Any): Int
    {
        fun unbox(v: Any): Any? {
            return if (v is xojovariant) v.content else v
        }

        val me = this.content
        val other = unbox(other)
        return when {
            me == null && other == null -> 0
            me == null -> 1
            other == null -> -1
            me is xojonumber -> {
                if (other is xojonumber) {
                    me.compareTo(other)
                }
                else
                    1
            }
            me is xojostring -> {
                if (other is xojostring) me.compareTo(other)
                else
                    -1
            }
            else -> me.hashCode().compareTo(other?.hashCode() ?: 0)
        }
    }

    @Throws(typemismatchexception::class)
    fun currencyvalue(): xojonumber {
        return currencyvalue
    }

    fun datetimevalue(): datetime? {
        return datetimevalue
    }

    /**
     * Same raw object as `objectvalue`, with no conversion.
     */
    fun DebugObjectValue(): Any? = content

    /**
     * Builds the text of `type()` followed by a space and a rendering of the value. Null renders
     * as "Nil" and an array as "array". For other objects, the `toString()` text has the app
     * package prefix and "com.privora.android." removed and is cut at "@". That branch depends on
     * `mobileapplication.appContext()` being available.
     */
    fun DebugValue(): String {

        val V: xojostring = content ?.let {
            return@let when (it) {
                is xojonumber -> { it.tostring() }
                is xojostring -> { it }
                is Boolean -> { invoke(if (it) "true" else "false") }
                is Int -> { it.tostring() }
                is xojoarray<*> -> { invoke("array") }
                else -> {
                    val s = mobileapplication.appContext().packageName + "."
                    invoke(it.toString().replace(s, "").replace("com.privora.android.", "").split("@")[0])
                }
            }
        } ?: invoke("Nil")
        return type().tostring().toString() + " " + V.toString()
    }

    @Throws(typemismatchexception::class)
    fun doublevalue(): xojonumber
    {
        return doublevalue
    }

    /**
     * The int32, int64, uint32 and uint64 accessors all return `integervalue` unchanged. No
     * narrowing or unsigned range check happens in this class.
     */
    val int32value: xojonumber
        @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
        get() = integervalue

    val int64value: xojonumber
        @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
        get() = integervalue

    /**
     * Null gives `invoke(0)`. A string beginning with the lowercase prefixes "&h", "&o" or "&b" is
     * parsed by `fromhex`, `fromoctal` or `frombinary` on `c.middle(invoke(2))`, so "&hFF" takes
     * the hex branch and "&HFF" falls through to `tointeger`. A Boolean maps true to 1 and false
     * to 0, a number goes through `remAssign` into a fresh zero, and an Int uses `tointeger`.
     */
    val integervalue: xojonumber
        @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
        get() {
            var r: xojonumber = invoke(0)
            val c = content
            if (c is xojostring) {
                val s = c.toString()
                r =
                    if (s.take(2) == "&h") {
                        xojonumber.fromhex(c.middle(invoke(2)))
                    } else if (s.take(2) == "&o") {
                        xojonumber.fromoctal(c.middle(invoke(2)))
                    } else if (s.take(2) == "&b") {
                        xojonumber.frombinary(c.middle(invoke(2)))
                    } else {
                        c.tointeger()
                    }
            }
            else if (c is Boolean) {
                r = if (c) invoke(1) else invoke(0)
            }
            else if (c is xojonumber) {
                r.remAssign(c)
            }
            else if (c is Int) {
                r = c.tointeger()
            }
            else if (c != null) throw typemismatchexception("$c cannot be converted to an Integer.")

            return r
        }

    val uint32value: xojonumber
        @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
        get() = integervalue

    val uint64value: xojonumber
        @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
        get() = integervalue

    /**
     * Returns a new variant object holding the same content reference, so later changes to this
     * variant's `content` field do not affect the returned one.
     */
    fun getValueasvariant(): xojovariant {
        return xojovariant(content)
    }

    fun getVariantValue(): Any? = content
    /**
     * Assigns directly, without the nested-variant unwrapping of the constructor and
     * `remAssign(xojovariant)`.
     */
    fun setVariantValue(value: Any?) { content = value }

    val variantvalue: Any? get() = content

    /**
     * Renders the same number that `hashCode()` returns as decimal text, so null content gives "0"
     * for both.
     */
    fun hash(): String {
        val c = content
        return if (c == null) {
            "0"
        } else {
            c.hashCode().toString()
        }
    }

    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    fun int32value(): xojonumber = integervalue()

    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    fun int64value(): xojonumber = integervalue()

    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    fun integervalue(): xojonumber = integervalue

    /**
     * Returns `doublevalue` unchanged; no narrowing to single precision happens here.
     */
    val singlevalue: xojonumber
        @Throws(typemismatchexception::class)
        get() = doublevalue

    @Throws(typemismatchexception::class)
    fun singlevalue(): xojonumber = doublevalue()

    /**
     * Null gives `invoke("")`. Numbers and datetimes are rendered with `tostring` and wrapped in a
     * new `xojostring`, and a stored string is returned itself. Ints and Booleans use their
     * `tostring` extensions, and any other type throws `typemismatchexception`.
     */
    val stringvalue: xojostring
        get() {
            val r: xojostring = content ?.let {
                when (it) {
                    is xojonumber -> {
                        xojostring(it.tostring())
                    }
                    is datetime -> {
                        xojostring(it.tostring())
                    }
                    is xojostring -> { it }
                    is Int -> { it.tostring() }
                    is Boolean -> { it.tostring() }
                    else -> throw typemismatchexception("$it cannot be converted to a String.")
                }
            } ?: invoke("")
            return r
        }

    fun stringvalue(): xojostring = stringvalue

    /**
     * True only for `xojoarray`. A plain `ArrayList`, which `type()` also reports with code 4096,
     * gives false here.
     */
    fun isarray(): Boolean {
        return content is xojoarray<*>
    }

    fun isnull(): Boolean {
        return content == null
    }

    fun isnumeric(): Boolean {
        val c = content
        return if (c is xojonumber) {
            true
        } else if (c is xojostring) {
            try {
                c.toString().toDouble()
                true
            } catch (e: NumberFormatException) {
                false
            }
        }
        else false
    }

    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    fun uint32value(): xojonumber {
        return integervalue()
    }

    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    fun uint64value(): xojonumber {
        return integervalue()
    }

    /**
     * Returns the stored number object itself, not a copy, so changes made to it through the
     * result are seen by this variant. Any other content throws `unsupportedoperationexception`.
     */
    @Throws(typemismatchexception::class)
    fun asnumber(): xojonumber {
        val c = content
        if (c !is xojonumber) {
            throw unsupportedoperationexception()
        }
        return c
    }

    /**
     * Works like `div` with the same null checks, but every branch tags the result with
     * `_integertype`. The double branch divides as doubles first, and the currency branch divides
     * half-even at the dividend's scale before rewrapping. What happens to the fraction is left to
     * the `xojonumber` constructor taking `_integertype`.
     */
    @Throws(invalidargumentexception::class, nilobjectexception::class, outofboundsexception::class, typemismatchexception::class)
    fun intdiv(v: xojovariant): xojovariant {
        val c = content
        if (c == null)
        {
            throw nilobjectexception()
        }
        else if (c is xojonumber) {
            if (v.isnull()) throw nilobjectexception()
                return when (c.numType) {
                    xojonumber.numtypes.integer -> {
                        xojovariant(xojonumber(integervalue().div(v.integervalue()), _integertype))
                    }
                    xojonumber.numtypes.double -> {
                        xojovariant(xojonumber(doublevalue().div(v.doublevalue()), _integertype))
                    }
                    xojonumber.numtypes.currency -> {
                        val rv = currencyvalue().bigNum.divide(v.currencyvalue().bigNum, RoundingMode.HALF_EVEN)
                        xojovariant(xojonumber(xojonumber(rv), _integertype))
                    }
                }
        }
        else {
            throw typemismatchexception("$v cannot be used with the Variant integer division operator.")
        }
    }

    /**
     * Null content gives a variant holding `invoke(0)` instead of throwing. Otherwise the branches
     * match the variant overload, with `v` used directly.
     */
    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    fun intdiv(v: xojonumber): xojovariant {
        val c = content
        if (c == null)
        {
            return xojovariant(invoke(0))
        }
        else if (c is xojonumber) {
                return when (c.numType) {
                    xojonumber.numtypes.integer -> {
                        xojovariant(xojonumber(integervalue().div(v), _integertype))
                    }
                    xojonumber.numtypes.double -> {
                        xojovariant(xojonumber(doublevalue().div(v), _integertype))
                    }
                    xojonumber.numtypes.currency -> {
                        val rv = currencyvalue().bigNum.divide(v.bigNum, RoundingMode.HALF_EVEN)
                        xojovariant(xojonumber(xojonumber(rv), _integertype))
                    }
                }
        }
        else {
            throw typemismatchexception("$v cannot be used with the Variant integer division operator.")
        }
    }

    /**
     * Both sides must be non-null or `nilobjectexception` is thrown. The left value's number type
     * picks the branch, and `v` is coerced through the matching accessor. The currency branch
     * subtracts exact `BigDecimal` values with no rounding.
     */
    @Throws(invalidargumentexception::class, nilobjectexception::class, outofboundsexception::class, typemismatchexception::class)
    operator fun minus(v: xojovariant): xojovariant {
        val c = content
        if (c == null) {
            throw nilobjectexception()
        }
        else if (c is xojonumber) {
            if (v.isnull()) throw nilobjectexception()
            return when (c.numType) {
                xojonumber.numtypes.integer -> {
                    xojovariant(xojonumber(integervalue().minus(v.integervalue()), _integertype))
                }
                xojonumber.numtypes.double -> {
                    xojovariant(xojonumber(doublevalue().minus(v.doublevalue()), _doubletype))
                }
                xojonumber.numtypes.currency -> {
                    val rv = currencyvalue().bigNum.subtract(v.currencyvalue().bigNum)
                    xojovariant(xojonumber(rv))
                }
            }
        }
        else {
            throw typemismatchexception("$v cannot be used with the Variant subtraction operator.")
        }
    }

    /**
     * Null content returns a variant holding `v` itself, so nil minus 5 yields 5.
     */
    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    operator fun minus(v: xojonumber): xojovariant {
        val c = content
        if (c == null) {
            return xojovariant(v)
        }
        else if (c is xojonumber) {
            return when (c.numType) {
                xojonumber.numtypes.integer -> {
                    xojovariant(xojonumber(integervalue().minus(v), _integertype))
                }
                xojonumber.numtypes.double -> {
                    xojovariant(xojonumber(doublevalue().minus(v), _doubletype))
                }
                xojonumber.numtypes.currency -> {
                    val rv = currencyvalue().bigNum.subtract(v.bigNum)
                    xojovariant(xojonumber(rv))
                }
            }
        }
        else {
            throw typemismatchexception("$v cannot be used with the Variant subtraction operator.")
        }
    }

    /**
     * Both sides must be non-null. The integer branch uses `xojonumber.mod`, and the double branch
     * takes `mod` of the doubles but tags the result `_integertype`. The currency branch uses
     * `BigDecimal.remainder`, whose sign follows the dividend: -7 remainder 3 gives -1.
     */
    @Throws(invalidargumentexception::class, nilobjectexception::class, outofboundsexception::class, typemismatchexception::class)
    fun mod(v: xojovariant): xojovariant {
        val c = content
        if (c == null) {
            throw nilobjectexception()
        }
        else if (c is xojonumber) {
            if (v.isnull()) throw nilobjectexception()
                return when (c.numType) {
                    xojonumber.numtypes.integer -> {
                        xojovariant(xojonumber(integervalue().mod(v.integervalue()), _integertype))
                    }
                    xojonumber.numtypes.double -> {
                        xojovariant(xojonumber(doublevalue().mod(v.doublevalue()), _integertype))
                    }
                    xojonumber.numtypes.currency -> {
                        val rv = currencyvalue().bigNum.remainder(v.currencyvalue().bigNum)
                        xojovariant(xojonumber(rv))
                    }
                }
        }
        else {
            throw typemismatchexception("$v cannot be used with the Variant mod operator.")
        }
    }

    /**
     * Null content yields a variant holding `invoke(0)`. The branches otherwise mirror the variant
     * overload, with `v` used directly.
     */
    @Throws(invalidargumentexception::class, nilobjectexception::class, outofboundsexception::class, typemismatchexception::class)
    fun mod(v: xojonumber): xojovariant {
        val c = content
        if (c == null) {
            return xojovariant(invoke(0))
        }
        else if (c is xojonumber) {
                return when (c.numType) {
                    xojonumber.numtypes.integer -> {
                        xojovariant(xojonumber(integervalue().mod(v), _integertype))
                    }
                    xojonumber.numtypes.double -> {
                        xojovariant(xojonumber(doublevalue().mod(v), _integertype))
                    }
                    xojonumber.numtypes.currency -> {
                        val rv = currencyvalue().bigNum.remainder(v.bigNum)
                        xojovariant(xojonumber(rv))
                    }
                }
        }
        else {
            throw typemismatchexception("$v cannot be used with the Variant mod operator.")
        }
    }

    /**
     * Number content is negated through `integervalue` and the number's `not` operator. Anything
     * else goes through `booleanvalue`, so null gives true, a string other than "True" or "true"
     * gives true, and unsupported types throw.
     */
    @Throws(typemismatchexception::class)
    operator fun not(): xojovariant {
        return if (content is xojonumber) {
            xojovariant(!integervalue())
        } else {
            xojovariant(!booleanvalue())
        }
    }

    /**
     * Checks `v` for null before checking its own content, so both must be non-null. String
     * content concatenates the `stringvalue` of both sides, and `v` must convert to text or
     * `typemismatchexception` is thrown. Number content coerces `v` by the left number type, so
     * integer 2 plus a variant holding "3" parses "3" via `integervalue`.
     */
    @Throws(invalidargumentexception::class, nilobjectexception::class, outofboundsexception::class, typemismatchexception::class)
    operator fun plus(v: xojovariant) : xojovariant {
        if (v.isnull()) throw nilobjectexception()

        val c = content
        if (c == null) {
            throw nilobjectexception()
        }
        else if (c is xojostring) {
            val r = stringvalue().plus(v.stringvalue())
            return xojovariant(r)
        }
        else if (c is xojonumber) {
            return when (c.numType) {
                xojonumber.numtypes.integer -> {
                    xojovariant(xojonumber(integervalue().plus(v.integervalue()), _integertype))
                }
                xojonumber.numtypes.double -> {
                    xojovariant(xojonumber(doublevalue().plus(v.doublevalue()), _doubletype))
                }
                xojonumber.numtypes.currency -> {
                    val rv = currencyvalue().bigNum.add(v.currencyvalue().bigNum)
                    xojovariant(xojonumber(rv))
                }
            }
        }
        else {
            throw typemismatchexception(v.toString() + " cannot be used with the Variant addition operator.")
        }
    }

    /**
     * Null content returns a variant holding `v`. String content appends `v`'s `tostring` text,
     * and number content adds by the left value's type.
     */
    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    operator fun plus(v: xojonumber) : xojovariant {
        val c = content
        if (c == null) {
            return xojovariant(v)
        }
        else if (c is xojostring) {
            val r = c.plus(xojostring(v.tostring()))
            return xojovariant(r)
        }
        else if (c is xojonumber) {
            return when (c.numType) {
                xojonumber.numtypes.integer -> {
                    xojovariant(xojonumber(integervalue().plus(v), _integertype))
                }
                xojonumber.numtypes.double -> {
                    xojovariant(xojonumber(doublevalue().plus(v), _doubletype))
                }
                xojonumber.numtypes.currency -> {
                    val rv = currencyvalue().bigNum.add(v.bigNum)
                    xojovariant(xojonumber(rv))
                }
            }
        }
        else {
            throw typemismatchexception(v.toString() + " cannot be used with the Variant addition operator.")
        }
    }

    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    operator fun plus(v: xojostring) : xojovariant {
        val c = content
        if (c == null) {
            return xojovariant(v)
        }
        else if (c is xojostring) {
            return xojovariant(c.plus(v))
        }
        else if (c is xojonumber) {
            return when (c.numType) {
                xojonumber.numtypes.integer -> {
                    xojovariant(xojonumber(integervalue().plus(v.tointeger()), _integertype))
                }
                xojonumber.numtypes.double -> {
                    xojovariant(xojonumber(doublevalue().plus(v.todouble()), _doubletype))
                }
                xojonumber.numtypes.currency -> {
                    val rv = currencyvalue().bigNum.add(BigDecimal.valueOf(v.todouble().toDouble()))
                    xojovariant(xojonumber(rv))
                }
            }
        }
        else {
            throw typemismatchexception(v.toString() + " cannot be used with the Variant addition operator.")
        }
    }

    // Power: the exponent's number type selects the calculation.
    @Throws(nilobjectexception::class, typemismatchexception::class)
    operator fun rangeTo(v: xojonumber): xojonumber {
        // Content that is not a number, null included, yields `xojonumber(invoke(0.0))`. The
        // currency branch uses `BigDecimal.pow` with `v.toInt()`, which throws
        // `ArithmeticException` for a negative exponent.
        val c = content
        if (c is xojonumber) {
            return when (v.numType) {
                xojonumber.numtypes.integer -> {
                    // The base is taken as a double whatever its own type, and the result is
                    // tagged with the base's type: 2 ^ 10 gives integer 1024, 2.5 ^ 2 gives 6.25.
                    xojonumber(Math.pow(doublevalue().toDouble(), v.toInt().toDouble()), c.numType)
                }
                xojonumber.numtypes.double -> {
                    // A double exponent always gives a double-tagged result: 2 ^ 0.5 gives about
                    // 1.414.
                    xojonumber(Math.pow(doublevalue().toDouble(), v.toDouble()), _doubletype)
                }
                xojonumber.numtypes.currency -> {
                    val rv = currencyvalue().bigNum.pow(v.toInt())
                    xojonumber(rv)
                }
            }
        }
        return xojonumber(invoke(0.0))
    }

    @Throws(invalidargumentexception::class, nilobjectexception::class, outofboundsexception::class, typemismatchexception::class)
    operator fun rangeTo(v: xojovariant): xojonumber {
        val c = content
        if (c is xojonumber) {
            // In this overload, the base's own type selects the calculation, unlike the overload
            // taking a number, which switches on the exponent. With an integer base a double
            // exponent is truncated to an int first, so 2 ^ 2.9 uses 2.
            return when (c.numType) {
                xojonumber.numtypes.integer -> {
                    xojonumber(Math.pow(doublevalue().toDouble(), v.integervalue().toInt().toDouble()), _integertype)
                }
                xojonumber.numtypes.double -> {
                    xojonumber(Math.pow(doublevalue().toDouble(), v.doublevalue().toDouble()), _doubletype)
                }
                // `BigDecimal.pow` multiplies scales too, so 1.5 ^ 2 gives 2.25 at scale 2. A
                // negative integer exponent makes `pow` throw `ArithmeticException`.
                xojonumber.numtypes.currency -> {
                    val rv = currencyvalue().bigNum.pow(v.integervalue().toInt())
                    xojonumber(rv)
                }
            }
        }
        // Non-number content, null included, gives `xojonumber(invoke(0.0))` rather than throwing.
        return xojonumber(invoke(0.0))
    }

    /**
     * Both sides must be non-null. The left value's number type picks the branch, and `v` is
     * coerced through the matching accessor. Currency multiplication adds the two scales, so 1.50
     * times 2.00 gives 3.0000.
     */
    @Throws(invalidargumentexception::class, nilobjectexception::class, outofboundsexception::class, typemismatchexception::class)
    operator fun times(v: xojovariant): xojovariant {
        val c = content
        if (c == null) {
            throw nilobjectexception()
        }
        else if (c is xojonumber) {
            if (v.isnull()) throw nilobjectexception()
            return when (c.numType) {
                xojonumber.numtypes.integer -> {
                    xojovariant(xojonumber(integervalue().times(v.integervalue()), _integertype))
                }
                xojonumber.numtypes.double -> {
                    xojovariant(xojonumber(doublevalue().times(v.doublevalue()), _doubletype))
                }
                xojonumber.numtypes.currency -> {
                    val rv = currencyvalue().bigNum.multiply(v.currencyvalue().bigNum)
                    xojovariant(xojonumber(rv))
                }
            }
        }
        else {
            throw typemismatchexception("$v cannot be used with the Variant multiplication operator.")
        }
    }

    /**
     * Null content returns a variant holding `v`, so nil times 5 yields 5. Otherwise the branches
     * match the variant overload.
     */
    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    operator fun times(v: xojonumber): xojovariant {
        val c = content
        if (c == null) {
            return xojovariant(v)
        }
        else if (c is xojonumber) {
            return when (c.numType) {
                xojonumber.numtypes.integer -> {
                    xojovariant(xojonumber(integervalue().times(v), _integertype))
                }
                xojonumber.numtypes.double -> {
                    xojovariant(xojonumber(doublevalue().times(v), _doubletype))
                }
                xojonumber.numtypes.currency -> {
                    val rv = currencyvalue().bigNum.multiply(v.bigNum)
                    xojovariant(xojonumber(rv))
                }
            }
        }
        else {
            throw typemismatchexception("$v cannot be used with the Variant multiplication operator.")
        }
    }

    /**
     * Returns a bare number rather than a variant. Only number content is negated; null, numeric
     * strings and every other type give `invoke(0.0)`.
     */
    operator fun unaryMinus(): xojonumber {
        val c = content
        if (c is xojonumber) {
            return c.unaryMinus()
        }
        return invoke(0.0)
    }

    // The remAssign overloads replace the stored value.
    fun remAssign(v: xojostring) {
        content = v
    }

    fun remAssign(v: xojonumber) {
        content = v
    }

    /**
     * Stores the argument as given, so a variant passed through an `Any?`-typed expression ends up
     * nested. A statically typed variant selects the overload below, which stores its content.
     */
    fun remAssign(v: Any?) {
        content = v
    }

    fun remAssign(v: xojovariant) {
        content = v.content
    }

    // Variant type codes.
    fun type(): xojonumber {
        // The arms are checked top to bottom: a string gives 8, null 0, a number 3, 5 or 6 by its
        // number type, a datetime 38, a Boolean 11 and an Int 16. Any type not listed falls to 9.
        val c = content
        return when (c) {
            is xojostring -> {
                invoke(8)
            }
            null -> {
                invoke(0)
            }
            is xojonumber -> {
                when (c.numType) {
                    xojonumber.numtypes.integer -> invoke(3)
                    xojonumber.numtypes.double -> invoke(5)
                    xojonumber.numtypes.currency -> invoke(6)
                }
            }
            is datetime -> {
                invoke(38)
            }
            is Boolean -> {
                invoke(11)
            }
            is Int -> {
                invoke(16)
            }
            is xojoarray<*> -> {
                // Merges 4096 with the element type from `arrayelementtype()` using a bitwise or.
                // A plain `ArrayList` in the next arm gets 4096 alone.
                invoke(4096).or(arrayelementtype())
            }

            is ArrayList<*> -> {
                invoke(4096)
            }
            else -> {
                invoke(9)
            }
        }
    }

    /**
     * Returns the array's own `arraytype()` for an `xojoarray` content, and `invoke(1)` negated
     * for every other content, null included.
     */
    fun arrayelementtype(): xojonumber {
        val c = content
        return if (c is xojoarray<*>) c.arraytype()
        else invoke(1).unaryMinus()
    }
}
