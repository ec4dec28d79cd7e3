package app.chat

import androidx.compose.ui.unit.times
import app.chat.dao.ShareVisibility
import app.torneno.android.R.string
import app.torneno.design.Dimens

internal object ChatComposerUtils {
    fun statusDisplay(
        status: UploadState,
        visibility: ShareVisibility,
        hasBytes: Boolean,
    ): OutLine {
        // Uploaded items show the visibility label; amber marks anything but SHARED, and this case
        // is never danger.
        if (status == UploadedState) {
            return OutLine(
                labelRes = visibility.labelRes,
                veryDanger = false,
                amber = visibility != ShareVisibility.SHARED,
            )
        }

        // With bytes present an encrypt failure gets the detailed label without danger; without
        // bytes it falls through and shows as danger.
        if (hasBytes && status == EncryptFailedState) {
            return OutLine(
                labelRes = string.seal_status_encrypt_failed_detail,
                veryDanger = false,
                amber = false,
            )
        }

        // Every remaining state must carry a label; a null labelRes throws
        // IllegalArgumentException.
        val labelRes = requireNotNull(status.labelRes)
        val isFailure = status == NotVisibleToPeerState || status is PermanentlyFailedState

        return (isFailure || status == EncryptFailedState).let { isDanger ->
            OutLine(
                labelRes = labelRes,
                veryDanger = isDanger,
                amber = false,
            )
        }
    }

    fun stateIconResId(
        state: String,
        incoming: Boolean,
    ): Int? {
        // Unknown states return null, meaning no icon.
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

        // Zero or negative dimensions fall back to a maxSide square.
        if (width <= 0 || height <= 0) {
            return BoxSize(width = maxSide, height = maxSide)
        }

        return if (width >= height) {
            // The longer side gets maxSide and the other scales by the aspect ratio, raised to at
            // least minSide. E.g. 400×100 gives a height of maxSide / 4.
            val scaledHeight = (height.toFloat() / width) * maxSide
            BoxSize(
                width = maxSide,
                height = if (scaledHeight < minSide) minSide else scaledHeight,
            )
        } else {
            val scaledWidth = (width.toFloat() / height) * maxSide
            BoxSize(
                width = if (scaledWidth < minSide) minSide else scaledWidth,
                height = maxSide,
            )
        }
    }
}
