/*
 * Wraps EncryptUtils for two schemes, each reading its key and IV from Keys on every call. AES in
 * CBC mode with PKCS5 padding is carried as hex strings. DES in CBC mode with PKCS5 padding is
 * carried as Base64 and is used for passwords.
 */
@file:JvmName("Encipher")

package com.ky.gamesdk.internal

import com.ky.gamesdk.util.EncryptUtils

private const val AES_TRANSFORMATION = "AES/CBC/PKCS5Padding"

private const val DES_TRANSFORMATION = "DES/CBC/PKCS5Padding"

/**
 * Text is encoded and decoded as UTF-8, Kotlin's default for toByteArray and String(ByteArray).
 */
fun aesEncrypt(data: String): String {
    return EncryptUtils.encryptAES2HexString(data.toByteArray(), Keys.getAesCipherKey(), AES_TRANSFORMATION, Keys.getAesCipherIv())
}

fun aesDecrypt(data: String): String {
    val bytes = EncryptUtils.decryptHexStringAES(data, Keys.getAesCipherKey(), AES_TRANSFORMATION, Keys.getAesCipherIv())
    return String(bytes)
}

@PluginApi
fun decryptPassword(data: String): String {
    val bytes = EncryptUtils.decryptBase64DES(data.toByteArray(), Keys.getDesCipherKey(), DES_TRANSFORMATION, Keys.getDesCipherIv())
    return String(bytes)
}

@PluginApi
fun encryptPassword(password: String): String {
    val bytes = EncryptUtils.encryptDES2Base64(password.toByteArray(), Keys.getDesCipherKey(), DES_TRANSFORMATION, Keys.getDesCipherIv())
    return String(bytes)
}
