/*
 * Supplies the fixed cipher keys and IVs as bytes. Each getter encodes its constant afresh as
 * UTF-8, Kotlin's default for toByteArray, so callers get a new array they may change.
 */
package com.ky.gamesdk.internal

/**
 * The keys and IVs of Encipher: AES-128 for the request body, DES for passwords.
 */
internal object Keys {

    private const val AES_KEY = "kySdkAesKey2021!"
    private const val AES_IV = "kySdkAesIv2021!!"
    private const val DES_KEY = "kyDesKey"
    private const val DES_IV = "kyDes_Iv"

    fun getAesCipherKey(): ByteArray = AES_KEY.toByteArray()

    fun getAesCipherIv(): ByteArray = AES_IV.toByteArray()

    fun getDesCipherKey(): ByteArray = DES_KEY.toByteArray()

    fun getDesCipherIv(): ByteArray = DES_IV.toByteArray()
}
