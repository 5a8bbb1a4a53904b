/*
 * Flattens RoleInfo into an ordered string map keyed by server field names, as updateGameRole
 * expects.
 */
package com.ky.gamesdk.internal.ktx

import com.ky.gamesdk.RoleInfo

fun RoleInfo.toMap(): Map<String, String> {
    val map = LinkedHashMap<String, String>()
    // The event is sent by its numeric value, not by its name.
    map["dataType"] = event.value.toString()
    // Null text fields become empty strings, so every key is always present. Numeric fields use
    // toString.
    map["game_uid"] = uid ?: ""
    map["roleid"] = id ?: ""
    map["rolename"] = name ?: ""
    map["rolelevel"] = level.toString()
    map["serverid"] = serverId ?: ""
    map["servername"] = serverName ?: ""
    map["coin_num"] = virtualCurrencyAmount.toString()
    map["vip"] = vipLevel.toString()
    map["union"] = union ?: ""
    return map
}
