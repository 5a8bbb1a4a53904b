/*
 * Gives a Uri for a file: a content Uri from FileProvider on Android N and later, a file Uri
 * before.
 */
package com.ky.gamesdk.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import java.io.File

private fun getFileProviderAuthority(context: Context): String {
    return "${context.packageName}.KYGameSdk.FileProvider"
}

fun getUriForFile(ctx: Context, file: File): Uri {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws.
        FileProvider.getUriForFile(ctx, getFileProviderAuthority(ctx), file)
    } else {
        Uri.fromFile(file)
    }
}
