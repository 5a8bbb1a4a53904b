/*
 * Installs the crash handler and uploads the crash logs left in the Crash folder of the external
 * cache directory. install makes a new CrashHandler the process default, then uploads every file
 * found there on an IO thread. A file is deleted only after the server accepts it, so failed
 * uploads are tried again on the next install. Each log is named by the current time in
 * milliseconds.
 */
package com.ky.gamesdk.internal

import android.content.Context
import android.os.Build
import com.ky.gamesdk.internal.api.ApiServiceHolder
import com.ky.gamesdk.util.Logger
import com.ky.gamesdk.util.model
import java.io.File
import java.io.FileInputStream

internal object CrashReporter {

    private const val CRASH_DIR_NAME = "Crash"
    private const val BUFFER_SIZE = 8 * 1024

    fun getCrashLogFile(context: Context) = createCrashLogFile(context)

    private fun createCrashLogFile(context: Context): File {
        val crashDir = File(context.externalCacheDir, CRASH_DIR_NAME)
        if (!crashDir.exists()) {
            crashDir.mkdirs()
        }

        return File(crashDir, "${System.currentTimeMillis()}.log")
    }

    fun install(ctx: Context) {
        // The CrashHandler is built before this call, so it captures the handler that was the
        // default until now and chains to it.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(ctx))

        reportPendingCrashes(ctx)
    }

    private fun reportPendingCrashes(context: Context) {
        val crashDir = File(context.externalCacheDir, CRASH_DIR_NAME)
        if (!crashDir.exists()) {
            return
        }

        // This listing only feeds the debug log; the IO task lists the folder again, so it also
        // sees files that appear in between.
        Logger.debug("Crash", "crashDir.listFiles().size = ${crashDir.listFiles()?.size}")

        AsyncExecutor.runOnIoThread {
            val systemRelease = "${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})"
            val files = crashDir.listFiles()
            files?.forEach { f ->
                Logger.debug("Crash", f.path)
                // The try sits inside the loop, so a read or network failure on one file skips
                // only that file.
                try {
                    Logger.debug("Crash", "f length = ${f.length()}")
                    // Large logs are truncated to the first BUFFER_SIZE bytes
                    val text = if (f.length() < BUFFER_SIZE) {
                        f.readText()
                    } else {
                        // With BUFFER_SIZE = 8 × 1024 = 8192, a 20,000-byte log sends at most its
                        // first 8192 bytes, decoded with the default charset; a file of exactly
                        // 8192 bytes also takes this branch.
                        val buffer = ByteArray(BUFFER_SIZE)
                        val fin = FileInputStream(f)
                        fin.read(buffer)
                        fin.close()
                        String(buffer)
                    }
                    // execute() blocks until the response arrives, which this IO thread can
                    // afford.
                    val response = ApiServiceHolder.getApiService().uploadCrashLog(text, model, systemRelease).execute()

                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null && body.code == 0) {
                            Logger.debug("Crash", "Report crash log success.")
                            // A log is removed only when the HTTP status is successful and the
                            // body's code is 0; any other outcome leaves it for the next install.
                            f.delete()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
