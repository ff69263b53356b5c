package com.brinetec.http

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.brinetec.R
import com.brinetec.util.doAsync
import com.google.gson.Gson
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Requests to the translator server (Microsoft Translator v3 API) at the translator_url string.
 * Each runs in the background; its result reaches the listener on the main thread.
 */
class HttpRequestUtil(context: Context, private val listener: IResponseListener) {
    private val baseUrl = context.getString(R.string.translator_url)

    fun getCountries(requestCode: Int) {
        request(requestCode, "languages?api-version=3.0&scope=translation", null)
    }

    /** Translates text between two language codes, such as "en" and "zh-Hans". */
    fun translate(requestCode: Int, from: String, to: String, text: String) {
        val query = "translate?api-version=3.0&from=" + URLEncoder.encode(from, "UTF-8") +
                "&to=" + URLEncoder.encode(to, "UTF-8")
        request(requestCode, query, Gson().toJson(listOf(mapOf("Text" to text))))
    }

    private fun request(requestCode: Int, path: String, body: String?) {
        val handler = Handler(Looper.getMainLooper())
        doAsync {
            val result: Runnable = try {
                val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
                if (body != null) {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                    connection.outputStream.use { it.write(body.toByteArray()) }
                }
                val status = connection.responseCode
                if (status == HttpURLConnection.HTTP_OK) {
                    val data = connection.inputStream.bufferedReader().use { it.readText() }
                    Runnable { listener.onSuccess(requestCode, data) }
                } else {
                    Runnable { listener.onFailure(requestCode, status) }
                }
            } catch (e: IOException) {
                Runnable { listener.onFailure(requestCode, NO_CONNECTION) }
            }
            handler.post(result)
        }
    }

    companion object {
        /** The errorCode when the server cannot be reached. */
        const val NO_CONNECTION = -1
    }
}
