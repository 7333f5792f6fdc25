/*
 * Exercises the library's controls, containers, tab panel, motion reader and application exception
 * handling under Robolectric, on a live activity. Each test opens its own Screen through
 * openScreen. That builds the activity and then runs the main looper, so posted work such as
 * layout has finished before any assertion.
 */
package com.privora.android

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Looper
import android.text.InputFilter
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class ControlsTest {

    /** A screen whose owner layout is a plain FrameLayout. */
    class Screen : mobilescreen() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val owner = FrameLayout(this)
            owner.id = View.generateViewId()
            setContentView(owner)
            // Set after setContentView so findViewById with _OwnerLayoutID finds a view already in
            // the hierarchy, as the tab-panel test does.
            _OwnerLayoutID = owner.id
        }
    }

    /**
     * Idles the main looper for one second of virtual time, so posts delayed within that window
     * also run, not only those already due.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun openScreen(): Screen {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        settle()
        return screen
    }

    @Test
    fun unhandledExceptionsReachTheHookOrTheEarlierDefaultHandler() {
        // The previous default handler is saved and restored in the finally block, so a failed
        // assertion cannot leave the recording handler installed for later tests.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        val chained = mutableListOf<Throwable>()
        // Installed before mobileapplication is built, since the first assertion expects an
        // exception with no hook to reach this handler.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> chained.add(e) }
        try {
            val app = mobileapplication()
            val t = Thread.currentThread()
            val unhooked = RuntimeException("no hook")
            app.uncaughtException(t, unhooked)
            assertEquals(listOf<Throwable>(unhooked), chained)

            val seen = mutableListOf<runtimeexception>()
            app.hook_unhandledexception { _, ex -> seen.add(ex); true }
            app.uncaughtException(t, RuntimeException())
            app.uncaughtException(t, NullPointerException("x"))
            // A RuntimeException with no message arrives with an empty message, and a
            // NullPointerException arrives as nilobjectexception.
            assertEquals("", seen[0].message().toString())
            assertTrue(seen[1] is nilobjectexception)
            // Still one: while the hook returns true, neither later exception reaches the earlier
            // handler.
            assertEquals(1, chained.size)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    @Test
    fun sizesAreInDensityUnitsWhateverTheFontScale() {
        // Font scale 2 is set before the screen opens, so the checks below show that sizes follow
        // display density only.
        RuntimeEnvironment.setFontScale(2f)
        val screen = openScreen()
        val density = screen.resources.displayMetrics.density
        // Width in units is the decor view's pixel width over density, rounded; e.g. 720 px at
        // density 2.0 gives 360.
        assertEquals(Math.round(screen.window.decorView.width / density).toLong(), screen.size().width.toLong())
        val control = mobileprogressbar(screen)
        screen.addcontrol(control)
        control.width = 100.invoke()
        // A width of 100 becomes 100 times density in pixels, e.g. 200 at density 2.0.
        assertEquals(Math.round(100 * density), control.layoutParams.width)
        val path = graphicspath()
        path.addarc(10.invoke(), 10.invoke(), 5.invoke(), 0.invoke(), xojonumber(2 * Math.PI), true)
        val bounds = android.graphics.RectF()
        path.Path().computeBounds(bounds, true)
        // The full circle around 10 with radius 5 reaches 10 + 5 = 15 units on the right, which
        // the path holds in pixels.
        assertEquals(15 * density, bounds.right, 1e-3f)
    }

    @Test
    fun containerKeepsPositionAndSizeThroughItsViews() {
        val screen = openScreen()
        val container = _EmptyMobileContainer()
        container.top = 15.invoke()
        container.width = 100.invoke()
        screen.addcontainer(container)
        assertEquals(15L, container.top.toLong())
        assertEquals(100L, container.width.toLong())

        val fm = screen.supportFragmentManager
        // Detaching and re-attaching destroys and rebuilds the container's view; commitNow runs
        // each step at once, so the next assertion sees the rebuilt view.
        fm.beginTransaction().detach(container).commitNow()
        fm.beginTransaction().attach(container).commitNow()
        assertEquals(15L, container.top.toLong())

        // Without a parent container the position stays in the container itself.
        val unparented = _EmptyMobileContainer()
        fm.beginTransaction().add(unparented, "unparented").commitNow()
        unparented.top = 7.invoke()
        assertEquals(7L, unparented.top.toLong())
    }

    @Test
    fun controlsBuiltInCodeWork() {
        val screen = openScreen()
        assertNotNull(mobileprogressbar(screen).progressDrawable)
        val wheel = mobileprogresswheel(screen)
        wheel.shade = mobileprogresswheel.shades.light
        assertNotNull(wheel.indeterminateDrawable)

        val area = mobiletextarea(screen)
        area.filters = arrayOf(InputFilter.LengthFilter(3))
        area.disable()
        area.enable()
        // After disable and enable, the filter list still holds only the length filter set above.
        assertEquals(1, area.filters.size)
        assertEquals("", area.accessibilitylabel.toString())

        val group = mobilesegmentedbutton(screen)
        for (title in listOf("a", "b", "c")) {
            val segment = mobilesegment()
            segment.title = title.invoke()
            group.addsegment(segment)
        }
        // Segments come back in the order they were added.
        assertEquals("abc", (0..2).joinToString("") { group.segmentat(it.invoke())!!.title.toString() })
    }

    @Test
    fun tabPanelKeepsContentsAndPagesInStepWithTabs() {
        val screen = openScreen()
        val owner = screen.findViewById<FrameLayout>(screen._OwnerLayoutID)
        val panel = mobiletabpanel(screen)
        val pager = ViewPager2(screen)
        owner.addView(panel)
        // The pager fills the owner layout so it has a size to lay out its pages.
        owner.addView(pager, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        panel._setuppager(pager)
        settle()
        val contents = List(3) { _EmptyMobileContainer() }
        contents.forEachIndexed { i, c -> panel.addtab("t$i".invoke(), null, c) }
        settle()
        assertTrue(contents[0].isResumed)
        panel.removetabat(0.invoke())
        settle()
        // Removing tab 0 shifts the second content to index 0, where it is resumed, and the
        // removed content is no longer added.
        assertSame(contents[1], panel.contentat(0.invoke()))
        assertTrue(contents[1].isResumed)
        assertFalse(contents[0].isAdded)
    }

    @Test
    fun motionReadsEachSensorAndReleasesThemOnStop() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val shadow = shadowOf(manager)
        val sensors = listOf(Sensor.TYPE_GRAVITY, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)
            .map { ShadowSensor.newInstance(it).also(shadow::addSensor) }
        fun send(i: Int, vararg values: Float) =
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors[i]).setValues(values).build(), sensors[i])

        mobilemotion.start()
        // start runs twice; the final check that no listeners remain after one stop covers the
        // repeat.
        mobilemotion.start()
        send(0, 0f, 0f, 9.81f)
        send(1, 0.1f, 0.2f, 0.3f)
        send(2, 0f, 0f, 9.81f)
        send(3, 30f, 0f, -40f)
        // An accelerometer reading equal to gravity gives zero user acceleration on z. Gyroscope z
        // of 0.3 is the rotation rate. With gravity along z, a field of (30, 0, -40) gives a yaw
        // of -π/2.
        assertEquals(0.0, mobilemotion.getUseraccelerationz().toDouble(), 1e-6)
        assertEquals(0.3, mobilemotion.getRotationratez().toDouble(), 1e-6)
        assertEquals(-Math.PI / 2, mobilemotion.getYaw().toDouble(), 1e-4)
        mobilemotion.stop()
        assertTrue(shadow.listeners.isEmpty())
    }
}
