/*
 * main sends System.out to a log file, runs the nested Host class as one JUnit run under
 * Robolectric and maps the outcome to the exit code. Host writes its report to the original stdout
 * descriptor, so the report still reaches the console. start follows the launch chain: it sets up
 * each activity and advances the main looper until another activity is requested. Only then does
 * show capture the screen, gathering its texts through visibleTexts.
 */
package com.pelreno.lemuroid.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.PrintStream
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start, not a test (surefire does not collect it): `mvn -q test-compile exec:exec@start`.
 * Android is the host and Robolectric stands in for it: the application comes from the manifest, the launcher
 * activity from the launch intent; the clock runs until a screen hands over to the next (at most 20 s a screen),
 * and each screen that comes up is printed with its visible texts and saved as target/start/<Activity>.png.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        File("target/start").mkdirs()
        // Prints from the app and its libraries land in this log, and autoflush writes each line
        // at once.
        System.setOut(PrintStream(FileOutputStream("target/start/stdout.log"), true))
        val result = JUnitCore().run(Host::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    class Host {
        private val report = PrintStream(FileOutputStream(FileDescriptor.out), true)

        @Test
        fun start() {
            val app = RuntimeEnvironment.getApplication()
            report.println("application: ${app.javaClass.name}")
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var screens = 0
            // The loop stops at a null intent or after three screens: screens++ reads 0, 1 and 2,
            // and then 3 ends it.
            while (intent != null && screens++ < 3) {
                // The !! throws if an intent names no component class.
                val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
                // The clock runs before show, so the capture holds the screen as it was at
                // hand-over, or after 20 s.
                intent = runClockUntilHandOver(Duration.ofSeconds(20))
                show(activity)
            }
        }

        /** Advances the main looper's clock in 100 ms steps until an activity is started; returns its intent. */
        private fun runClockUntilHandOver(max: Duration): Intent? {
            val looper = shadowOf(Looper.getMainLooper())
            val app = shadowOf(RuntimeEnvironment.getApplication())
            // 20 s gives 200 steps, so a hand-over is noticed at most 100 ms of clock late.
            repeat((max.toMillis() / 100).toInt()) {
                looper.idleFor(Duration.ofMillis(100))
                // This is real time, unlike idleFor's clock, and it lets other threads post their
                // work between steps.
                Thread.sleep(5)
                // Taking the intent removes it from Robolectric's queue; the return leaves the
                // whole method from inside the inline repeat.
                app.nextStartedActivity?.let { return it }
            }
            return null
        }

        private fun show(activity: Activity) {
            val root = activity.window.decorView
            report.println("screen: ${activity.javaClass.name}")
            visibleTexts(root).forEach { report.println("  text: $it") }
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            // NATIVE graphics mode makes this draw real pixels.
            root.draw(Canvas(bitmap))
            val file = File("target/start/${activity.javaClass.simpleName}.png")
            // PNG ignores the quality value, and a repeated activity class overwrites its file.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            report.println("  png: $file (${bitmap.width}x${bitmap.height})")
        }

        /**
         * Works depth-first in child order; isShown also counts ancestors' visibility, and blank
         * texts are dropped.
         */
        private fun visibleTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
