/*
 * Turns upload, visibility, attachment-state and size inputs into display values for the composer,
 * with no state of its own. statusDisplay builds an OutLine of label resource, danger flag and a
 * third flag. stateLabelRes maps attachment state strings to labels, and thumbnailSize fits media
 * into a box bounded by Dimens.
 */
package app.chat

import androidx.compose.ui.unit.times
import app.chat.dao.ShareVisibility
import app.torneno.android.R.string
import app.torneno.design.Dimens
import app.media.EncryptFailedState
import app.media.NotVisibleToPeerState
import app.media.PermanentlyFailedState
import app.media.UploadedState

internal object ChatComposerUtils {
    fun statusDisplay(
        status: UploadState,
        visibility: ShareVisibility,
        hasBytes: Boolean,
    ): OutLine {
        // An uploaded item takes its label from the visibility and is never danger; the third flag
        // is true for any visibility other than SHARED.
        if (status == UploadedState.instance) {
            return OutLine(
                visibility.labelRes,
                false,
                visibility != ShareVisibility.SHARED,
            )
        }

        // With bytes present an encrypt failure gets a detail label and neither flag; without
        // bytes it falls through and is marked danger below.
        if (hasBytes && status == EncryptFailedState.instance) {
            return OutLine(
                string.seal_status_encrypt_failed_detail,
                false,
                false,
            )
        }

        // Any remaining state must carry a label; a null labelRes throws IllegalArgumentException.
        val labelRes = requireNotNull(status.labelRes)
        val isFailure = status == NotVisibleToPeerState.instance || status is PermanentlyFailedState

        return (isFailure || status == EncryptFailedState.instance).let { isDanger ->
            OutLine(
                labelRes,
                isDanger,
                false,
            )
        }
    }

    fun stateLabelRes(
        state: String,
        incoming: Boolean,
    ): Int? {
        // Unknown states return null, meaning no label.
        return when (state) {
            "expired" -> string.attachment_expired_thumb
            "corrupt" -> string.attachment_corrupt_thumb
            "awaiting" -> {
                if (incoming) {
                    string.contact_state_awaiting_incoming
                } else {
                    string.contact_state_awaiting_outgoing
                }
            }
            else -> null
        }
    }

    fun thumbnailSize(
        width: Int,
        height: Int,
    ): BoxSize {
        val maxSide = Dimens.thumbnailMax
        val minSide = Dimens.thumbnailMin

        // A zero or negative side gives a square box at the maximum size.
        if (width <= 0 || height <= 0) {
            return BoxSize(maxSide.value, maxSide.value)
        }

        return if (width >= height) {
            // The longer side becomes maxSide and the shorter is scaled to match, then raised to
            // minSide if smaller; for 400 by 100 the height is a quarter of maxSide.
            val scaledHeight = (height.toFloat() / width) * maxSide
            BoxSize(
                maxSide.value,
                (if (scaledHeight < minSide) minSide else scaledHeight).value,
            )
        } else {
            // Portrait mirror of the case above: height is fixed at maxSide and the width is
            // scaled and floored at minSide.
            val scaledWidth = (width.toFloat() / height) * maxSide
            BoxSize(
                (if (scaledWidth < minSide) minSide else scaledWidth).value,
                maxSide.value,
            )
        }
    }
}
