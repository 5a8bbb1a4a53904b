/*
 * Gathers shared constants: a base URL, Chinese messages for network failure, timeout and server
 * instability, a key name for pay request JSON, and the fully qualified class names of four plugin
 * activities and one service.
 */
package com.ky.gamesdk.internal

object Constants {
    const val BASE_URL = "https://api.sdk.example/"

    const val NETWORK_ERROR_MSG = "网络连接失败，请稍后重试"
    const val NETWORK_TIMEOUT_MSG = "网络连接超时，请稍后重试"
    const val SERVER_ERROR_MSG = "服务器不稳定，请稍后重试"

    const val PAY_REQUEST_JSON = "PAY_REQUEST_JSON"

    const val LOGIN_ACTIVITY_CLASS = "com.ky.gamesdk.plugin.login.LoginActivity"
    const val PAY_ACTIVITY_CLASS = "com.ky.gamesdk.plugin.pay.PayActivity"
    const val EXIT_GAME_GUIDE_ACTIVITY_CLASS = "com.ky.gamesdk.plugin.base.ui.ExitGameGuideActivity"
    const val REAL_NAME_AUTH_ACTIVITY_CLASS = "com.ky.gamesdk.plugin.base.ui.RealNameAuthActivity"
    const val VERSION_UPGRADE_SERVICE_CLASS = "com.ky.gamesdk.plugin.base.service.VersionUpgradeService"
}
