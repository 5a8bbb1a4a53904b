/*
 * Fans SDK events out to every registered EventsReceiver. Each notify method walks the shared
 * receivers list in registration order, calls the matching callback, and forwards any user info,
 * error text or code unchanged.
 */
package com.ky.gamesdk.internal

import com.ky.gamesdk.EventsReceiver
import com.ky.gamesdk.UserInfo

object EventsDispatcher {
    /**
     * Receivers are never removed. A receiver added twice gets each event twice.
     */
    private val receivers: MutableList<EventsReceiver> = ArrayList()

    fun addReceiver(receiver: EventsReceiver) {
        receivers.add(receiver)
    }

    fun notifyLoginFailure() {
        receivers.forEach {
            it.onLoginFailure()
        }
    }

    fun notifyLogout() {
        receivers.forEach {
            it.onLogout()
        }
    }

    fun notifyPaySuccess() {
        receivers.forEach {
            it.onPaySuccess()
        }
    }

    fun notifyLoginSuccess(userInfo: UserInfo) {
        receivers.forEach {
            it.onLoginSuccess(userInfo)
        }
    }

    fun notifyPayFailure(error: String) {
        receivers.forEach {
            it.onPayFailure(error)
        }
    }

    fun notifyRealnameAuthSuccess(code: Int) {
        receivers.forEach {
            it.onRealnameAuthSuccess(code)
        }
    }

    fun notifyExitGame() {
        receivers.forEach {
            it.onExitGame()
        }
    }
}
