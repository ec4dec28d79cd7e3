package app.intake

import app.torneno.android.R

/** Why inbound text was not taken in; [messageRes] is the text shown for it. */
enum class ErrorKind(val messageRes: Int) {
    INCOMPLETE(R.string.cc_error_incomplete),
    NOT_OURS(R.string.cc_error_not_ours),
    LINK_ONLY(R.string.cc_error_link_only),
    SAVE_FAILED(R.string.cc_error_save_failed),
    PENDING_INVITE(R.string.cc_error_pending_invite),
    CANNOT_DECRYPT(R.string.cc_error_cannot_decrypt),
    NO_CONTACTS(R.string.cc_error_no_contacts),
    INVALID(R.string.cc_error_invalid),
    SELF(R.string.cc_error_self),
    UNPAIRED(R.string.cc_error_unpaired),
}
