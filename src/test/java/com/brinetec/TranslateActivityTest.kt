/*
 * Drives TranslateActivity under Robolectric. pick() plays CountryActivity's part: it takes the
 * intent started for a result and hands a Detail back. translate() types the text and taps the
 * button. One test translates against the local server from startTranslator and checks the shown
 * text, the "selected" extra and the stored last_used set. The other test checks the toast for
 * blank text, for missing languages and for a request that finds no server.
 */
package com.brinetec

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.brinetec.country.CountryActivity
import com.brinetec.model.Detail
import com.brinetec.translate.TranslateActivity
import com.brinetec.util.TinyDB
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TranslateActivityTest {
    private val activity = Robolectric.buildActivity(TranslateActivity::class.java).setup().get()
    private var server: HttpServer? = null

    @After
    fun stopServer() {
        server?.stop(0)
    }

    /** Taps a language control and hands back the language as CountryActivity does. */
    private fun pick(control: Int, name: String, fileName: String) {
        activity.findViewById<Button>(control).performClick()
        // Reading the request removes it, so later checks see only requests made after this one.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CountryActivity::class.java.name, request.intent.component!!.className)
        // TranslateActivity reads only name and fileName. The other fields are fixed values.
        val detail = Detail("ltr", name, name, 0, fileName, null, true)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("detail", detail))
    }

    private fun translate(text: String) {
        activity.findViewById<EditText>(R.id.input).setText(text)
        activity.findViewById<Button>(R.id.translate).performClick()
    }

    @Test
    fun translatesBetweenThePickedLanguages() {
        server = startTranslator()
        pick(R.id.from, "English", "en")
        pick(R.id.to, "French", "fr")
        // Tapping the target control again sends the current pick, "fr", as the selected extra.
        activity.findViewById<Button>(R.id.to).performClick()
        assertEquals("fr", shadowOf(activity).nextStartedActivityForResult.intent.getStringExtra("selected"))
        assertEquals("French", activity.findViewById<Button>(R.id.to).text.toString())
        // Each pick added its fileName to the stored set.
        assertEquals(setOf("en", "fr"), TinyDB(activity).getStringSet("last_used"))
        translate("Good morning, my friend")
        val result = activity.findViewById<TextView>(R.id.result)
        // The answer is posted to the main looper, and waitFor runs that looper until the text
        // appears.
        waitFor { result.text.isNotEmpty() }
        assertEquals("bon matin, my ami", result.text.toString())
    }

    @Test
    fun emptyTextMissingLanguageAndFailedRequestGiveMessages() {
        // A single space counts as blank.
        translate(" ")
        assertEquals("Type the text to translate", ShadowToast.getTextOfLatestToast())
        translate("hello")
        assertEquals("Choose both languages first", ShadowToast.getTextOfLatestToast())
        pick(R.id.from, "English", "en")
        // No server runs in this test. The request for en to zh-Hans therefore cannot connect, and
        // it ends in the failure toast.
        pick(R.id.to, "Chinese Simplified", "zh_Hans")
        translate("hello")
        waitFor { ShadowToast.getTextOfLatestToast() == "Translation failed" }
    }
}
