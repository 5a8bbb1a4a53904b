// Stand-in for the base plug-in's exit screen: asks the player, and on confirming tells the host.
package com.ky.gamesdk.plugin.base.ui

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import com.ky.gamesdk.internal.plugin.PluginHostFactory

class ExitGameGuideActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlertDialog.Builder(this)
            .setMessage("确定退出游戏？")
            .setPositiveButton("退出") { _, _ ->
                PluginHostFactory.newInstance().create().onExitGame()
                finish()
            }
            .setNegativeButton("取消") { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }
}
