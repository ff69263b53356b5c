// Stand-in for Google Mobile Ads, which no registry here serves and which needs its ad service:
// a plain stand-in with only the members this app calls. An interstitial is loaded as soon as
// loadAd is called, and show() closes it at once through its AdListener.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    fun initialize(context: Context, applicationCode: String) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdFailedToLoad(errorCode: Int) {}

    open fun onAdClosed() {}
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        isLoaded = true
    }

    fun show() {
        isLoaded = false
        adListener?.onAdClosed()
    }
}
