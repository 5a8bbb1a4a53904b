/*
 * Wraps a Kotlin lambda as a Runnable, running it and dropping its result.
 */
package com.ky.gamesdk.internal

internal class FunctionRunnable(private val block: () -> Any) : Runnable {
    override fun run() {
        block.invoke()
    }
}
