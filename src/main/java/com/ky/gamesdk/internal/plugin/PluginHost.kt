/*
 * Extends Host with what plugins can ask of the host: recording event stats and setting, updating
 * and toggling a floater. It also nests a factory for obtaining that host.
 */
package com.ky.gamesdk.internal.plugin

import com.ky.gamesdk.internal.Host
import com.ky.gamesdk.internal.PluginApi
import com.ky.gamesdk.internal.floater.Floater
import com.ky.gamesdk.internal.stats.EventStats

@PluginApi
interface PluginHost : Host {
    fun addEventStats(stats: EventStats)

    fun setFloaterImpl(floater: Floater)

    fun updateFloater()

    fun toggleFloater()

    @PluginApi
    interface Factory {
        fun create(): PluginHost
    }
}
