/*
 * Checks datetime parsing, formatting and interval arithmetic in named and short zones, then
 * thread state as seen inside and after a running body. Waits poll with 10 ms sleeps and give up
 * after five seconds.
 */
package com.privora.android

import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThreadsAndDatesTest {

    @Test
    fun datesParseInTheirZoneSubtractAcrossShortZoneIdsAndRefuseOtherVariants() {
        val tokyo = timezone("Asia/Tokyo".invoke())
        val loc = locale("en-US".invoke())
        val original = datetime(2020.invoke(), 1.invoke(), 31.invoke(), 10.invoke(), tz = tokyo)
        val text = original.tostring(loc, datetime.formatstyles.medium, datetime.formatstyles.medium)
        // Text formatted in Tokyo with en-US medium styles must parse back to the same instant.
        val parsed = datetime.fromstring(text, loc, tokyo)!!
        assertEquals(original.secondsfrom1970.toLong(), parsed.secondsfrom1970.toLong())
        assertEquals("Asia/Tokyo", parsed.timezone.abbreviation.toString())
        // With no locale, a plain year-month-day time string still parses in the given zone.
        assertEquals(original.secondsfrom1970.toLong(), datetime.fromstring("2020-01-31 10:00:00".invoke(), null, tokyo)!!.secondsfrom1970.toLong())
        val nextDay = original.addinterval(days = 1.invoke())!!
        assertEquals(10L, nextDay.hour.toLong())
        assertEquals("Asia/Tokyo", nextDay.timezone.abbreviation.toString())
        assertEquals(10L, original.subtractinterval(days = 1.invoke())!!.hour.toLong())

        val pst = timezone("PST".invoke())
        val later = datetime(2020.invoke(), 1.invoke(), 2.invoke(), tz = pst)
        // Midnight on Jan 2 minus midnight on Jan 1 in the short zone id PST is exactly 1 day.
        assertEquals(1L, later.subtractdate(datetime(2020.invoke(), 1.invoke(), 1.invoke(), tz = pst))!!.days.toLong())

        assertThrows(illegalcastexception::class.java) { datetime.fromvariant(xojovariant("x".invoke())) }
    }

    @Test
    fun threadStateFollowsTheBodyAndPlainDelayReturns() {
        val t = thread()
        val during = AtomicReference<thread.threadstates>()
        t.hook_run { during.set(it.threadstate) }
        t.start()
        val deadline = System.currentTimeMillis() + 5000
        // Waits until the body has recorded its state and the thread has gone back to notrunning.
        while ((during.get() == null || t.threadstate != thread.threadstates.notrunning) && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(thread.threadstates.running, during.get())
        assertEquals(thread.threadstates.notrunning, t.threadstate)

        // delay runs on its own daemon thread, and join(5000) makes a hang fail the test instead
        // of blocking it.
        val waiter = Thread { thread.delay() }
        waiter.isDaemon = true
        waiter.start()
        waiter.join(5000)
        assertFalse(waiter.isAlive)
    }
}
