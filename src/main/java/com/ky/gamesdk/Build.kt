/*
 * Publishes the SDK's version code, name and release date for plugins through getters over private
 * constants.
 */
package com.ky.gamesdk

import com.ky.gamesdk.internal.PluginApi

/**
 * 版本号.
 */
private const val VERSION_CODE = 110
/**
 * 版本名称.
 */
private const val VERSION_NAME = "1.1.0"
/**
 * 发布日期.
 */
private const val RELEASE_DATE = "2021.1.14"

@PluginApi
val sdkVersionCode: Int
    get() = VERSION_CODE
@PluginApi
val sdkVersionName: String
    get() = VERSION_NAME
@PluginApi
val sdkReleaseDate: String
    get() = RELEASE_DATE
