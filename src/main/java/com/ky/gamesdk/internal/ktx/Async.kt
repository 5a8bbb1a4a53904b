/*
 * Shorthands that hand a block to AsyncExecutor: async runs it on the I/O thread and ui runs it on
 * the UI thread.
 */
@file:PluginApi

package com.ky.gamesdk.internal.ktx

import com.ky.gamesdk.internal.AsyncExecutor
import com.ky.gamesdk.internal.PluginApi

fun async(block: () -> Unit) {
    AsyncExecutor.runOnIoThread { block() }
}

fun ui(block: () -> Unit) {
    AsyncExecutor.runOnUiThread { block() }
}
