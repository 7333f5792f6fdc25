/*
 * Checks equality, hashing, conversion and arithmetic rules of numbers, strings, arrays, variants,
 * exceptions, locales and random.
 */
package com.privora.android

import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValuesTest {

    @Test
    fun numbersKeepTheirValueCompareAlikeBothWaysAndRoundHalvesUp() {
        assertEquals(5L, xojonumber(5).toLong())
        assertFalse(2.invoke() == 2.5.invoke())
        assertFalse(2.invoke() == xojonumber(BigDecimal("2.5")))
        // 2.00 equals 2 despite its scale, unlike BigDecimal.equals.
        assertTrue(xojonumber(BigDecimal("2.00")) == 2.invoke())
        // 2.5 rounds half up to 3.
        assertEquals(3.0, round(2.5.invoke()).toDouble(), 0.0)
    }

    @Test
    fun stringsStripLineEndingsAndHashAsTheyCompare() {
        assertEquals("abc", "a\r\nb\nc".invoke().replacelineendings("".invoke()).toString())
        // "abc" and "ABC" hash alike, so the set keeps one.
        assertEquals(1, hashSetOf("abc".invoke(), "ABC".invoke()).size)
        assertFalse(encodings.utf8.equals(null))
        assertFalse(encodings.utf8.equals("UTF-8"))
    }

    @Test
    fun arraysSortParallelArraysWithEqualElementsAndGiveTheLastIndex() {
        val ages = xojoarrayListOf(3.invoke(), 1.invoke(), 2.invoke())
        val names = xojoarrayListOf("a".invoke(), "a".invoke(), "b".invoke())
        ages.sortwith(names)
        // Ages 3,1,2 sort to 1,2,3 and names follow their ages: a(1), b(2), a(3).
        assertEquals(listOf("a", "b", "a"), names.map { it.toString() })
        // ubound of three elements is the last index, 2.
        assertEquals(2L, ubound(names).toLong())
    }

    @Test
    fun variantsNegateRaiseAndReadBooleans() {
        // ! is bitwise not here: ~5 is -6.
        assertEquals(-6L, (!xojovariant(5.invoke())).integervalue.toLong())
        // rangeTo raises to a power: 2^0.5 is √2, typed double; 4^0.5 is 2 and 2.5^2 is 6.25.
        val root = xojovariant(2.0.invoke()).rangeTo(0.5.invoke())
        assertEquals(Math.sqrt(2.0), root.toDouble(), 1e-12)
        assertEquals(xojonumber.numtypes.double, root.numType)
        assertEquals(2.0, xojovariant(4.0.invoke()).rangeTo(xojovariant(0.5.invoke())).toDouble(), 1e-12)
        assertEquals(6.25, xojovariant(2.5.invoke()).rangeTo(2.invoke()).toDouble(), 0.0)
        assertTrue(xojovariant("True".invoke()).booleanvalue)
        // A number compares below an empty variant.
        assertEquals(-1, xojovariant(1.invoke()).compareTo(xojovariant()))
        // Variants of 2 and 2.0 hash and compare alike.
        assertEquals(1, hashSetOf(xojovariant(2.invoke()), xojovariant(2.0.invoke())).size)
    }

    @Test
    fun exceptionsConvertKeepingTheirTypeAndWithoutMessage() {
        val own = invalidargumentexception()
        assertSame(own, runtimeexception.convertexception(own))
        // A converted exception with no message reports empty text.
        assertEquals("", runtimeexception.convertexception(IllegalStateException()).message().toString())
    }

    @Test
    fun localeIdentifierAndSeededGaussian() {
        assertEquals("en-US", locale("en-US".invoke()).identifier.toString())
        val r = random()
        r.seed = 42.invoke()
        val first = r.gaussian().toDouble()
        r.seed = 42.invoke()
        // Reseeding with 42 restarts the sequence, so the same gaussian value comes again.
        assertEquals(first, r.gaussian().toDouble(), 0.0)
    }
}
