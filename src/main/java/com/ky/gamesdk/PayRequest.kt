/*
 * Carries one purchase from the game to the SDK's pay flow as an immutable object made by its
 * Builder. The amount is fixed when the Builder is created, and every other field is set through
 * chained setters that return the same Builder. build copies the current values, so setter calls
 * made afterwards don't change a request already built. Unset strings default to empty and unset
 * numbers to 0, while the notify URL and payload stay null unless set.
 */
package com.ky.gamesdk

/**
 * One purchase; amount is in fen.
 */
class PayRequest private constructor(builder: Builder) {
    /**
     * For example, the bridge test expects a game price of 6 to arrive here as 600.
     */
    val amount = builder.amount
    val orderId = builder.orderId
    val productId = builder.productId
    val productName = builder.productName
    val productDesc = builder.productDesc
    val serverId = builder.serverId
    val serverName = builder.serverName
    val roleId = builder.roleId
    val roleName = builder.roleName
    val roleLevel = builder.roleLevel
    val roleVipLevel = builder.roleVipLevel
    val virtualCurrencyAmount = builder.virtualCurrencyAmount
    val payNotifyUrl = builder.payNotifyUrl
    val payload = builder.payload

    /**
     * The request's constructor is private, so Builder is the only way to make one; its fields are
     * internal so that constructor can read them.
     */
    class Builder(internal val amount: Int) {
        internal var orderId = ""
        internal var productId = ""
        internal var productName = ""
        internal var productDesc = ""
        internal var serverId = ""
        internal var serverName = ""
        internal var roleId = ""
        internal var roleName = ""
        internal var roleLevel = 0
        internal var roleVipLevel = 0
        internal var virtualCurrencyAmount = 0
        internal var payNotifyUrl: String? = null
        internal var payload: String? = null

        fun setOrderId(orderId: String) = apply { this.orderId = orderId }
        fun setProductId(productId: String) = apply { this.productId = productId }
        fun setProductName(productName: String) = apply { this.productName = productName }
        fun setProductDesc(productDesc: String) = apply { this.productDesc = productDesc }
        fun setServerId(serverId: String) = apply { this.serverId = serverId }
        fun setServerName(serverName: String) = apply { this.serverName = serverName }
        fun setRoleId(roleId: String) = apply { this.roleId = roleId }
        fun setRoleName(roleName: String) = apply { this.roleName = roleName }
        fun setRoleLevel(roleLevel: Int) = apply { this.roleLevel = roleLevel }
        fun setRoleVipLevel(roleVipLevel: Int) = apply { this.roleVipLevel = roleVipLevel }
        fun setVirtualCurrencyAmount(amount: Int) = apply { this.virtualCurrencyAmount = amount }
        fun setPayNotifyUrl(payNotifyUrl: String?) = apply { this.payNotifyUrl = payNotifyUrl }
        /**
         * Both nullable setters accept null, which clears a value set earlier.
         */
        fun setPayload(payload: String?) = apply { this.payload = payload }
        /**
         * Each call makes a new request from the Builder's current state, so one Builder can yield
         * several requests.
         */
        fun build() = PayRequest(this)
    }
}
