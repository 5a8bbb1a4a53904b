/*
 * Keeps the current user in memory behind the Provider interface. Null means no user, and clear
 * restores that state.
 */
package com.ky.gamesdk.internal

import com.ky.gamesdk.UserInfo

class UserInfoHolder : Provider<UserInfo?> {

    private var userInfo: UserInfo? = null

    override fun get(): UserInfo? {
        return userInfo
    }

    fun clear() {
        userInfo = null
    }

    override fun set(userInfo: UserInfo?) {
        this.userInfo = userInfo
    }
}
