/*
 * Wraps the single Translation that Gson reads from the JSON key translation.
 */
package com.brinetec.model

import com.google.gson.annotations.SerializedName

data class Languges(
    @SerializedName("translation") val translation: Translation
)
