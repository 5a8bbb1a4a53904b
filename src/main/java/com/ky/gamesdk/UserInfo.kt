/*
 * Holds the logged-in user's id and token; the real-name flag and age can still be set after
 * construction and default to false and 0.
 */
package com.ky.gamesdk

import com.ky.gamesdk.internal.PluginApi

/**
 * The logged-in user, as the login plug-in hands it to the host.
 */
@PluginApi
class UserInfo(
    val userId: String,
    val accessToken: String,
    val registerTime: Int = 0
) {
    var realnameAuth = false
    var age = 0

    fun isRealnameAuth() = realnameAuth
}
