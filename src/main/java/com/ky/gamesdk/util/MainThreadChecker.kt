/*
 * Compares the current thread with the main looper's thread, and assertMainThread throws
 * IllegalStateException when they differ.
 */
package com.ky.gamesdk.util

import android.os.Looper

fun assertMainThread(methodName: String) {
  check(isMainThread()) { "方法: $methodName 不能在子线程中调用！" }
}

fun isMainThread(): Boolean {
  return Looper.getMainLooper().thread === Thread.currentThread()
}
