// Stand-in for the base plug-in's real-name screen (the real-name service is not rebuilt): the
// player is taken as an adult, and the host is told.
package com.ky.gamesdk.plugin.base.ui

import android.app.Activity
import android.os.Bundle
import com.ky.gamesdk.internal.plugin.PluginHostFactory

class RealNameAuthActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PluginHostFactory.newInstance().create().onRealnameAuthSuccess(18, true)
        finish()
    }
}
