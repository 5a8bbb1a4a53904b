/*
 * Turns every EventsReceiver callback into one short string in seen, so tests compare events as
 * text and read the newest with seen.last(). It registers itself with GameSdk on construction, so
 * creating one is enough to start recording.
 */
package com.ky.gamesdk

import java.util.concurrent.CopyOnWriteArrayList

/** A game's receiver that writes down what the SDK tells it. */
class Recorder : EventsReceiver {
    /**
     * A thread-safe list, so the test thread can read it while callbacks append.
     */
    val seen = CopyOnWriteArrayList<String>()

    init {
        GameSdk.addEventsReceiver(this)
    }

    override fun onLoginSuccess(userInfo: UserInfo) { seen += "login ${userInfo.userId}" }
    override fun onLoginFailure() { seen += "login failed" }
    override fun onLogout() { seen += "logout" }
    override fun onPaySuccess() { seen += "paid" }
    override fun onPayFailure(error: String) { seen += "pay failed: $error" }
    override fun onRealnameAuthSuccess(age: Int) { seen += "realname $age" }
    override fun onExitGame() { seen += "exit" }
}
