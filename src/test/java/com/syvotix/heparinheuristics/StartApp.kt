package com.syvotix.heparinheuristics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app under Robolectric, its host here: Robolectric creates the `app` that the manifest
 * names and the launcher screen setupwindow, which is set going, its title printed and the screen
 * saved as target/setupwindow.png. Run by the README's start command only (not a test).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val screen = Robolectric.buildActivity(setupwindow::class.java).setup().get()
        println("Started ${screen.application.javaClass.name}: ${screen.title}")
        val view: View = screen.window.decorView
        // setup() lays out the decor view at 411×891 dp xhdpi, which is 822×1782 px; a zero size
        // would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // A relative path is resolved against the working directory of the run.
        val file = File("target/setupwindow.png")
        // PNG is lossless, so the quality argument 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved as ${file.absolutePath}")
    }
}
