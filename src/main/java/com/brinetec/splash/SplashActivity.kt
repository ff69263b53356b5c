/*
 * Decides which screen follows the splash by asking the billing client whether any subscription
 * purchases exist. onCreate opens a billing connection, and both the setup-finished and the
 * disconnected callbacks call checkPremium. checkPremium runs one query, ends the connection,
 * stores the answer in the shared companion flag hasPremium, and then starts the translate,
 * first-run or premium screens.
 */
package com.brinetec.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.brinetec.R
import com.brinetec.first.FirstScreenActivity
import com.brinetec.premium.PremiumActivity
import com.brinetec.translate.TranslateActivity
import com.brinetec.util.TinyDB

class SplashActivity : AppCompatActivity() {
    var mBillingClient: BillingClient? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The purchase-update listener ignores every event, because this screen only reads
        // purchases that already exist.
        mBillingClient = BillingClient.newBuilder(this).setListener { _, _ -> }.build()

        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResponseCode: Int) {
                checkPremium()
            }

            override fun onBillingServiceDisconnected() {
                // checkPremium runs here too, so a lost connection still moves the user on, and no
                // purchases returned counts as no premium.
                checkPremium()
            }
        })
    }

    private fun checkPremium() {
        val purchases: List<Purchase>? =
            mBillingClient?.queryPurchases(BillingClient.SkuType.SUBS)?.purchasesList
        // The client is used for this one query only and is not reused afterwards.
        this.mBillingClient?.endConnection()
        if (purchases != null && purchases.size > 0) {
            hasPremium = true
            startActivity(Intent(this, TranslateActivity::class.java))
        } else {
            hasPremium = false
            // When first_opened reads false, the first-run screen is shown instead of the premium
            // offer.
            if (!TinyDB(this).getBoolean("first_opened")) {
                startActivity(Intent(this, FirstScreenActivity::class.java))
                this.supportFinishAfterTransition()
            } else {
                // Both screens start as one back stack, so PremiumActivity appears on top of
                // TranslateActivity.
                startActivities(
                    arrayOf(
                        Intent(this, TranslateActivity::class.java),
                        Intent(this, PremiumActivity::class.java)
                    )
                )
                this.supportFinishAfterTransition()
            }
        }
    }

    companion object {
        /**
         * Shared across the app, and false until checkPremium sets it.
         */
        var hasPremium: Boolean = false
    }
}
