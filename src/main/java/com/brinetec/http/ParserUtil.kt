package com.brinetec.http

import com.brinetec.model.Languges
import com.brinetec.model.MicrosoftTranslate
import com.google.gson.Gson
import com.google.gson.JsonParseException

class ParserUtil {

    /** The language list of the translator server; null when data is null or not JSON. */
    fun parseLangugeResponse(data: String?): Languges? = parse(data, Languges::class.java)

    /** One MicrosoftTranslate for each text sent; null when data is null or not JSON. */
    fun parseTranslateResponse(data: String?): List<MicrosoftTranslate>? =
        parse(data, Array<MicrosoftTranslate>::class.java)?.toList()

    private fun <T> parse(data: String?, type: Class<T>): T? = try {
        Gson().fromJson(data, type)
    } catch (e: JsonParseException) {
        null
    }
}
