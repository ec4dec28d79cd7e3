package app.chat

import app.chat.dao.ChatMessage
import app.torneno.shared.model.Contact

/**
 * Decides which inline contact banner, if any, the conversation should show
 * above its messages.
 *
 * Cases:
 * - WAITING_PEER: the local user has accepted an invite (`acceptedInviteDigest`
 *   is non-null) and the thread has no incoming message yet. If this banner
 *   is dismissed, no banner is shown.
 * - SAY_HI: no invite was accepted and the thread has no outgoing message yet.
 * - VERIFY_LATER: the contact is not verified (`verified == false`). Checked
 *   whenever WAITING_PEER does not apply, including after a dismissed SAY_HI.
 *
 * Each banner is hidden once its key `<fingerprintHex>|<state>` is in
 * [dismissed]. Returns null when there is no contact or no banner applies.
 */
fun contactBannerState(
    c: Contact?,
    messages: List<ChatMessage>,
    dismissed: Set<String>,
): ChatUiState? {
    // Both directions are scanned before the null check, so an empty message list counts as no
    // incoming and no outgoing.
    val hasIncoming = messages.any { it.direction == "in" }
    val hasOutgoing = messages.any { it.direction == "out" }
    if (c == null) return null
    if (c.acceptedInviteDigest != null && !hasIncoming) {
        val key = c.fingerprintHex + "|waiting_peer"
        if (key !in dismissed) return ChatUiState.WAITING_PEER
        // Returning here rather than falling through keeps VERIFY_LATER hidden until the peer
        // sends something.
        return null
    } else if (c.acceptedInviteDigest == null && !hasOutgoing) {
        val key = c.fingerprintHex + "|say_hi"
        if (key !in dismissed) return ChatUiState.SAY_HI
    }
    if (c.verified) return null
    val key = c.fingerprintHex + "|verify_later"
    return if (key in dismissed) null else ChatUiState.VERIFY_LATER
}
