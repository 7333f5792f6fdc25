/*
 * Holds one number of three kinds: integer and double values live in num, and currency values live
 * in bigNum as a BigDecimal, with numType choosing which field is live. Every arithmetic,
 * comparison and conversion method branches on numType, and on the operand's numType where there
 * is one. Integer mixed with double yields double, and anything mixed with currency yields a
 * BigDecimal currency result. Operators return new instances, except the remAssign overloads,
 * which overwrite this value but keep its kind. Text output goes through ICU DecimalFormat with a
 * locale and pattern, and the companion parses locale text and radix strings back into numbers.
 */
package com.privora.android

import android.icu.text.DecimalFormat
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.ParseException

class xojonumber : Comparable<xojonumber> {

    /**
     * Live value for the integer and double kinds; it stays 0 for currency instances built from a
     * BigDecimal.
     */
    var num: Number = 0
    /**
     * Live value for the currency kind; currency branches read only this field, and it stays zero
     * for integer and double instances.
     */
    var bigNum: BigDecimal = BigDecimal(0)

    /**
     * Selects which field is live; the default makes the no-argument constructor an integer 0.
     */
    var numType: numtypes = numtypes.integer

    enum class numtypes {
        integer, double, currency
    }

    /**
     * Property form of tostring(), so callers can read the text without a call.
     */
    val tostring: xojostring
        get() {
            return tostring()
        }

    /**
     * Double values are formatted with the pattern 0.000000 in the raw locale, so 1.5 becomes
     * "1.500000". Currency uses BigDecimal.toString and keeps its scale, so 3.10 stays "3.10".
     * Integers use plain toString.
     */
    fun tostring(): xojostring {
        val result = when (numType)
        {
            numtypes.double -> tostring(locale.raw(), "0.000000".invoke())
            numtypes.currency -> xojostring(bigNum.toString())
            else -> xojostring(num.toString())
        }
        // Only the exact text "Infinity" is mapped to "INF"; any other text passes through
        // unchanged.
        return if (result == "Infinity".invoke()) "INF".invoke() else result
    }

    /**
     * Integers get the pattern "0" and so show no decimals, while the other kinds pass an empty
     * pattern that keeps the locale's default number pattern.
     */
    fun tostring(loc: locale?): xojostring =
        tostring(loc,if (numType==numtypes.integer) "0".invoke() else "".invoke())

    /**
     * A null locale makes the main overload fall back to the raw locale.
     */
    fun tostring(format: xojostring): xojostring {
        return this.tostring( null, format)
    }

    fun tostring(loc: locale? = null,format: xojostring): xojostring {
        val loc = loc ?: locale.raw()
        return try {
            // The cast to DecimalFormat is what allows applyPattern and the rounding mode to be
            // set.
            val formatter = DecimalFormat.getNumberInstance(loc.GetLocale()) as DecimalFormat
            // An empty pattern skips applyPattern; a malformed pattern throws
            // IllegalArgumentException, which the catch below converts.
            if(format != "".invoke()) formatter.applyPattern(format.toString())
            // Half-even rounding applies when the pattern drops digits: with pattern "0", 2.5
            // prints "2" and 3.5 prints "4".
            formatter.roundingMode = BigDecimal.ROUND_HALF_EVEN
            val result = xojostring(when (numType)
            {
                // Currency is formatted from the BigDecimal itself, so its digits never pass
                // through a double.
                numtypes.currency -> formatter.format(bigNum)
                else -> formatter.format(num)
            })
            if (result == "Infinity".invoke()) {
                "INF".invoke()
            } else result
        } catch (e: IllegalArgumentException) {
            // Rethrows the formatter's failure as invalidargumentexception with the same message.
            throw invalidargumentexception(e.message!!)
        }
    }

    /**
     * Double view for inspection; currency values with more digits than a double holds are
     * rounded.
     */
    fun DebugValue(): Double = toDouble()

    /**
     * Converts through toInt, so the result is 32-bit two's complement (-1 gives thirty-two ones).
     * Zeros are prefixed only when the text is shorter than minDigits: 5 with minDigits 8 gives
     * "101" and then "00000101". Longer text is never cut.
     */
    fun tobinary(minDigits: xojonumber = 0.invoke()) : xojostring
    {
        var result = xojostring(Integer.toBinaryString(this.toInt()))
        if (result.length() < minDigits)
        {
            // The pad length is minDigits minus the current digit count, for example 8 - 3 = 5
            // zeros.
            val padding = "0".repeat((minDigits - result.length()).toInt())
            result = xojostring(padding + result)
        }
        return result
    }

