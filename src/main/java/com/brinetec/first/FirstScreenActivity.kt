/*
 * Shows the first-screen layout and starts PermissionActivity when its button is tapped, keeping
 * no state of its own.
 */
package com.brinetec.first

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.brinetec.R
import com.brinetec.permission.PermissionActivity

class FirstScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_screen)

        // The click starts the new activity without calling finish, so this screen stays on the
        // back stack beneath it.
        findViewById<Button>(R.id.button).setOnClickListener {
            startActivity(Intent(this@FirstScreenActivity, PermissionActivity::class.java))
        }

    }

}
