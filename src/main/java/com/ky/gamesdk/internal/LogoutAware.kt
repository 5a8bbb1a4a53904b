/*
 * A single callback for objects that must react when the user logs out.
 */
package com.ky.gamesdk.internal

@PluginApi
interface LogoutAware {
    /**
     * 登出.
     */
    fun onLogout()
}
