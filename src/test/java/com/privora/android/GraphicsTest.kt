/*
 * Checks font metrics, path arcs, rect geometry and picture sizes. Native graphics mode makes Path
 * bounds come from real drawing.
 */
package com.privora.android

import android.app.Activity
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GraphicsTest {

    @Test
    fun fontMetricsArePositiveHeights() {
        val f = font.systemfont()!!
        assertTrue(f.descent > 0.0)
        assertTrue(f.lineheight >= f.ascent + f.descent)
    }

    @Test
    fun fullCircleArcIsDrawn() {
        val p = graphicspath()
        // Center (10,10) with radius 5 spans 5 to 15 both ways, so exactly that box shows the full
        // 2π sweep was drawn.
        p.addarc(10.invoke(), 10.invoke(), 5.invoke(), 0.invoke(), xojonumber(2 * Math.PI), true)
        val bounds = RectF()
        p.Path().computeBounds(bounds, true)
        assertEquals(RectF(5f, 5f, 15f, 15f), bounds)
    }

    @Test
    fun rectCentersAndComparison() {
        val r = rect(0.invoke(), 0.invoke(), 10.invoke(), 20.invoke())
        // The 10 by 20 rect centred on (50,50) gets left 50-5=45 and top 50-10=40.
        r.center = point(50.invoke(), 50.invoke())
        assertEquals(45.0, r.left.toDouble(), 0.0)
        assertEquals(40.0, r.top.toDouble(), 0.0)
        assertEquals(0, r.compareTo(rect(45.invoke(), 40.invoke(), 10.invoke(), 20.invoke())))
        assertEquals(1, r.compareTo(rect(0.invoke(), 0.invoke(), 1.invoke(), 1.invoke())))
        val split = rect(10.invoke(), 0.invoke(), 30.invoke(), 20.invoke())
        // Offsetting the piece splithorizontal returns must leave split's own top at 0.
        split.splithorizontal(25.invoke())!!.offset(0.invoke(), 5.invoke())
        assertEquals(0.0, split.top.toDouble(), 0.0)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun pictureSizesAreInPoints() {
        Robolectric.buildActivity(Activity::class.java).setup()
        // At xhdpi a 24dp image is 48 pixels, yet width reads 24, so picture sizes are in points.
        assertEquals(24L, picture.systemimage("add".invoke(), picture.systemimagesizes.dp24).width.toLong())
        assertEquals(1L, picture(ColorDrawable(Color.RED)).height.toLong())
        val loaded = picture.fromdata(picture(40.invoke(), 20.invoke()).todata(picture.formats.png))!!
        assertEquals(40L, loaded.width.toLong())
        assertEquals(20L, loaded.height.toLong())
    }
}