    /**
     * Same padding rule as tobinary with lowercase hex digits: 255 gives "ff", and with minDigits
     * 4 it gives "00ff".
     */
    fun tohex(minDigits: xojonumber = 0.invoke()) : xojostring
    {
        var result = xojostring(Integer.toHexString(this.toInt()))
        if (result.length() < minDigits)
        {
            val padding = "0".repeat((minDigits - result.length()).toInt())
            result = xojostring(padding + result)
        }
        return result
    }

    /**
     * Same padding rule in base eight: 8 gives "10", and with minDigits 3 it gives "010".
     */
    fun tooctal(minDigits: xojonumber = 0.invoke()) : xojostring
    {
        var result = xojostring(Integer.toOctalString(this.toInt()))
        if (result.length() < minDigits)
        {
            val padding = "0".repeat((minDigits - result.length()).toInt())
            result = xojostring(padding + result)
        }
        return result
    }

    /**
     * Currency drops its fraction through BigDecimal.toLong, and a double truncates toward zero,
     * so 2.9 gives 2 and -2.9 gives -2.
     */
    fun toLong(): Long {
        return when (numType)
        {
            numtypes.currency -> bigNum.toLong()
            else -> num.toLong()
        }
    }

    /**
     * The currency kind converts its BigDecimal, and the other kinds convert num.
     */
    fun toDouble(): Double {
        return when (numType)
        {
            numtypes.currency -> bigNum.toDouble()
            else -> num.toDouble()
        }
    }

    /**
     * Same kind split as toLong, narrowed to Int.
     */
    fun toInt(): Int {
        return when (numType)
        {
            numtypes.currency -> bigNum.toInt()
            else -> num.toInt()
        }
    }

    /**
     * Goes through the double view first and then narrows to Float.
     */
    fun toFloat(): Float {
        return when (numType)
        {
            numtypes.currency -> bigNum.toDouble()
            else -> num.toDouble()
        }.toFloat()
    }


    /**
     * Backs ++: it returns a new instance one greater and of the same kind. Integers are rebuilt
     * from a Long even when num held an Int.
     */
    operator fun inc(): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(num.toLong()+1,numType)
            numtypes.double -> xojonumber(num.toDouble()+1,numType)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum+BigDecimal.ONE
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * The result's kind comes from both operands. integer+integer stays integer in Long
     * arithmetic, any double makes a double, and any currency makes a currency. Examples: integer
     * 2 + double 0.5 gives double 2.5, and double 0.1 + currency 1.00 gives currency 1.10.
     */
    operator fun plus(value: xojonumber): xojonumber {
        return when (numType)
        {
            numtypes.integer -> {
                when (value.numType)
                {
                    numtypes.integer -> xojonumber(num.toLong() + value.toLong(), numtypes.integer)
                    numtypes.double -> xojonumber(num.toDouble() + value.toDouble(), numtypes.double)
                    numtypes.currency -> {
                        // BigDecimal.valueOf(long) has scale 0, so the sum keeps the currency
                        // operand's scale: 3 + 1.25 gives 4.25.
                        val tempBigDecimal: BigDecimal = BigDecimal.valueOf(this@xojonumber.toLong()) + value.bigNum
                        xojonumber(tempBigDecimal)
                    }
                }
            }
            numtypes.double -> {
                when (value.numType)
                {
                    numtypes.integer -> xojonumber(num.toDouble() + value.toDouble(), numtypes.double)
                    numtypes.double -> xojonumber(num.toDouble() + value.toDouble(), numtypes.double)
                    numtypes.currency -> {
                        // BigDecimal.valueOf(double) uses the double's shortest decimal text, so
                        // 0.1 enters as 0.1 and not as its longer binary expansion.
                        val tempBigDecimal: BigDecimal = BigDecimal.valueOf(this@xojonumber.toDouble()) + value.bigNum
                        xojonumber(tempBigDecimal)
                    }
                }
            }
            numtypes.currency -> {
                when (value.numType)
                {
                    numtypes.integer -> {
                        val tempBigDecimal: BigDecimal = bigNum+BigDecimal.valueOf(value.toLong())
                        xojonumber(tempBigDecimal)
                    }
                    numtypes.double -> {
                        val tempBigDecimal: BigDecimal = bigNum+BigDecimal.valueOf(value.toDouble())
                        xojonumber(tempBigDecimal)
                    }
                    numtypes.currency -> {
                        val tempBigDecimal: BigDecimal = bigNum+value.bigNum
                        xojonumber(tempBigDecimal)
                    }
                }
            }
        }
    }

