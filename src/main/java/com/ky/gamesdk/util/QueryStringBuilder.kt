/*
 * Joins the parameters whose values are not null or empty into key=value pairs ordered by key, and
 * throws when the input map is empty.
 */
package com.ky.gamesdk.util

import kotlin.text.removeSuffix

fun buildQueryString(parameters: Map<String, String?>): String {

    check(parameters.isNotEmpty()) { "parameters is empty!" }

    val realParams = mutableMapOf<String, String?>()

    for (entry in parameters) {
        if (!entry.value.isNullOrEmpty()) {
            realParams[entry.key] = entry.value
        }
    }

    // Keys are sorted in natural String order. For example, {b=2, a=1, c=""} becomes "a=1&b=2".
    val sortedMap = realParams.toSortedMap()

    val builder = StringBuilder()

    for (entry in sortedMap) {
        builder.append(entry.key)
            .append("=")
            .append(entry.value)
            .append("&")
    }

    // When every value was null or empty, this returns an empty string.
    return builder.toString().removeSuffix("&")
}
