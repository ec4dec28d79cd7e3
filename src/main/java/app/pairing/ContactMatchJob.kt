/*
 * Turns a contact-match request into either a response offer or an error state on the invite
 * model. It fetches the stored response on the IO dispatcher through ContactLookupJob, then reads
 * the contact list once. Only when both exist does it fill responseFingerprint and acceptedContact
 * before publishing the offer. Each finished or failed run ends in setState with 1 and
 * alternateStepIds, while cancellation is rethrown instead.
 */
package app.pairing

import app.torneno.android.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal class ContactMatchJob(
    private val model: InviteViewModel,
    private val request: Mode.ContactMatch,
) {
    @Suppress("TooGenericExceptionCaught")
    suspend fun run() {
        try {
            val locator = withContext(model.ioDispatcher) {
                ContactLookupJob(model, request).run()
            }
            // first() takes only the current snapshot of the contacts flow rather than staying
            // subscribed, then keeps the first entry with a matching fingerprintHex.
            val known = model.repository.contacts
                .first()
                .firstOrNull { it.fingerprintHex == request.fingerprint }
            // An offer needs both a stored response and an already-known local contact with the
            // same fingerprint. Either missing gives not-found.
            if (locator != null && known != null) {
                // responseFingerprint is the contact's fingerprint, while the offer shows the
                // stored record's responseWire.
                model.responseFingerprint = known.fingerprintHex
                // This is set before setState, so the model already holds the preview when the
                // offer state is published.
                model.acceptedContact = ContactPreview(
                    fingerprintHex = known.fingerprintHex,
                    username = known.username,
                    displayName = known.displayName,
                    safetyEmoji = known.safetyEmoji,
                )
                model.setState(
                    1,
                    InviteOffer(locator.responseWire, isResponse = true),
                    InviteViewModel.alternateStepIds,
                )
                // Returning here skips the not-found state below.
                return
            }
            model.setState(
                1,
                PairingUiState(R.string.pairing_invite_error_not_found, actionable = false),
                InviteViewModel.alternateStepIds,
            )
        } catch (cancellation: CancellationException) {
            // Rethrown so coroutine cancellation is not caught by the Throwable branch and shown
            // as a load error.
            throw cancellation
        } catch (_: Throwable) {
            // Any other failure, including one from setState above, gives a load error that is
            // actionable, unlike not-found.
            model.setState(
                1,
                PairingUiState(R.string.pairing_invite_error_load, actionable = true),
                InviteViewModel.alternateStepIds,
            )
        }
    }
}
