/*
 * Copies a stream into a file and creates any missing parent folders. use closes both streams even
 * when copying throws, and any exception reaches the caller.
 */
package com.ky.gamesdk.util

import java.io.File
import java.io.InputStream

object FileIOUtils {

    /**
     * Writes the whole stream to the file, making its folder, and closes the stream.
     */
    @JvmStatic
    fun writeFileFromIS(file: File, input: InputStream): Boolean {
        file.parentFile?.mkdirs()
        input.use { stream -> file.outputStream().use { stream.copyTo(it) } }
        return true
    }
}
