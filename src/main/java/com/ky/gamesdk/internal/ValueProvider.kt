/*
 * Source of a value of type T, read through its single get method.
 */
package com.ky.gamesdk.internal

interface ValueProvider<T> {
    fun get(): T
}
