/*
 * Describes the player's role for a report to the server and is built through Builder, in the same
 * way as PayRequest. The event is fixed at construction, and its value is the number sent for it.
 * The bridge test expects role creation to arrive as dataType "2" and entering the game as "1".
 * Unset strings stay null and unset numbers stay 0.
 */
package com.ky.gamesdk

/**
 * The role the game reports; event tells the server what happened to it.
 */
class RoleInfo private constructor(builder: Builder) {
    val event = builder.event
    val uid = builder.uid
    val id = builder.id
    val name = builder.name
    val level = builder.level
    val serverId = builder.serverId
    val serverName = builder.serverName
    val vipLevel = builder.vipLevel
    val virtualCurrencyAmount = builder.virtualCurrencyAmount
    val union = builder.union

    enum class Event(val value: Int) {
        ENTER_GAME(1),
        CREATE_ROLE(2)
    }

    class Builder(internal val event: Event) {
        internal var uid: String? = null
        internal var id: String? = null
        internal var name: String? = null
        internal var level = 0
        internal var serverId: String? = null
        internal var serverName: String? = null
        internal var vipLevel = 0
        internal var virtualCurrencyAmount = 0
        internal var union: String? = null

        fun setUid(uid: String?) = apply { this.uid = uid }
        fun setId(id: String?) = apply { this.id = id }
        fun setName(name: String?) = apply { this.name = name }
        fun setLevel(level: Int) = apply { this.level = level }
        fun setServerId(serverId: String?) = apply { this.serverId = serverId }
        fun setServerName(serverName: String?) = apply { this.serverName = serverName }
        fun setVipLevel(vipLevel: Int) = apply { this.vipLevel = vipLevel }
        fun setVirtualCurrencyAmount(amount: Int) = apply { this.virtualCurrencyAmount = amount }
        fun setUnion(union: String?) = apply { this.union = union }
        /**
         * build copies the current fields, so the Builder can be changed and reused afterwards.
         */
        fun build() = RoleInfo(this)
    }
}
