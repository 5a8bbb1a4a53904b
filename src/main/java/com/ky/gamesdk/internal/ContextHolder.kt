/*
 * Keeps a single Context in a process-wide object; get throws IllegalStateException until set has
 * run, which GameSdkManager.initialize does.
 */
package com.ky.gamesdk.internal

import android.content.Context

object ContextHolder : Provider<Context> {

    private var context: Context? = null

    override fun get() = context ?: throw IllegalStateException("请检查SDK是否正确初始化")

    override fun set(provide: Context) {
        context = provide
    }
}
