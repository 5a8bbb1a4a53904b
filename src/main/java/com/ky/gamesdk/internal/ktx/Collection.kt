/*
 * Puts value only when key is absent or mapped to null, so existing non-null entries are kept.
 */
package com.ky.gamesdk.internal.ktx

fun <K, V> MutableMap<K, V>.putIfNil(key: K, value: V) {
    if (get(key) == null) {
        put(key, value)
    }
}
