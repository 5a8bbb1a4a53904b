/*
 * Holds version data that Gson fills from JSON: each field takes the key named in its
 * SerializedName annotation, including a list of PluginVersion entries.
 */
package com.ky.gamesdk.internal

import com.google.gson.annotations.SerializedName

data class AppVersion(
    @SerializedName("new_version")
    var newVersionCode: Int = 0,
    @SerializedName("version")
    var versionName: String?,
    @SerializedName("callback")
    var downloadUrl: String?,
    @SerializedName("plugins")
    var pluginList: List<PluginVersion>
)
