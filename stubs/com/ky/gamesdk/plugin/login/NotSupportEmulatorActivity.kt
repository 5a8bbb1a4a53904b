// Stand-in for the login plug-in's screen that tells the player emulators are not supported.
package com.ky.gamesdk.plugin.login

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class NotSupportEmulatorActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "不支持在模拟器上运行" })
    }
}
