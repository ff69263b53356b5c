/*
 * Starts the app the way a launcher does and checks where the launcher activity leads. On a fresh
 * install it opens FirstScreenActivity. Once first_opened is set, it opens TranslateActivity with
 * PremiumActivity started after it. In both cases the launcher activity finishes.
 */
package com.brinetec

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.brinetec.first.FirstScreenActivity
import com.brinetec.premium.PremiumActivity
import com.brinetec.translate.TranslateActivity
import com.brinetec.util.TinyDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the app as a phone's launcher would; the README's start command runs this class. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun launch(): Activity {
        // The activity class comes from the package's launch intent, so the test never names the
        // launcher class.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return Robolectric.buildActivity(Activity::class.java.classLoader!!
            .loadClass(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    /**
     * Collects the text of every TextView, depth first in child order. Other leaf views add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    @Test
    fun firstUseOpensFirstScreen() {
        val splash = launch()
        // The launcher activity is expected to start exactly this one activity.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(FirstScreenActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        // Opens FirstScreenActivity with the same intent and prints its texts. Nothing beyond
        // starting it is asserted.
        val screen = Robolectric.buildActivity(FirstScreenActivity::class.java, next).setup().get()
        println("Opened ${screen.javaClass.simpleName}: " + texts(screen.window.decorView))
    }

    @Test
    fun laterUseOpensTranslateUnderPremium() {
        // The key is written before launch, because the launcher activity reads it while it
        // starts.
        TinyDB(context).putBoolean("first_opened", true)
        val splash = launch()
        assertEquals(listOf(TranslateActivity::class.java, PremiumActivity::class.java), started(splash))
        assertTrue(splash.isFinishing)
    }
}
