/*
 * Broadcasts logout to registered Observers. setChanged must come first, or notifyObservers does
 * nothing.
 */
package com.ky.gamesdk.internal

import java.util.Observable

@PluginApi
object LogoutAwareObservable : Observable(), LogoutAware {
    override fun onLogout() {
        setChanged()
        notifyObservers()
    }
}
