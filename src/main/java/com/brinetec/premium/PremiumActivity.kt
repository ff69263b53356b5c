/*
 * Shows a premium upsell screen that can start a Play Billing subscription purchase or send the
 * user on, with an interstitial ad shown first when one is loaded. onCreate connects the billing
 * client, starts loading the ad and wires the buttons. The continue button queries the
 * subscription details and launches the purchase flow. The result comes back through
 * onPurchasesUpdated, because this activity is the client's listener. Cancel and back both show
 * the loaded ad, then leave through startTransleteActivity once the ad closes, or leave at once if
 * no ad is ready.
 */
package com.brinetec.premium

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.brinetec.R
import com.brinetec.splash.SplashActivity
import com.brinetec.translate.TranslateActivity
import com.brinetec.util.TinyDB

class PremiumActivity : AppCompatActivity(), PurchasesUpdatedListener {
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Set in setupBillingClient, which onCreate calls before any click handler can read it.
     */
    private lateinit var billingClient: BillingClient

    companion object {
        /**
         * Only product id, used both to query details and to recognise a completed premium
         * purchase in hasPremiumPurchase.
         */
        private val skuList = listOf("reborn_premium")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)
        val tinyDB = TinyDB(this)
        // Records under "first_opened" that this screen has been reached.
        tinyDB.putBoolean("first_opened", true)

        setupBillingClient()

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX")
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd?.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        // Loading starts at once so the ad may be ready by the time cancel or back is pressed.
        // isLoaded stays false until it finishes.
        mInterstitialAd?.loadAd(AdRequest.Builder().build())

        mInterstitialAd?.adListener = object : AdListener(){

            override fun onAdFailedToLoad(p0: Int) {
                super.onAdFailedToLoad(p0)
            }

            // Once the ad is dismissed, the user continues with the same exit that runs when no ad
            // was shown.
            override fun onAdClosed() {
                super.onAdClosed()
                startTransleteActivity()
            }
        }

        findViewById<Button>(R.id.btn_continue).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onLoadProductsClicked()
            }
        })

        findViewById<ImageView>(R.id.cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Cancel behaves exactly like the back button; see onBackPressed.
                if (mInterstitialAd != null && mInterstitialAd?.isLoaded == true)
                    mInterstitialAd?.show()
                else
                    startTransleteActivity()
            }
        })

        findViewById<TextView>(R.id.term_1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-docs.example/reborn/terms.html")))
            }
        })

        findViewById<TextView>(R.id.term_2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-docs.example/reborn/privacy.html")))
            }
        })
    }
    private fun setupBillingClient() {
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .build()
        // The connection is asynchronous. billingClient.isReady stays false until setup finishes
        // with OK, and it can turn false again after a disconnect.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResponseCode: Int) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    println("BILLING | startConnection | RESULT OK")
                } else println("BILLING | startConnection | RESULT: $billingResponseCode")
            }

            override fun onBillingServiceDisconnected() {
                println("BILLING | onBillingServiceDisconnected | DISCONNECTED")
            }
        })
    }

    fun onLoadProductsClicked() {
        // Tapping continue before the connection is ready only logs a message, so the user must
        // tap again later.
        if (billingClient.isReady) {
            val params = SkuDetailsParams
                .newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build()
            // Subscription details are fetched asynchronously. On OK, the first detail entry is
            // used to launch the purchase UI.
            billingClient.querySkuDetailsAsync(params) { responseCode, skuDetailsList ->
                if (responseCode == BillingClient.BillingResponse.OK) {
                    println("querySkuDetailsAsync, responseCode: $responseCode")
                    val flowParams = BillingFlowParams
                        .newBuilder()
                        .setSkuDetails(skuDetailsList.get(0))
                        .build()
                    // The purchase outcome is not returned here. It arrives in onPurchasesUpdated
                    // through the listener set in setupBillingClient.
                    billingClient.launchBillingFlow(this@PremiumActivity, flowParams)
                } else println("Can't querySkuDetailsAsync, responseCode: $responseCode")
            }
        } else {
            println("Billing Client not ready")
        }
    }

    private fun clearHistory(){
        /** Clears purchases
         */
        val purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        val purchasesList = purchases.purchasesList;
        for(purch: Purchase in purchasesList) {

            billingClient.consumeAsync(purch.purchaseToken) { responseCode, token ->
                if (responseCode == BillingClient.BillingResponse.OK && token != null) {
                    println("onPurchases Updated consumeAsync, purchases token removed: $token")
                } else {
                    println("onPurchases some troubles happened: $responseCode")
                }
            }
        }
        /**
         * End Clear purchases
         */
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        println("onPurchasesUpdated: $responseCode")

        val tinyDB = TinyDB(this)
        // Stores every response code, including cancellations and errors, not only successful
        // purchases.
        tinyDB.putInt("PAYMENT_RESPONSE", responseCode)
        // Premium is granted only when the response is OK and a purchase for the known product
        // carries a token.
        if (responseCode == BillingClient.BillingResponse.OK && hasPremiumPurchase(purchases)) {
            SplashActivity.hasPremium = true
            val intent = Intent(this, TranslateActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP reuses the TranslateActivity already below this screen and
            // removes this screen from above it, instead of stacking a second copy.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
            startActivity(intent)
        }
    }

    private fun hasPremiumPurchase(purchases: List<Purchase>?): Boolean {
        // A null list yields null from the safe call, which is not equal to true, so the result is
        // false.
        return purchases?.any { it.sku in skuList && it.purchaseToken.isNotEmpty() } == true
    }

    /**
     * When the ad is loaded, leaving is postponed until the user closes it, and onAdClosed then
     * finishes the navigation.
     */
    override fun onBackPressed() {
        if (mInterstitialAd != null && mInterstitialAd?.isLoaded == true)
            mInterstitialAd?.show()
        else
            startTransleteActivity()
    }

    private fun startTransleteActivity(){
        // Calling the superclass directly skips this class's onBackPressed override, so closing
        // the ad cannot show it again in a loop.
        super.onBackPressed()
    }
}
