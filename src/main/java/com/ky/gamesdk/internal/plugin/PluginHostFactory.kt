/*
 * Gives plugins the running host by returning the SDK manager's current API delegate instead of
 * building a new host object.
 */
package com.ky.gamesdk.internal.plugin

import com.ky.gamesdk.internal.GameSdkApi
import com.ky.gamesdk.internal.GameSdkManager
import com.ky.gamesdk.internal.PluginApi

@PluginApi
class PluginHostFactory private constructor() : PluginHost.Factory {

    companion object {

        /**
         * The constructor is private, so factories come only from here, and each call returns a
         * new one.
         */
        @JvmStatic
        fun newInstance(): PluginHostFactory {
            return PluginHostFactory()
        }
    }

    /**
     * Succeeds only when GameSdkManager's delegate is a PluginHostImpl; any other delegate makes
     * this throw IllegalStateException.
     */
    override fun create(): PluginHost {
        val apiDelegate: GameSdkApi = GameSdkManager.getInstance().apiDelegate
        if (apiDelegate is PluginHostImpl) {
            return apiDelegate
        }

        throw IllegalStateException("fuck.")
    }
}
