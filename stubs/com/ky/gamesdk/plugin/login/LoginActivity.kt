// Stand-in for the login plug-in's screen (sign-in is not rebuilt): signs in this device's guest,
// registering it on its first sign-in, and answers the host.
package com.ky.gamesdk.plugin.login

import android.app.Activity
import android.os.Bundle
import com.ky.gamesdk.UserInfo
import com.ky.gamesdk.internal.plugin.PluginHostFactory
import com.ky.gamesdk.util.Preferences
import java.util.UUID

class LoginActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val host = PluginHostFactory.newInstance().create()
        var guest = Preferences.getStringOrNull(KEY_GUEST)
        if (guest == null) {
            guest = "guest" + UUID.randomUUID().toString().replace("-", "").substring(0, 10)
            Preferences.putString(KEY_GUEST, guest)
            Preferences.putInt(KEY_REGISTER_TIME, (System.currentTimeMillis() / 1000).toInt())
            host.onNewRegisterUser()
        }
        host.onLoginSuccess(UserInfo(guest, UUID.randomUUID().toString(), Preferences.getInt(KEY_REGISTER_TIME)))
        finish()
    }

    private companion object {
        const val KEY_GUEST = "GUEST_USER_ID"
        const val KEY_REGISTER_TIME = "GUEST_REGISTER_TIME"
    }
}
