/*
 * Lets the user pick a source and a target language, each through a CountryActivity started for a
 * result, and sends the typed text to HttpRequestUtil.translate. The picked Detail objects are
 * kept in from and to, and each pick also adds its fileName to the last_used set in TinyDB. The
 * answer comes back through IResponseListener on the main thread. There, ParserUtil turns it into
 * the first translation, which is shown in the result view, or into a toast when any step fails. A
 * request is sent only when the text is not blank and both languages are set.
 */
package com.brinetec.translate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.brinetec.R
import com.brinetec.country.CountryActivity
import com.brinetec.http.HttpRequestUtil
import com.brinetec.http.IResponseListener
import com.brinetec.http.ParserUtil
import com.brinetec.model.Detail
import com.brinetec.util.TinyDB

/**
 * Translates the typed text from the source to the target language; each language is picked in
 * CountryActivity.
 */
class TranslateActivity : AppCompatActivity(), IResponseListener {
    private var from: Detail? = null
    private var to: Detail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translate)
        // The current pick goes along as the "selected" extra, so reopening the picker carries the
        // earlier choice.
        findViewById<Button>(R.id.from).setOnClickListener { pickLanguge(FROM_REQUEST, from) }
        findViewById<Button>(R.id.to).setOnClickListener { pickLanguge(TO_REQUEST, to) }
        findViewById<Button>(R.id.translate).setOnClickListener { translate() }
    }

    private fun pickLanguge(requestCode: Int, selected: Detail?) {
        val intent = Intent(this, CountryActivity::class.java).putExtra("selected", selected?.fileName)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or a result without a detail, leaves the earlier language and the
        // button text as they were.
        val detail = data?.getParcelableExtra<Detail>("detail")
        if (resultCode != Activity.RESULT_OK || detail == null) return
        // Any request code other than FROM_REQUEST counts as the target language.
        if (requestCode == FROM_REQUEST) from = detail else to = detail
        findViewById<Button>(if (requestCode == FROM_REQUEST) R.id.from else R.id.to).text = detail.name
        val tinyDB = TinyDB(this)
        // Adding to the stored set builds a new set, so the set that TinyDB returns is never
        // changed. Picking a language twice stores it once.
        tinyDB.putStringSet("last_used", tinyDB.getStringSet("last_used") + detail.fileName.toString())
    }

    private fun translate() {
        val text = findViewById<EditText>(R.id.input).text.toString()
        // Local copies let the null checks below smart-cast, which the mutable properties would
        // not allow.
        val from = from
        val to = to
        if (text.isBlank()) {
            showMessage(R.string.enter_text)
        } else if (from == null || to == null) {
            showMessage(R.string.pick_languges)
        } else {
            HttpRequestUtil(this, this).translate(TRANSLATE_REQUEST, code(from), code(to), text)
        }
    }

    // The server names a language as zh-Hans where its fileName is zh_Hans.
    private fun code(detail: Detail) = detail.fileName.toString().replace("_", "-")

    override fun onSuccess(requestCode: Int, data: String?) {
        // Bad JSON, an empty array or missing translations at any step gives null, and null shows
        // the failure toast.
        val text = ParserUtil().parseTranslateResponse(data)?.firstOrNull()?.translations?.firstOrNull()?.text
        if (text == null) showMessage(R.string.translate_failed) else findViewById<TextView>(R.id.result).text = text
    }

    /**
     * The HTTP status and NO_CONNECTION both end in the same message.
     */
    override fun onFailure(requestCode: Int, errorCode: Int) {
        showMessage(R.string.translate_failed)
    }

    private fun showMessage(message: Int) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The first two codes tell the two pickers apart in onActivityResult. TRANSLATE_REQUEST only
     * tags the HTTP request, and onSuccess never checks it.
     */
    companion object {
        private const val FROM_REQUEST = 1
        private const val TO_REQUEST = 2
        private const val TRANSLATE_REQUEST = 3
    }
}
