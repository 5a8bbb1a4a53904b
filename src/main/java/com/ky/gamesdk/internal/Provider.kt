/*
 * Adds a setter to ValueProvider; ContextHolder implements both for its Context.
 */
package com.ky.gamesdk.internal

interface Provider<T> : ValueProvider<T> {

    fun set(provide: T)
}
