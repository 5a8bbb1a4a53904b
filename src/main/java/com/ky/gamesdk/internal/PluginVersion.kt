/*
 * Gson model for a plugin version record. The JSON keys version, filename and path map to version,
 * fileName and downloadUrl.
 */
package com.ky.gamesdk.internal

import com.google.gson.annotations.SerializedName

data class PluginVersion(@SerializedName("version")
                                    var version: Int = 0,
                         @SerializedName("filename")
                                    var fileName: String,
                         @SerializedName("path")
                                    var downloadUrl: String
)
