/*
 * Checks a PayRequest before payment by requiring eight of its string fields to be present.
 */
package com.ky.gamesdk.internal

import com.ky.gamesdk.PayRequest

object PayRequestValidator {

    @Suppress("IfThenToElvis")
    fun validatePayRequest(payRequest: PayRequest): Pair<Boolean, String> {

        // Fields are checked in this order and only the first failing one is reported, so a
        // request missing both productId and roleId returns false to "productId is null.". An
        // empty string fails the same way as null.
        return when {
            payRequest.orderId.isNullOrEmpty() -> false to "orderId is null."
            payRequest.productId.isNullOrEmpty() -> false to "productId is null."
            payRequest.productName.isNullOrEmpty() -> false to "productName is null."
            payRequest.productDesc.isNullOrEmpty() -> false to "productDesc is null."
            payRequest.serverId.isNullOrEmpty() -> false to "serverId is null."
            payRequest.serverName.isNullOrEmpty() -> false to "serverName is null."
            payRequest.roleId.isNullOrEmpty() -> false to "roleId is null."
            payRequest.roleName.isNullOrEmpty() -> false to "roleName is null."
            else -> true to "pass"
        }
    }

}