    /**
     * A Long operand keeps integer kind in 64-bit arithmetic; a double value stays double.
     */
    operator fun plus(value: Long): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(num.toLong()+value,numType)
            numtypes.double -> xojonumber(num.toDouble()+value,numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum+BigDecimal.valueOf(value)
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * A Double operand turns an integer into a double: 2 + 0.5 gives 2.5.
     */
    operator fun plus(value: Double): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(num.toLong()+value,numtypes.double)
            numtypes.double -> xojonumber(num.toDouble()+value,numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum+BigDecimal.valueOf(value)
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * The integer case adds in 32-bit Int arithmetic, so Int.MAX_VALUE + 1 wraps to Int.MIN_VALUE,
     * unlike the Long overload.
     */
    operator fun plus(value: Int): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(num.toInt()+value,numtypes.integer)
            numtypes.double -> xojonumber(num.toDouble()+value,numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum+BigDecimal.valueOf(value.toLong())
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * Reads the variant through the view that matches this kind and adds through the overloads
     * above. The typed copy constructor then forces the sum back to this kind, so the result's
     * kind always matches this instance.
     */
    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    fun plus(value: xojovariant): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(this+(value.integervalue()),numtypes.integer)
            numtypes.double -> xojonumber(this+(value.doublevalue()),numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum+value.currencyvalue().bigNum
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * Subtraction follows the same kind rules as plus: currency 5.00 - integer 2 gives currency
     * 3.00, and integer 5 - double 0.5 gives double 4.5.
     */
    operator fun minus(value: xojonumber): xojonumber {
        return when (numType)
        {
            numtypes.integer -> {
                when (value.numType)
                {
                    numtypes.integer -> xojonumber(num.toLong() - value.toLong(), numtypes.integer)
                    numtypes.double -> xojonumber(num.toDouble() - value.toDouble(), numtypes.double)
                    numtypes.currency -> {
                        val tempBigDecimal: BigDecimal = BigDecimal.valueOf(this@xojonumber.toLong()) - value.bigNum
                        xojonumber(tempBigDecimal)
                    }
                }
            }
            numtypes.double -> {
                when (value.numType)
                {
                    numtypes.integer -> xojonumber(num.toDouble() - value.toDouble(), numtypes.double)
                    numtypes.double -> xojonumber(num.toDouble() - value.toDouble(), numtypes.double)
                    numtypes.currency -> {
                        val tempBigDecimal: BigDecimal = BigDecimal.valueOf(this@xojonumber.toDouble()) - value.bigNum
                        xojonumber(tempBigDecimal)
                    }
                }
            }
            numtypes.currency -> {
                when (value.numType)
                {
                    numtypes.integer -> {
                        val tempBigDecimal: BigDecimal = bigNum-BigDecimal.valueOf(value.toLong())
                        xojonumber(tempBigDecimal)
                    }
                    numtypes.double -> {
                        val tempBigDecimal: BigDecimal = bigNum-BigDecimal.valueOf(value.toDouble())
                        xojonumber(tempBigDecimal)
                    }
                    numtypes.currency -> {
                        val tempBigDecimal: BigDecimal = bigNum-value.bigNum
                        xojonumber(tempBigDecimal)
                    }
                }
            }
        }
    }

    /**
     * A Long operand keeps integer kind in 64-bit arithmetic.
     */
    operator fun minus(value: Long): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(num.toLong()-value,numtypes.integer)
            numtypes.double -> xojonumber(num.toDouble()-value,numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum-BigDecimal.valueOf(value)
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * A Double operand turns an integer result into a double.
     */
    operator fun minus(value: Double): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(num.toLong()-value,numtypes.double)
            numtypes.double -> xojonumber(num.toDouble()-value,numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum-BigDecimal.valueOf(value)
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * The integer case subtracts in 32-bit Int arithmetic, so results past the Int range wrap.
     */
    operator fun minus(value: Int): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(num.toInt()-value,numtypes.integer)
            numtypes.double -> xojonumber(num.toDouble()-value,numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum-BigDecimal.valueOf(value.toLong())
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * As in plus, the variant's view follows this kind, and the result is converted back to this
     * kind.
     */
    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    fun minus(value: xojovariant): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(this-(value.integervalue()),numtypes.integer)
            numtypes.double -> xojonumber(this-(value.doublevalue()),numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum-value.currencyvalue().bigNum
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * integer/integer gives a double, so 7/2 is 3.5. Currency division keeps the dividend's scale
     * and rounds half-even. Integer 7 / currency 2.00 has scale 0, so 3.5 rounds to 4, and
     * currency 10.00 / 3 gives 3.33. A zero divisor gives infinity or NaN on double paths and
     * throws ArithmeticException on BigDecimal paths.
     */
    operator fun div(value: xojonumber): xojonumber {
        return when (numType)
        {
            numtypes.integer -> {
                when (value.numType)
                {
                    // The dividend is widened to floating point here, so the quotient is not
                    // truncated.
                    numtypes.integer -> xojonumber(toLong() / value.toDouble(), numtypes.double)
                    numtypes.double -> xojonumber(toDouble() / value.toDouble(), numtypes.double)
                    numtypes.currency -> {
                        val tempBigDecimal: BigDecimal = BigDecimal.valueOf(this@xojonumber.toLong()).divide(value.bigNum,RoundingMode.HALF_EVEN)
                        xojonumber(tempBigDecimal)
                    }
                }
            }
            numtypes.double -> {
                when (value.numType)
                {
                    numtypes.integer -> xojonumber(toDouble() / value.toDouble(), numtypes.double)
                    numtypes.double -> xojonumber(toDouble() / value.toDouble(), numtypes.double)
                    numtypes.currency -> {
                        val tempBigDecimal: BigDecimal = BigDecimal.valueOf(this@xojonumber.toDouble()).divide(value.bigNum,RoundingMode.HALF_EVEN)
                        xojonumber(tempBigDecimal)
                    }
                }
            }
            numtypes.currency -> {
                when (value.numType)
                {
                    numtypes.integer -> {
                        val tempBigDecimal: BigDecimal = bigNum.divide(BigDecimal.valueOf(value.toLong()),RoundingMode.HALF_EVEN)
                        xojonumber(tempBigDecimal)
                    }
                    numtypes.double -> {
                        val tempBigDecimal: BigDecimal = bigNum.divide(BigDecimal.valueOf(value.toDouble()),RoundingMode.HALF_EVEN)
                        xojonumber(tempBigDecimal)
                    }
                    numtypes.currency -> {
                        val tempBigDecimal: BigDecimal = bigNum.divide(value.bigNum,RoundingMode.HALF_EVEN)
                        xojonumber(tempBigDecimal)
                    }
                }
            }
        }
    }

    /**
     * For integers, the quotient is computed as a double and then truncated toward zero by the
     * constructor: 7/2 gives 3 and -7/2 gives -3.
     */
    operator fun div(value: Long): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(num.toDouble()/value,numtypes.integer)
            numtypes.double -> xojonumber(num.toDouble()/value,numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum.divide(BigDecimal.valueOf(value),RoundingMode.HALF_EVEN)
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * Integers truncate the double quotient the same way: 7/2.0 gives integer 3.
     */
    operator fun div(value: Double): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(num.toDouble()/value,numtypes.integer)
            numtypes.double -> xojonumber(num.toDouble()/value,numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum.divide(BigDecimal.valueOf(value),RoundingMode.HALF_EVEN)
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * Same truncation for integers as the Long overload; the currency quotient keeps bigNum's
     * scale.
     */
    operator fun div(value: Int): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(num.toDouble()/value,numtypes.integer)
            numtypes.double -> xojonumber(num.toDouble()/value,numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum.divide(BigDecimal.valueOf(value.toLong()),RoundingMode.HALF_EVEN)
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * Integer and double kinds divide by the variant's double view, and the result is converted
     * back to this kind. Currency divides by the variant's currency view and keeps this scale.
     */
    @Throws(typemismatchexception::class)
    fun div(value: xojovariant): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(this / value.doublevalue(), numtypes.integer)
            numtypes.double -> xojonumber(this / value.doublevalue(), numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum.divide(value.currencyvalue().bigNum, RoundingMode.HALF_EVEN)
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * The other operand is converted to this kind's view before comparing. So integer 2 against
     * double 2.9 compares 2 with 2 and returns 0. The currency kind compares against the other's
     * double value turned into a BigDecimal.
     */
    override operator fun compareTo(other: xojonumber): Int {
        return when (numType)
        {
            numtypes.integer -> {
                num.toLong().compareTo(other.toLong())
            }
            numtypes.double -> {
                num.toDouble().compareTo(other.toDouble())
            }
            numtypes.currency -> {
                bigNum.compareTo(BigDecimal.valueOf(other.toDouble()))
            }
        }
    }

    /**
     * A double value is compared as a double, and currency as a BigDecimal of the Long.
     */
    operator fun compareTo(value: Long): Int {
        return when (numType)
        {
            numtypes.integer -> {
                num.toLong().compareTo(value)
            }
            numtypes.double -> {
                num.toDouble().compareTo(value)
            }
            numtypes.currency -> {
                bigNum.compareTo(BigDecimal.valueOf(value))
            }
        }
    }

    /**
     * Both integer and double kinds compare as doubles, so integer 2 is less than 2.5.
     */
    operator fun compareTo(value: Double): Int {
        return when (numType)
        {
            numtypes.integer -> {
                num.toDouble().compareTo(value)
            }
            numtypes.double -> {
                num.toDouble().compareTo(value)
            }
            numtypes.currency -> {
                bigNum.compareTo(BigDecimal.valueOf(value))
            }
        }
    }

    /**
     * Integer and double values are turned into BigDecimal first, and compareTo ignores scale, so
     * 2 equals 2.00.
     */
    operator fun compareTo(value: BigDecimal): Int {
        return when (numType)
        {
            numtypes.currency -> {
                bigNum.compareTo(value)
            }
            numtypes.integer -> {
                BigDecimal.valueOf(num.toLong()).compareTo(value)
            }
            numtypes.double -> {
                BigDecimal.valueOf(num.toDouble()).compareTo(value)
            }
        }
    }

    /**
     * Same kind rules as plus. integer*integer uses Long arithmetic, which wraps on overflow. A
     * currency product's scale is the sum of both scales: 1.50 * 2.00 gives 3.0000.
     */
    operator fun times(value: xojonumber): xojonumber {
        return when (numType)
        {
            numtypes.integer -> {
                when (value.numType)
                {
                    numtypes.integer -> xojonumber(value.toLong() * toLong(), numtypes.integer)
                    numtypes.double -> xojonumber(value.toDouble() * toDouble(), numtypes.double)
                    numtypes.currency -> {
                        val tempBigDecimal: BigDecimal = BigDecimal.valueOf(this@xojonumber.toLong()) * value.bigNum
                        xojonumber(tempBigDecimal)
                    }
                }
            }
            numtypes.double -> {
                when (value.numType)
                {
                    numtypes.integer -> xojonumber(value.toDouble() * toDouble(), numtypes.double)
                    numtypes.double -> xojonumber(value.toDouble() * toDouble(), numtypes.double)
                    numtypes.currency -> {
                        val tempBigDecimal: BigDecimal = BigDecimal.valueOf(this@xojonumber.toDouble()) * value.bigNum
                        xojonumber(tempBigDecimal)
                    }
                }
            }
            numtypes.currency -> {
                when (value.numType)
                {
                    numtypes.integer -> {
                        val tempBigDecimal: BigDecimal = bigNum*BigDecimal.valueOf(value.toLong())
                        xojonumber(tempBigDecimal)
                    }
                    numtypes.double -> {
                        val tempBigDecimal: BigDecimal = bigNum*BigDecimal.valueOf(value.toDouble())
                        xojonumber(tempBigDecimal)
                    }
                    numtypes.currency -> {
                        val tempBigDecimal: BigDecimal = bigNum*value.bigNum
                        xojonumber(tempBigDecimal)
                    }
                }
            }
        }
    }

    /**
     * A Long operand keeps integer kind; a currency product keeps bigNum's scale because
     * valueOf(long) has scale 0.
     */
    operator fun times(value: Long): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(num.toLong()*value,numtypes.integer)
            numtypes.double -> xojonumber(num.toDouble()*value,numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum*BigDecimal.valueOf(value)
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * A Double operand turns an integer into a double: 3 * 0.5 gives 1.5.
     */
    operator fun times(value: Double): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(num.toLong()*value,numtypes.double)
            numtypes.double -> xojonumber(num.toDouble()*value,numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum*BigDecimal.valueOf(value)
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * The integer case multiplies in 32-bit Int arithmetic, so products past the Int range wrap.
     */
    operator fun times(value: Int): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(num.toInt()*value,numtypes.integer)
            numtypes.double -> xojonumber(num.toDouble()*value,numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum*BigDecimal.valueOf(value.toLong())
                xojonumber(tempBigDecimal)
            }
        }
    }
    /**
     * As in plus, the variant's view follows this kind, and the product is converted back to this
     * kind.
     */
    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    operator fun times(value: xojovariant): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(this*(value.integervalue()),numtypes.integer)
            numtypes.double -> xojonumber(this*(value.doublevalue()),numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum*value.currencyvalue().bigNum
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * Both sides are truncated to Long and divided toward zero: 7.9 intdiv 2 gives 3, and -7
     * intdiv 2 gives -3. A zero divisor throws ArithmeticException.
     */
    fun intdiv(value: xojonumber): xojonumber {
        return xojonumber(this.toLong()/value.toLong(),numtypes.integer)
    }

    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    fun intdiv(value: xojovariant): xojonumber {
        return xojonumber(this.toLong()/(value.integervalue()).toLong(),numtypes.integer)
    }

    /**
     * Both sides are truncated to Long, and the remainder takes the dividend's sign: -7 mod 3
     * gives -1, and 7 mod -3 gives 1.
     */
    fun mod(value: xojonumber): xojonumber {
        var tempLong = this.toLong()%value.toLong()
        return xojonumber(tempLong,numtypes.integer)
    }

    /**
     * Same truncation and sign rule, with the divisor read from the variant's integer view.
     */
    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    fun mod(value: xojovariant): xojonumber {
        var tempLong = this.toLong()%(value.integervalue()).toLong()
        return xojonumber(tempLong,numtypes.integer)
    }

    /**
     * Used through %=, this acts as assignment: it copies the variant's number into this instance
     * and keeps this kind.
     */
    operator fun remAssign(value: xojovariant)
    {
        var internal = (value.variantvalue)
        // A variant holding anything other than a number zeroes both fields and keeps the kind.
        if (internal is xojonumber)
        {
            when (numType)
            {
                // An integer target truncates: a held 2.9 becomes 2.
                numtypes.integer -> {num = internal.toLong()}
                numtypes.double -> {num = internal.toDouble()}
                else -> { //numtypes.currency
                    when (internal.numType)
                    {
                        // BigDecimal(long) is exact, while BigDecimal(double) takes the double's
                        // exact binary value, so 0.1 becomes a long expansion, unlike the valueOf
                        // calls elsewhere.
                        numtypes.integer -> bigNum = BigDecimal(internal.toLong())
                        numtypes.double -> bigNum = BigDecimal(internal.toDouble())
                        else -> { //numtypes.currency
                            bigNum=internal.bigNum
                        }
                    }
                }
            }
        }
        else
        {
            num = 0
            bigNum = BigDecimal.ZERO
        }
    }

    /**
     * Same assignment rules as the variant overload, without the non-number case.
     */
    operator fun remAssign(value: xojonumber)
    {
        when (numType)
        {
            numtypes.integer -> {num = value.toLong()}
            numtypes.double -> {num = value.toDouble()}
            else -> { //numtypes.currency
                when (value.numType)
                {
                    numtypes.integer -> bigNum = BigDecimal(value.toLong())
                    numtypes.double -> bigNum = BigDecimal(value.toDouble())
                    else -> { //numtypes.currency
                        bigNum=value.bigNum
                    }
                }
            }
        }
    }

    /**
     * An integer target truncates the Double, and a currency target takes its exact binary value
     * through BigDecimal(double).
     */
    operator fun remAssign(value: Double)
    {
        if (numType == numtypes.currency) bigNum = BigDecimal(value)
        else if (numType == numtypes.integer) num = value.toLong()
        else num = value
    }

    operator fun remAssign(value: Int) {
        if (numType == numtypes.currency) bigNum = BigDecimal(value.toLong())
        else num = value
    }

    /**
     * Bitwise AND of the Long views with fractions dropped: 6 and 3 gives 2. The result uses
     * _integertype.
     */
    infix fun and(value: xojonumber): xojonumber {
        return xojonumber(this.toLong()and(value.toLong()),_integertype)
    }


    /**
     * Bitwise OR of the Long views: 6 or 3 gives 7.
     */
    infix fun or(value: xojonumber): xojonumber {
        return xojonumber(this.toLong()or(value.toLong()),_integertype)
    }


    /**
     * Bitwise XOR of the Long views: 6 xor 3 gives 5.
     */
    infix fun xor(value: xojonumber): xojonumber {
        return xojonumber(this.toLong()xor(value.toLong()),_integertype)
    }

    /**
     * Integers get their bitwise complement, so !5 gives -6; double and currency values give
     * integer 0.
     */
    operator fun not(): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(this.toLong().inv(),numtypes.integer)
            else -> xojonumber(0,numtypes.integer)
        }
    }

    /**
     * Negation keeps the kind. In Long arithmetic, Long.MIN_VALUE negates to itself.
     */
    operator fun unaryMinus(): xojonumber {
        return when (numType)
        {
            numtypes.integer -> xojonumber(-this.toLong(),numtypes.integer)
            numtypes.double -> xojonumber(-this.toDouble(),numtypes.double)
            numtypes.currency -> {
                val tempBigDecimal: BigDecimal = bigNum.negate()
                xojonumber(tempBigDecimal)
            }
        }
    }

    /**
     * Integer against double compares both as doubles, so 2 equals 2.0. Integer against currency
     * uses compareTo, which ignores scale, so 2 equals 2.00. Anything that is not an xojonumber is
     * unequal.
     */
    override operator fun equals(other: Any?): Boolean {
        if (other is xojonumber)
        {
            return when (numType)
            {
                numtypes.integer -> {
                    when (other.numType)
                    {
                        numtypes.integer -> this.num.toLong()== other.num.toLong()
                        numtypes.double -> this.num.toDouble().equals(other.num.toDouble())
                        numtypes.currency -> BigDecimal(this.num.toLong()).compareTo(other.bigNum) == 0
                    }
                }
                numtypes.double -> {
                    when (other.numType)
                    {
                        numtypes.integer -> this.num.toDouble().equals(other.num.toDouble())
                        numtypes.double -> this.num.toDouble().equals(other.num.toDouble())
                        numtypes.currency -> this.num.toDouble().equals(other.bigNum.toDouble())
                    }
                }
                numtypes.currency -> {
                    when (other.numType)
                    {
                        numtypes.integer -> this.bigNum.compareTo(BigDecimal(other.toLong())) == 0
                        numtypes.double -> this.bigNum==BigDecimal(other.toDouble())
                        numtypes.currency -> this.bigNum==other.bigNum
                    }
                }
            }
        }
        else return false
    }

    // Numbers that are equal across types share one double value, and so one hash.
    override fun hashCode(): Int = toDouble().hashCode()

    companion object
    {
        // Parses locale currency text with a currency formatter. Because of isParseBigDecimal, the
        // returned Number is a BigDecimal. With strict set, the formatter rejects looser input.
        // ParseException becomes invalidargumentexception.
        @Throws(invalidargumentexception::class)
        fun _parseCurrency(value: xojostring,strict: Boolean, loc: locale? = null): Number
        {
            val loc = loc ?: locale.raw()
            try
            {
                val formatter = DecimalFormat.getCurrencyInstance(loc.GetLocale()) as DecimalFormat
                formatter.isParseStrict = strict //allow strict case
                formatter.isParseBigDecimal = true
                return formatter.parse(value.toString())
            }
            catch (e: ParseException) {
                throw invalidargumentexception(e.message!!)
            }
        }

        // Parses with the locale's number formatter, without the BigDecimal flag, and returns
        // whatever Number subclass the formatter produces. Unparseable text becomes
        // invalidargumentexception.
        fun parse(value: xojostring,strict: Boolean, loc: locale? = null): Number
        {
            val loc = loc ?: locale.raw()
            try
            {
                val formatter = DecimalFormat.getNumberInstance(loc.GetLocale()) as DecimalFormat
                formatter.isParseStrict = strict //allow strict case
                return formatter.parse(value.toString())
            }
            catch (e: ParseException) {
                throw invalidargumentexception(e.message!!)
            }
        }

        // Parses base eight, with an optional sign: "777" gives 511. Empty text, a digit outside
        // 0-7 or a value past the Long range throws NumberFormatException, which is rethrown as
        // invalidargumentexception.
        @Throws(invalidargumentexception::class)
        fun fromoctal(value: xojostring): xojonumber
        {
            return try {
                xojonumber(value.toString().toLong(8),numtypes.integer)
            } catch (e: NumberFormatException)
            {
                throw invalidargumentexception()
            }
        }

        // Parses base two with the same error rules: "101" gives 5.
        @Throws(invalidargumentexception::class)
        fun frombinary(value: xojostring): xojonumber
        {
            return try {
                xojonumber(value.toString().toLong(2),numtypes.integer)
            } catch (e: NumberFormatException)
            {
                throw invalidargumentexception()
            }
        }

        // Parses base sixteen, either case, with the same error rules: "ff" gives 255 and "-1A"
        // gives -26.
        @Throws(invalidargumentexception::class)
        fun fromhex(value: xojostring): xojonumber
        {
            return try {
                xojonumber(value.toString().toLong(16),numtypes.integer)
            } catch (e: NumberFormatException)
            {
                throw invalidargumentexception()
            }
        }

    }

    var _SortWithIndex: Int = -1

    /**
     * Returns this same instance, not a copy, so a later remAssign through the result changes the
     * original.
     */
    operator fun invoke(): xojonumber = this

    /**
     * Produces integer 0 from the field defaults.
     */
    constructor()

    /**
     * Copies all three fields; the BigDecimal reference is shared, which is harmless since
     * BigDecimal is immutable. A null argument throws nilobjectexception.
     */
    @Throws(nilobjectexception::class)
    constructor(value: xojonumber?)
    {
        if (value == null) throw nilobjectexception()
        this.num = value.num
        this.bigNum = value.bigNum
        this.numType = value.numType
    }

    /**
     * Converts into the requested kind: double 2.9 to integer gives 2, and integer or double to
     * currency goes through BigDecimal.valueOf. For integer and double targets, bigNum stays zero.
     * A null argument throws nilobjectexception.
     */
    constructor(value: xojonumber?,type: numtypes)
    {
        if (value == null) throw nilobjectexception()
        when (type)
        {
            numtypes.integer -> this.num = value.toLong()
            numtypes.double -> this.num = value.toDouble()
            numtypes.currency -> {
                this.bigNum = when (value.numType)
                {
                    numtypes.integer -> BigDecimal.valueOf(value.toLong())
                    numtypes.double -> BigDecimal.valueOf(value.toDouble())
                    numtypes.currency -> value.bigNum
                }
            }
        }
        this.numType = type
    }

    /**
     * Stores the Int in num whatever kind is passed.
     */
    constructor(value: Int,type: numtypes)
    {
        this.num = value
        this.numType = type
    }

    constructor(value: Int)
    {
        this.num = value
        this.numType = numtypes.integer
    }

    /**
     * Without a kind, a Long becomes an integer.
     */
    constructor(value: Long,type: numtypes=numtypes.integer)
    {
        this.num = value
        this.numType = type
    }

    /**
     * An integer kind truncates (2.9 becomes 2), and a currency kind goes through valueOf, so 0.1
     * stays 0.1.
     */
    constructor(value: Double,type: numtypes=numtypes.double)
    {
        when (type)
        {
            numtypes.integer -> this.num = value.toLong()
            numtypes.double -> this.num = value
            numtypes.currency -> this.bigNum = BigDecimal.valueOf(value)
        }
        this.numType = type
    }

    constructor(value: Float,type: numtypes=numtypes.double)
    {
        when (type)
        {
            numtypes.integer -> this.num = value.toLong()
            numtypes.double -> this.num = value
            numtypes.currency -> this.bigNum = BigDecimal.valueOf(value.toDouble())
        }
        this.numType = type
    }

    /**
     * A BigDecimal always makes a currency instance.
     */
    constructor(value: BigDecimal)
    {
        this.bigNum = value
        this.numType = numtypes.currency
    }

    /**
     * Backs the .. operator, building a _NumberProgression from this instance to value.
     */
    operator fun rangeTo(value: xojonumber): _NumberProgression
    {
        return _NumberProgression(this,value)
    }

    /**
     * The variant is read through the view that matches this instance's kind before the
     * progression is built.
     */
    @Throws(invalidargumentexception::class, outofboundsexception::class, typemismatchexception::class)
    operator fun rangeTo(value: xojovariant): _NumberProgression
    {
        return when (this.numType)
        {
            numtypes.integer -> _NumberProgression(this,value.integervalue)
            numtypes.double -> _NumberProgression(this,value.doublevalue)
            numtypes.currency -> _NumberProgression(this,value.currencyvalue)
        }
    }

    /**
     * Passes a step of one and a true flag, where rangeTo passes neither.
     */
    infix fun downTo(value: xojonumber): _NumberProgression
    {
        return _NumberProgression(this,value, 1.invoke(),true)
    }

}
