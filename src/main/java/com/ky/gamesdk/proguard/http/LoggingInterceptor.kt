/*
 * Writes each exchange to the given MessageLogger as it passes through OkHttp's chain. Before
 * proceeding it logs the request line and body, and afterwards the status line and, for text or
 * JSON replies, at most MAX_BODY bytes of the body.
 */
package com.ky.gamesdk.proguard.http

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request (method, URL, body) and its response (code, URL, body) through the logger.
 */
class LoggingInterceptor(private val logger: MessageLogger) : Interceptor {

    interface MessageLogger {
        fun log(message: String)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        logger.log("--> ${request.method()} ${request.url()}")
        request.body()?.let { body ->
            val buffer = Buffer()
            // The body is copied into a separate buffer, leaving the request itself unchanged for
            // the next interceptor.
            body.writeTo(buffer)
            logger.log(buffer.readUtf8())
        }
        val response = chain.proceed(request)
        logger.log("<-- ${response.code()} ${response.request().url()}")
        val type = response.body()?.contentType()
        if (type == null || type.type() == "text" || type.subtype().contains("json")) {
            // peekBody reads a copy capped at MAX_BODY, so the caller can still read the whole
            // response; a reply without a content type is treated as text.
            logger.log(response.peekBody(MAX_BODY).string())
        }
        return response
    }

    companion object {
        private const val MAX_BODY = 64 * 1024L
    }
}
