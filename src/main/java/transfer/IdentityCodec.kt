package transfer

import uniffi.torneno.SecretIdentity
import java.util.Base64

/** The identity's recovery text: its local-storage form in URL-safe base64. */
object IdentityCodec {
    @JvmStatic
    fun encode(identity: SecretIdentity): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(identity.serializeForLocalStorage())

    @JvmStatic
    fun decode(text: String): SecretIdentity =
        SecretIdentity.fromLocalStorage(Base64.getUrlDecoder().decode(text.trim()))
}
