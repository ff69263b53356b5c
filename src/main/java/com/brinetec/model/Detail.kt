/*
 * Holds one language entry that Gson reads from the JSON keys dir, name, nativeName and tier, plus
 * mutable fields set in the app, and is Parcelable so it can be passed between Android components.
 */
package com.brinetec.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Detail(
    @SerializedName("dir") val dir: String,
    @SerializedName("name") val name: String,
    @SerializedName("nativeName") val nativeName: String,
    @SerializedName("tier") val tier: Int,
    var fileName: String? = null,
    var languge: String? = null,
    var isSelected: Boolean = false
):Parcelable,Comparable<Detail>{

    /**
     * Ordering uses name alone with case-sensitive String comparison, so two entries with equal
     * names compare as 0.
     */
    override fun compareTo(other: Detail): Int {
        return this.name.compareTo(other.name)
    }
}
