// Stand-in for Google Play Billing, which no registry here serves and which needs the Play Store:
// a plain stand-in with only the members this app calls, and it answers unpaid. Setup finishes OK,
// no purchases are owned, SKU details come back for the SKUs asked, and the billing flow ends
// USER_CANCELED.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResponseCode: Int)

    fun onBillingServiceDisconnected()
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(responseCode: Int, skuDetailsList: List<SkuDetails>)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(responseCode: Int, purchaseToken: String?)
}

class Purchase(val sku: String, val purchaseToken: String) {
    class PurchasesResult(val purchasesList: List<Purchase>)
}

class SkuDetails(val sku: String)

class SkuDetailsParams private constructor(val skusList: List<String>) {
    class Builder {
        private var skusList = listOf<String>()

        fun setSkusList(skusList: List<String>) = apply { this.skusList = skusList }

        fun setType(skuType: String) = this

        fun build() = SkuDetailsParams(skusList)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails?) {
    class Builder {
        private var skuDetails: SkuDetails? = null

        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }

        fun build() = BillingFlowParams(skuDetails)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    object BillingResponse {
        const val USER_CANCELED = 1
        const val OK = 0
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    var isReady = false
        private set

    /**
     * In this stub the setup result is delivered before startConnection returns, unlike Play
     * Billing, which reports it later through the listener.
     */
    fun startConnection(stateListener: BillingClientStateListener) {
        isReady = true
        stateListener.onBillingSetupFinished(BillingResponse.OK)
    }

    fun endConnection() {
        isReady = false
    }

    fun queryPurchases(skuType: String) = Purchase.PurchasesResult(listOf())

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        listener.onSkuDetailsResponse(BillingResponse.OK, params.skusList.map { SkuDetails(it) })
    }

    /**
     * The purchase listener is called before this method returns, unlike Play Billing, which
     * reports only after the user leaves the purchase screen.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null)
        return BillingResponse.OK
    }

    fun consumeAsync(purchaseToken: String, listener: ConsumeResponseListener) {
        listener.onConsumeResponse(BillingResponse.ITEM_NOT_OWNED, purchaseToken)
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun build() = BillingClient(listener!!)
    }

    companion object {
        fun newBuilder(context: Context) = Builder(context)
    }
}
