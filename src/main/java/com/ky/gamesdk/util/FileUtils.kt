/*
 * Deletes folders and renames files; deleteDir counts a folder that doesn't exist as deleted.
 */
package com.ky.gamesdk.util

import java.io.File

object FileUtils {

    @JvmStatic
    fun deleteDir(dir: File): Boolean = !dir.exists() || dir.deleteRecursively()

    /**
     * Renames the file within its folder.
     */
    @JvmStatic
    fun rename(file: File, newName: String): Boolean = file.renameTo(File(file.parentFile, newName))
}
