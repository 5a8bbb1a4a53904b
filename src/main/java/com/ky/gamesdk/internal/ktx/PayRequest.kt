/*
 * Converts PayRequest to and from JSON with Gson, and flattens it into an ordered string map keyed
 * by server field names.
 */
package com.ky.gamesdk.internal.ktx

import com.google.gson.Gson
import com.ky.gamesdk.PayRequest
import com.ky.gamesdk.internal.PluginApi

/**
 * Named like the type so that callers can write PayRequest(json). Gson throws JsonSyntaxException
 * on malformed JSON.
 */
@PluginApi
fun PayRequest(json: String): PayRequest = Gson().fromJson(json, PayRequest::class.java)

fun PayRequest.toJson(): String = Gson().toJson(this)

fun PayRequest.toMap(): Map<String, String> {
    // LinkedHashMap keeps insertion order, so the entries come out in the order they are written
    // below.
    val map = LinkedHashMap<String, String>()
    // Numeric fields are sent in their toString form.
    map["price"] = amount.toString()
    map["productId"] = productId
    map["productName"] = productName
    map["productDesc"] = productDesc
    map["orderId"] = orderId
    map["coinNum"] = virtualCurrencyAmount.toString()
    map["serverID"] = serverId
    map["serverName"] = serverName
    map["roleID"] = roleId
    map["roleName"] = roleName
    map["roleLevel"] = roleLevel.toString()
    map["vip"] = roleVipLevel.toString()
    // Null optional fields become empty strings, so every key is present in the map.
    map["payNotifyUrl"] = payNotifyUrl ?: ""
    map["extension"] = payload ?: ""
    return map
}
