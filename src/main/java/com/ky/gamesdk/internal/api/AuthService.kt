/*
 * Retrofit endpoints for activation, update checks, crash log upload and role reporting. Each one
 * posts form-encoded fields to a relative path and returns a Call whose body is an ApiResponse
 * envelope. The Call must be executed or enqueued, for example with asyncExec, before anything is
 * sent.
 */
package com.ky.gamesdk.internal.api

import com.ky.gamesdk.internal.AppVersion
import com.ky.gamesdk.internal.SdkConfig
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthService {
    @POST("Auth/activate") //SDK激活接口
    @FormUrlEncoded
    fun activate(
        @Field("device") device: String, //设备ID
        @Field("mac") mac: String
    ): Call<ApiResponse<Void>>

    @POST("Auth/updategame_a2318") //检查更新版本信息(SDK)
    @FormUrlEncoded
    fun checkUpdate(@Field("appId") appId: Int = SdkConfig.appId): Call<ApiResponse<AppVersion>>

    @POST("Auth/crash_base64") //上传崩溃日志
    @FormUrlEncoded
    fun uploadCrashLog(
        @Field("crash_log") crashLog: String, //崩溃堆栈信息
        @Field("mobile_model") mobileModel: String,
        @Field("version") version: String
    ): Call<ApiResponse<Void>>

    @POST("Auth/updateGameRolev2") //角色信息上报接口
    @FormUrlEncoded
    fun updateGameRole(@FieldMap fields: Map<String, String>): Call<ApiResponse<Void>>
}
