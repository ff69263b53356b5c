/*
 * Drives CountryActivity under Robolectric, either against the local translator server from
 * startTranslator or with no server running. open() always starts the activity with "de" as the
 * selected language. rows() binds every adapter position into a fresh view holder, so the tests
 * read the whole list without any layout pass. The tests cover the recent and all-languages
 * sections, search filtering, the result given back on a tap or on Done, the rule that loaded data
 * reaches the adapter only once the main looper runs, and the no-connection dialog.
 */
package com.brinetec

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brinetec.country.CountryActivity
import com.brinetec.model.Detail
import com.brinetec.util.BackgroundExecutor
import com.brinetec.util.TinyDB
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.util.concurrent.ThreadPoolExecutor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CountryActivityTest {
    private var server: HttpServer? = null
    /**
     * There are 28 names. With the two section headers they make the 30 rows expected when nothing
     * was used recently.
     */
    private val names = listOf("Arabic", "Catalan", "Chinese Simplified", "Czech", "Danish", "Dutch", "English",
        "Finnish", "French", "German", "Greek", "Hebrew", "Hindi", "Hungarian", "Indonesian", "Italian", "Japanese",
        "Korean", "Norwegian", "Polish", "Portuguese", "Romanian", "Russian", "Slovak", "Spanish", "Swedish", "Thai", "Turkish")

    @After
    fun stopServer() {
        server?.stop(0)
    }

    private fun open(): CountryActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CountryActivity::class.java).putExtra("selected", "de")
        return Robolectric.buildActivity(CountryActivity::class.java, intent).setup().get()
    }

    /** Each row of the list as RecyclerView binds it. */
    private fun rows(activity: Activity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.languge)
        val adapter = list.adapter!!
        // Each position gets its own holder from the adapter itself, so rows stay independent and
        // need no scrolling.
        return (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        }
    }

    /**
     * Header rows have no R.id.name view, so the row itself is read as a TextView.
     */
    private fun text(row: View) = row.findViewById<TextView>(R.id.name)?.text?.toString() ?: (row as TextView).text.toString()

    @Test
    fun showsRecentAndAllLanguagesAndReturnsTheTappedOne() {
        server = startTranslator()
        // The recent section is expected to show English before French, whatever order this set
        // holds.
        TinyDB(RuntimeEnvironment.getApplication()).putStringSet("last_used", setOf("fr", "en"))
        val activity = open()
        // The latest dialog at this point is the progress HUD shown while the list loads.
        val hud = ShadowDialog.getLatestDialog()
        waitFor { !hud.isShowing }
        assertTrue(shadowOf(hud).hasBeenDismissed())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.content).visibility)
        val rows = rows(activity)
        // Two headers, two recent languages and the 28 names make 32 rows.
        assertEquals(listOf("Recently used", "English", "French", "All languages") + names, rows.map(::text))
        // Rows from index 4 on are all language rows, and each must have a flag drawn from a
        // resource.
        rows.drop(4).forEach { assertNotEquals(0, shadowOf(it.findViewById<ImageView>(R.id.image).drawable).createdFromResId) }
        val german = rows[4 + names.indexOf("German")]
        assertEquals(R.drawable.de, shadowOf(german.findViewById<ImageView>(R.id.image).drawable).createdFromResId)
        // Only German carries the check mark, matching the "de" extra that open() sends.
        assertEquals(listOf(german), rows.filter { it.findViewById<View>(R.id.check)?.visibility == View.VISIBLE })

        // rows[2] is French in the recent section, so the result carries "fr".
        rows[2].performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("fr", shadowOf(activity).resultIntent.getParcelableExtra<Detail>("detail")!!.fileName)
    }

    @Test
    fun searchFiltersByNameAndDoneReturnsNothing() {
        server = startTranslator()
        val activity = open()
        // No last_used is stored here, so the full list is 30 rows.
        waitFor { rows(activity).size == 30 }
        // "ISH" matches the lower-case endings, so the filter ignores case. Seven names remain,
        // and both headers stay.
        activity.findViewById<EditText>(R.id.search).setText("ISH")
        waitFor { rows(activity).size < 30 }
        assertEquals(listOf("Recently used", "All languages", "Danish", "English", "Finnish", "Polish", "Spanish",
            "Swedish", "Turkish"), rows(activity).map(::text))
        activity.findViewById<EditText>(R.id.search).setText("")
        waitFor { rows(activity).size == 30 }
        // Done finishes with RESULT_CANCELED, and no detail is given back.
        activity.findViewById<TextView>(R.id.done).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun loadedListReachesTheAdapterOnlyOnTheMainThread() {
        // No server runs here, so the list comes only from this direct onSuccess call with the
        // file's JSON.
        val activity = open()
        activity.onSuccess(10001, File("stubs/translator/languages.json").readText())
        val pool = BackgroundExecutor.executor as ThreadPoolExecutor
        // Polls until every task submitted to BackgroundExecutor has finished.
        while (pool.completedTaskCount < pool.taskCount) Thread.sleep(20)
        val adapter = activity.findViewById<RecyclerView>(R.id.languge).adapter!!
        // Parsing is done, yet only the two headers are shown, because the new list waits on the
        // main looper.
        assertEquals(2, adapter.itemCount)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(30, adapter.itemCount)
    }

    @Test
    fun serverDownShowsNoConnectionAndOkCloses() {
        val activity = open()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.ok) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.description).text.startsWith("No connection"))
        dialog.findViewById<TextView>(R.id.ok).performClick()
        assertTrue(activity.isFinishing)
    }
}
