package com.ky.gamesdk.internal

interface Provider<T : Any> : ValueProvider<T> {

    /**
     * Implementations store the value that get() hands back.
     */
    fun set(provide: T)
}
