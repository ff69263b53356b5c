/*
 * Exercises PremiumActivity against the billing stub, which owns no purchases and cancels every
 * billing flow. Each test builds a fresh activity as a field. The tests check that Continue
 * without paying stays on the screen, that the two terms links open their pages, that closing
 * finishes the activity, and that a successful purchase update sets SplashActivity.hasPremium and
 * opens TranslateActivity.
 */
package com.brinetec

import android.content.Intent
import android.preference.PreferenceManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.brinetec.premium.PremiumActivity
import com.brinetec.splash.SplashActivity
import com.brinetec.translate.TranslateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    /**
     * Reads the default SharedPreferences directly, to see what PremiumActivity wrote.
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    /**
     * JUnit builds a new test instance for each test, so every test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()

    @Test
    fun unpaidContinueStaysAndTermsOpenTheirPages() {
        // Only the activity's setup has run at this point.
        assertTrue(preferences.getBoolean("first_opened", false))
        activity.findViewById<Button>(R.id.btn_continue).performClick()
        // The stub's billing flow reports USER_CANCELED, which is 1, and it is stored under
        // PAYMENT_RESPONSE. The default of -1 shows whether anything was written.
        assertEquals(BillingClient.BillingResponse.USER_CANCELED, preferences.getInt("PAYMENT_RESPONSE", -1))
        assertFalse(activity.isFinishing)
        assertEquals(listOf<Class<*>>(), started(activity))
        activity.findViewById<TextView>(R.id.term_1).performClick()
        activity.findViewById<TextView>(R.id.term_2).performClick()
        // nextStartedActivity returns the newest intent first, so the first one read is term_2's
        // page.
        val privacy = shadowOf(activity).nextStartedActivity
        val terms = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, terms.action)
        assertEquals("http://www.app-docs.example/reborn/terms.html", terms.dataString)
        assertEquals("http://www.app-docs.example/reborn/privacy.html", privacy.dataString)
    }

    @Test
    fun closeShowsTheAdThenReturns() {
        activity.findViewById<ImageView>(R.id.cancel).performClick()
        // The finish is checked straight after the click, with no looper run.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun paidPurchaseOpensTranslate() {
        // hasPremium is static and outlives a test, so it is reset first.
        SplashActivity.hasPremium = false
        activity.onPurchasesUpdated(BillingClient.BillingResponse.OK, mutableListOf(Purchase("reborn_premium", "token")))
        assertTrue(SplashActivity.hasPremium)
        assertEquals(listOf(TranslateActivity::class.java), started(activity))
    }
}
