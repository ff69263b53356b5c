/*
 * Walks the onboarding screens under Robolectric. FirstScreenActivity's button leads to
 * PermissionActivity, and PermissionActivity leads to TranslateActivity with PremiumActivity
 * started after it. With RECORD_AUDIO granted, button2 and button3 both go on at once. Without it,
 * button2 asks for the permission and goes on only when the answer grants it.
 */
package com.brinetec

import android.Manifest
import android.widget.Button
import com.brinetec.first.FirstScreenActivity
import com.brinetec.permission.PermissionActivity
import com.brinetec.premium.PremiumActivity
import com.brinetec.translate.TranslateActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /**
     * Listed in start order, as started() returns it.
     */
    private val translateUnderPremium = listOf(TranslateActivity::class.java, PremiumActivity::class.java)

    @Test
    fun firstScreenButtonOpensPermission() {
        val activity = Robolectric.buildActivity(FirstScreenActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.button).performClick()
        assertEquals(listOf(PermissionActivity::class.java), started(activity))
    }

    @Test
    fun enableWithPermissionAndNotNowOpenTranslate() {
        // The grant is made before the activity is built, so the activity finds it already
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.button2).performClick()
        assertEquals(translateUnderPremium, started(activity))
        // started() used up the earlier intents, so this check sees only what button3 started.
        activity.findViewById<Button>(R.id.button3).performClick()
        assertEquals(translateUnderPremium, started(activity))
    }

    @Test
    fun enableWithoutPermissionAsksAndOpensTranslateOnlyWhenGranted() {
        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.button2).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions)
        // Asking for the permission starts no activity yet.
        assertEquals(listOf<Class<*>>(), started(activity))
        // -1 is PackageManager.PERMISSION_DENIED, so nothing opens. The 0 below is
        // PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        assertEquals(listOf<Class<*>>(), started(activity))
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        assertEquals(translateUnderPremium, started(activity))
    }
}
