/*
 * Turns a JSON envelope into an AppConfig only when its signature verifies and its contents pass
 * structural checks. Fields "p" and "s" are base64url-decoded, and the payload bytes and signature
 * go to verifySignedConfig. Only after that is the payload decoded into AppConfig, with unknown
 * keys ignored. A missing field, a decoding error or a failed check returns null instead of
 * throwing.
 */
package app.config

import app.torneno.shared.config.AppConfig
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import uniffi.torneno.verifySignedConfig
import java.util.Base64

object ConfigParser {
    private val json = Json { ignoreUnknownKeys = true }
    private val sha256Pattern = Regex("^[0-9a-f]{64}$")

    fun parseEnvelope(envelope: String): AppConfig? {
        try {
            val envObj = json.parseToJsonElement(envelope).jsonObject
            val decoder = Base64.getUrlDecoder()
            val pEncoded = envObj.getValue("p").jsonPrimitive.content
            val sEncoded = envObj.getValue("s").jsonPrimitive.content
            val payloadBytes = decoder.decode(pEncoded)
            val signatureBytes = decoder.decode(sEncoded)

            // The signature covers the raw decoded bytes, so no payload content is parsed until
            // verification succeeds.
            if (verifySignedConfig(payloadBytes, signatureBytes)) {
                val payloadString = String(payloadBytes, Charsets.UTF_8)
                val config = json.decodeFromString(AppConfig.serializer(), payloadString)
                if (isValid(config)) {
                    return config
                }
            }
        } catch (e: Exception) {
            // Ignore all
        }
        return null
    }

    private fun isValid(config: AppConfig): Boolean {
        if (config.schema != 1) return false
        if (config.sources.isEmpty() || config.relays.isEmpty()) return false
        if (!config.sources.all { it.startsWith("https://") && it.endsWith("/") }) return false
        if (!config.relays.all { it.startsWith("https://") && !it.endsWith("/") }) return false
        if (!config.shareSite.startsWith("https://") || !config.shareSite.endsWith("/")) return false

        config.android?.let { android ->
            val latest = android.latest
            // Exactly 64 lowercase hex characters are required, so uppercase digests are rejected.
            if (!latest.sha256.matches(sha256Pattern)) return false
            // Example: versionCode 40 with minVersionCode 42 makes the whole config invalid.
            if (latest.versionCode < android.minVersionCode) return false
            if (latest.mirrors.isEmpty()) return false
            if (!latest.mirrors.all { it.startsWith("https://") }) return false
        }
        return true
    }
}
