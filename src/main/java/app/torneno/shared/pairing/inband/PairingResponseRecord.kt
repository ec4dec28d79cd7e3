/*
 * Serializable record of one pairing response; lastSharedAtMillis defaults to null, so it may be
 * left out when a record is created.
 */
package app.torneno.shared.pairing.inband

import kotlinx.serialization.Serializable

/**
 * 配对回执的本地记录:指纹、wire 串、邀请摘要与时间戳。
 */
@Serializable
public data class PairingResponseRecord(
    public val fingerprintHex: String,
    public val responseWire: String,
    public val inviteDigest: String,
    public val createdAtMillis: Long,
    public val lastSharedAtMillis: Long? = null,
) {
    /**
     * An empty companion lets extension functions be declared on PairingResponseRecord.Companion.
     */
    public companion object
}
