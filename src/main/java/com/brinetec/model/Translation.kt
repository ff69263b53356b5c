/*
 * Holds one Detail per language code parsed by Gson from a JSON object, and turns 28 of them into
 * a sorted list. toArrayList stamps each chosen Detail with a file name and a voice string,
 * collects them, and sorts them by Detail's own ordering. The stamping writes into the same Detail
 * objects this Translation holds, so the returned list and this object share state. A second call
 * writes the same values again and builds a fresh list.
 */
package com.brinetec.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Gson maps each JSON language-code key to one Detail. Property names differ from the keys only
 * for "it" (ita), for "is", a Kotlin keyword, and for hyphenated codes such as "sr-Cyrl".
 */
data class Translation(

    @SerializedName("it")
    val ita: Detail,
    @SerializedName("af")
    val af: Detail,
    @SerializedName("ar")
    val ar: Detail,
    @SerializedName("bg")
    val bg: Detail,
    @SerializedName("bn")
    val bn: Detail,
    @SerializedName("bs")
    val bs: Detail,
    @SerializedName("ca")
    val ca: Detail,
    @SerializedName("cs")
    val cs: Detail,
    @SerializedName("cy")
    val cy: Detail,
    @SerializedName("da")
    val da: Detail,
    @SerializedName("de")
    val de: Detail,
    @SerializedName("el")
    val el: Detail,
    @SerializedName("en")
    val en: Detail,
    @SerializedName("es")
    val es: Detail,
    @SerializedName("et")
    val et: Detail,
    @SerializedName("fa")
    val fa: Detail,
    @SerializedName("fi")
    val fi: Detail,
    @SerializedName("fil")
    val fil: Detail,
    @SerializedName("fj")
    val fj: Detail,
    @SerializedName("fr")
    val fr: Detail,
    @SerializedName("he")
    val he: Detail,
    @SerializedName("hi")
    val hi: Detail,
    @SerializedName("hr")
    val hr: Detail,
    @SerializedName("ht")
    val ht: Detail,
    @SerializedName("hu")
    val hu: Detail,
    @SerializedName("id")
    val id: Detail,
    @SerializedName("is")
    val isX: Detail,
    @SerializedName("ja")
    val ja: Detail,
    @SerializedName("ko")
    val ko: Detail,
    @SerializedName("lt")
    val lt: Detail,
    @SerializedName("lv")
    val lv: Detail,
    @SerializedName("mg")
    val mg: Detail,
    @SerializedName("ms")
    val ms: Detail,
    @SerializedName("mt")
    val mt: Detail,
    @SerializedName("mww")
    val mww: Detail,
    @SerializedName("nb")
    val nb: Detail,
    @SerializedName("nl")
    val nl: Detail,
    @SerializedName("otq")
    val otq: Detail,
    @SerializedName("pl")
    val pl: Detail,
    @SerializedName("pt")
    val pt: Detail,
    @SerializedName("ro")
    val ro: Detail,
    @SerializedName("ru")
    val ru: Detail,
    @SerializedName("sk")
    val sk: Detail,
    @SerializedName("sl")
    val sl: Detail,
    @SerializedName("sm")
    val sm: Detail,
    @SerializedName("sr-Cyrl")
    val srCyrl: Detail,
    @SerializedName("sr-Latn")
    val srLatn: Detail,
    @SerializedName("sv")
    val sv: Detail,
    @SerializedName("sw")
    val sw: Detail,
    @SerializedName("ta")
    val ta: Detail,
    @SerializedName("te")
    val te: Detail,
    @SerializedName("th")
    val th: Detail,
    @SerializedName("tlh")
    val tlh: Detail,
    @SerializedName("to")
    val to: Detail,
    @SerializedName("tr")
    val tr: Detail,
    @SerializedName("ty")
    val ty: Detail,
    @SerializedName("uk")
    val uk: Detail,
    @SerializedName("ur")
    val ur: Detail,
    @SerializedName("vi")
    val vi: Detail,
    @SerializedName("yua")
    val yua: Detail,
    @SerializedName("yue")
    val yue: Detail,
    @SerializedName("zh-Hans")
    val zhHans: Detail,
    @SerializedName("zh-Hant")
    val zhHant: Detail
) {
    // Builds a new list on each call. The other language properties are parsed but left out, and
    // they keep whatever fileName and languge values they already had. Each of the 28 listed
    // properties must be non-null at runtime. Gson fills fields reflectively, so a code missing
    // from the JSON can leave a property null despite its type, and the first assignment on it
    // then throws NullPointerException.
    fun toArrayList(): ArrayList<Detail> {
        val list = arrayListOf<Detail>()
        // File names are the JSON codes with two exceptions. ita gets "it", its JSON key, and
        // zhHans gets "zh_Hans" with an underscore where its JSON key has a hyphen ("zh-Hans").
        ar.fileName = "ar"
        ca.fileName = "ca"
        cs.fileName = "cs"
        da.fileName = "da"
        de.fileName = "de"
        el.fileName = "el"
        en.fileName = "en"
        es.fileName = "es"
        fi.fileName = "fi"
        fr.fileName = "fr"
        he.fileName = "he"
        hi.fileName = "hi"
        hu.fileName = "hu"
        id.fileName = "id"
        ita.fileName = "it"
        ja.fileName = "ja"
        ko.fileName = "ko"
        nb.fileName = "nb"
        nl.fileName = "nl"
        pl.fileName = "pl"
        pt.fileName = "pt"
        ro.fileName = "ro"
        ru.fileName = "ru"
        sk.fileName = "sk"
        sv.fileName = "sv"
        th.fileName = "th"
        tr.fileName = "tr"
        zhHans.fileName = "zh_Hans"

        // Each languge string begins with a region-qualified language tag followed by further
        // hyphenated parts. These values are fixed here and are not read from the JSON.
        ar.languge = "ar-SA-Naayf"
        ca.languge = "ca-ES-HerenaRUS"
        cs.languge = "cs-CZ-Jakub"
        da.languge = "da-DK-HelleRUS"
        de.languge = "de-AT-Michael"
        el.languge = "el-GR-Stefanos"
        en.languge = "en-CA-Linda"
        es.languge = "es-ES-HelenaRUS"
        fi.languge = "fi-FI-HeidiRUS"
        fr.languge = "fr-CH-Guillaume"
        he.languge = "he-IL-Asaf"
        hi.languge = "hi-IN-Kalpana-Apollo"
        hu.languge = "hu-HU-Szabolcs"
        id.languge = "id-ID-Andika"
        ita.languge = "it-IT-LuciaRUS"
        ja.languge = "ja-JP-Ayumi-Apollo"
        ko.languge = "ko-KR-HeamiRUS"
        nb.languge = "nb-NO-HuldaRUS"
        nl.languge = "nl-NL-HannaRUS"
        pl.languge = "pl-PL-PaulinaRUS"
        pt.languge = "pt-PT-HeliaRUS"
        ro.languge = "ro-RO-Andrei"
        ru.languge = "ru-RU-Irina-Apollo"
        sk.languge = "sk-SK-Filip"
        sv.languge = "sv-SE-HedvigRUS"
        th.languge = "th-TH-Pattara"
        tr.languge = "tr-TR-SedaRUS"
        zhHans.languge = "zh-HK-TracyRUS"

        // The add order matches the assignment blocks above, but it does not decide the final
        // order because the list is sorted before it is returned.
        list.add(ar)
        list.add(ca)
        list.add(cs)
        list.add(da)
        list.add(de)
        list.add(el)
        list.add(en)
        list.add(es)
        list.add(fi)
        list.add(fr)
        list.add(he)
        list.add(hi)
        list.add(hu)
        list.add(id)
        list.add(ita)
        list.add(ja)
        list.add(ko)
        list.add(nb)
        list.add(nl)
        list.add(pl)
        list.add(pt)
        list.add(ro)
        list.add(ru)
        list.add(sk)
        list.add(sv)
        list.add(th)
        list.add(tr)
        list.add(zhHans)
        // sort() needs Detail to be Comparable, so the final order comes from Detail's compareTo.
        // The sort is stable, so elements that compare equal keep the add order above.
        list.sort()
        // The caller gets the same Detail instances this Translation holds, so changing an element
        // also changes the matching property here.
        return list
    }
}
