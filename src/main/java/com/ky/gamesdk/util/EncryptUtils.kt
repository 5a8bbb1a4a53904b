/*
 * Wraps javax.crypto in pairs of calls that go one way and back: AES ciphertext travels as
 * upper-case hex and DES ciphertext as unwrapped Base64 bytes, while MD5 digests come out as hex
 * strings. Every cipher goes through crypt, which always passes an IvParameterSpec, so the
 * transformation must be one that takes an IV, such as a CBC mode.
 */
package com.ky.gamesdk.util

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES, DES and MD5 on javax.crypto; hex is upper case.
 */
object EncryptUtils {

    @JvmStatic
    fun encryptAES2HexString(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray): String =
        toHex(crypt(data, key, "AES", transformation, iv, Cipher.ENCRYPT_MODE))

    @JvmStatic
    fun decryptHexStringAES(data: String, key: ByteArray, transformation: String, iv: ByteArray): ByteArray =
        crypt(fromHex(data), key, "AES", transformation, iv, Cipher.DECRYPT_MODE)

    @JvmStatic
    fun encryptDES2Base64(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray): ByteArray =
        Base64.encode(crypt(data, key, "DES", transformation, iv, Cipher.ENCRYPT_MODE), Base64.NO_WRAP)

    @JvmStatic
    fun decryptBase64DES(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray): ByteArray =
        crypt(Base64.decode(data, Base64.NO_WRAP), key, "DES", transformation, iv, Cipher.DECRYPT_MODE)

    @JvmStatic
    fun encryptMD5ToString(data: String): String = encryptMD5ToString(data.toByteArray())

    @JvmStatic
    fun encryptMD5ToString(data: ByteArray): String = toHex(MessageDigest.getInstance("MD5").digest(data))

    private fun crypt(data: ByteArray, key: ByteArray, algorithm: String, transformation: String, iv: ByteArray, mode: Int): ByteArray {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(mode, SecretKeySpec(key, algorithm), IvParameterSpec(iv))
        return cipher.doFinal(data)
    }

    /**
     * %02X prints each byte as two upper-case digits, negative bytes included; -1 becomes "FF" and
     * 10 becomes "0A".
     */
    private fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02X".format(it) }

    /**
     * Each pair of characters is parsed in base 16, in either case. "0A" gives 10 and "ff" gives
     * -1 after toByte, and an odd last character is left out by the integer division.
     */
    private fun fromHex(hex: String): ByteArray = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}
