/*
 * Declares the callbacks through which the SDK reports login, logout, payment, real-name and exit
 * results to the game.
 */
package com.ky.gamesdk

/**
 * The game's side of the SDK's results, registered with GameSdk.addEventsReceiver.
 */
interface EventsReceiver {
    fun onLoginSuccess(userInfo: UserInfo)
    fun onLoginFailure()
    fun onLogout()
    fun onPaySuccess()
    fun onPayFailure(error: String)
    fun onRealnameAuthSuccess(age: Int)
    fun onExitGame()
}
