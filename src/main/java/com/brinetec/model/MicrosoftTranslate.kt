/*
 * Holds the translations list from a Microsoft translate response; it is null when the key is
 * absent.
 */
package com.brinetec.model

import com.google.gson.annotations.SerializedName

data class MicrosoftTranslate(
        @SerializedName("translations") val translations: List<MicrosoftTranslation>?
)
