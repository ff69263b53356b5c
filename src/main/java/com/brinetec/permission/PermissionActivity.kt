/*
 * Leads the user from a microphone permission screen into the app's next screens. Either button
 * ends in permissionGranted, which opens the translate and premium screens together. The enable
 * button first checks the RECORD_AUDIO permission at runtime and asks for it if it is missing. The
 * system then reports the user's answer to onRequestPermissionsResult, which moves on only when
 * access was granted.
 */
package com.brinetec.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.brinetec.R
import com.brinetec.premium.PremiumActivity
import com.brinetec.translate.TranslateActivity

class PermissionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)
        val enable = findViewById<Button>(R.id.button2)

        enable.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // Runtime permission checks apply only above LOLLIPOP_MR1 (API 22). On API 22 and
                // below, install-time permissions make any request unnecessary, so the code goes
                // straight on.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (!checkIfAlreadyhavePermission()) {
                        requestForSpecificPermission()
                    } else {
                        permissionGranted()
                    }
                } else {
                    permissionGranted()
                }
            }
        })

        // The "not now" button moves on without asking, so later screens may run without
        // microphone access.
        val notnow = findViewById<Button>(R.id.button3)
        notnow.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                permissionGranted()
            }
        })
    }

    private fun permissionGranted(){
        // startActivities stacks the two screens in array order, so PremiumActivity ends up on top
        // with TranslateActivity beneath it. Backing out of the premium screen lands on the
        // translate screen.
        val intents = arrayOf<Intent>(
            Intent(this@PermissionActivity, TranslateActivity::class.java),
            Intent(this@PermissionActivity, PremiumActivity::class.java)
        )
        startActivities(intents)
    }

    //check if permission given
    private fun checkIfAlreadyhavePermission(): Boolean {
        val result = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        return result == PackageManager.PERMISSION_GRANTED
    }

    //function to request permission from user
    private fun requestForSpecificPermission() {
        // Request code 101 must match the case in onRequestPermissionsResult, or the answer falls
        // through to the superclass.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 101)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        //function call back after request result
        when (requestCode) {
            101 -> {
                // grantResults can be empty if the request was interrupted. On denial or an empty
                // result nothing happens, and the user stays on this screen.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted()
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }
}
