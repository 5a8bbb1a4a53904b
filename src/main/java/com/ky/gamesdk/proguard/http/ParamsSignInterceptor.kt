/*
 * Rewrites every POST form request into a signed, encrypted single-field form before it is sent,
 * and passes any other request through untouched. intercept copies the form's already URL-encoded
 * fields into a map and lets addCommonParams add device and login fields. For crash_base64 paths
 * it base64-encodes crash_log, and only then signs the map with computeSignature. encryptPasswords
 * runs after signing, so the signature covers the password fields as they were before encryption.
 * The whole map is then serialized, AES-encrypted and sent as the lone "data" field, with a
 * WebView user agent header added when it is printable ASCII.
 */
package com.ky.gamesdk.proguard.http

import android.text.TextUtils
import android.util.Base64
import com.ky.gamesdk.GameSdk
import com.ky.gamesdk.internal.ContextHolder
import com.ky.gamesdk.internal.aesEncrypt
import com.ky.gamesdk.internal.encryptPassword
import com.ky.gamesdk.internal.SdkConfig
import com.ky.gamesdk.internal.ktx.putIfNil
import com.ky.gamesdk.util.ApkChannelUtil
import com.ky.gamesdk.util.EncryptUtils
import com.ky.gamesdk.util.buildQueryString
import com.ky.gamesdk.util.cachedOAID
import com.ky.gamesdk.util.getAndroidId
import com.ky.gamesdk.util.getImei
import com.ky.gamesdk.util.getUserAgent
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern

/**
 * MD5签名拦截器
 */
class ParamsSignInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody = request.body()

        if (request.method() == "POST" && requestBody is FormBody) {
            val path = request.url().encodedPath()

            // Holds values in their encoded form; a name repeated in the form keeps only its last
            // value.
            val oldParts = mutableMapOf<String, String>()
            repeat(requestBody.size()) {
                val key = requestBody.encodedName(it)
                val value = requestBody.encodedValue(it)
                oldParts[key] = value
            }

            // 添加公共参数
            addCommonParams(oldParts)

            // getValue throws if a crash_base64 request has no crash_log field. The bytes encoded
            // are the field's URL-encoded form, and the base64 result is URL-encoded again so it
            // matches the encoding of the other values.
            if (path.endsWith("crash_base64")) {
                // 进行base64编码 (不用URL安全编码)
                val log = oldParts.getValue("crash_log")
                val encodedLog = String(Base64.encode(log.toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
                oldParts["crash_log"] = URLEncoder.encode(encodedLog, "UTF-8")
            }

            // 计算签名
            val signature = computeSignature(oldParts, SdkConfig.appKey)
            // Added only after computing, so sign never feeds into its own hash.
            oldParts["sign"] = signature

            encryptPasswords(oldParts)

            // Serialized after encryptPasswords, so the encrypted passwords travel inside the AES
            // payload while the signature was computed over their earlier values.
            val body = aesEncrypt(buildQueryString(oldParts))
            val newRequestBody = FormBody.Builder()
            newRequestBody.add("data", body)

            // 正常发送请求
            val newRequestBuilder = request.newBuilder()
                .method(request.method(), newRequestBody.build())

            // 设置User-Agent，含中文或其他非ASCII字符时不设置
            getUserAgent(ContextHolder.get())?.apply {
                // OkHttp rejects header values outside printable ASCII, so such a WebView agent is
                // dropped, not sent.
                if (!containsChinese(this) && all { it in ' '..'~' }) {
                    newRequestBuilder.addHeader("User-Agent", this)
                }
            }
            return chain.proceed(newRequestBuilder.build())
        }

        return chain.proceed(request)
    }

    /**
     * Adds the app id under both appid and appId, device identifiers and the channel. It adds the
     * OAID only when a non-empty one has been cached, and the user id and access token only while
     * a user is logged in; every field goes through putIfNil.
     */
    private fun addCommonParams(params: MutableMap<String, String>) {
        val context = ContextHolder.get()
        params.putIfNil("appid", SdkConfig.appId.toString())
        params.putIfNil("appId", SdkConfig.appId.toString())
        params.putIfNil("imei", getImei(context))
        params.putIfNil("channel_id", ApkChannelUtil.getChannel(context))
        params.putIfNil("android_id", getAndroidId(context))
        cachedOAID?.takeIf { !it.isNullOrEmpty() }?.run {
            params.putIfNil("oaid", this)
        }

        // 添加用户ID和token
        if (GameSdk.isLogin()) {
            GameSdk.getLoginUser()?.let {
                params.putIfNil("userid", it.userId)
                params.putIfNil("sessionid", it.accessToken)
            }
        }
    }

    /**
     * 计算签名
     */
    private fun computeSignature(params: Map<String, String>, key: String): String {
        // 拼接参数
        val q = buildQueryString(params) + key
        // Hashes the serialized parameters followed directly by the app key; the hex digest is
        // lowercased so the sign has one fixed case.
        return EncryptUtils.encryptMD5ToString(q).lowercase(Locale.getDefault())
    }

    private fun containsChinese(input: String?): Boolean {
        if (TextUtils.isEmpty(input))
            return false
        // Matches CJK ideographs U+4E00 to U+9FA5 and a set of full-width punctuation marks; the
        // pattern is compiled again on each call.
        val pattern = Pattern.compile("[\u4e00-\u9fa5|\\！|\\，|\\。|\\（|\\）|\\《|\\》|\\“|\\”|\\？|\\：|\\；|\\【|\\】]")
        val matcher = pattern.matcher(input!!)
        return matcher.find()
    }

    /**
     * 敏感字段加密
     */
    private fun encryptPasswords(params: MutableMap<String, String>) {
        // Encrypted values are URL-encoded so they match the encoded form of the rest of the map
        // before buildQueryString joins it.
        if (params.containsKey(PASSWORD_KEY)) {
            // 密码加密
            params[PASSWORD_KEY] = URLEncoder.encode(encryptPassword(params.getValue(PASSWORD_KEY)), "UTF-8")
        }
        if (params.containsKey(NEW_PASSWORD_KEY)) {
            // 新密码加密
            params[NEW_PASSWORD_KEY] = URLEncoder.encode(encryptPassword(params.getValue(NEW_PASSWORD_KEY)), "UTF-8")
        }
    }

    companion object {
        private const val TAG = "ParamsSignInterceptor"
        private const val PASSWORD_KEY = "password"
        private const val NEW_PASSWORD_KEY = "newpwd"
    }
}
