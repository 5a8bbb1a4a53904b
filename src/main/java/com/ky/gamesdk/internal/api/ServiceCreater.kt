/*
 * Returns an implementation of the given service interface, made by ApiServiceHolder's shared
 * factory.
 */
package com.ky.gamesdk.internal.api

import com.ky.gamesdk.internal.PluginApi

@PluginApi
fun <T> createHttpService(service: Class<T>): T = ApiServiceHolder.factory.create(service)
