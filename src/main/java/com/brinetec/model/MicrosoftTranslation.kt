/*
 * Holds one translated text and its to value, as Gson reads them from JSON.
 */
package com.brinetec.model

import com.google.gson.annotations.SerializedName

data class MicrosoftTranslation(
        @SerializedName("text") val text: String,
        @SerializedName("to") val to: String
)
