package app.pairing2

import app.pairing3.CodeSendAction
import app.pairing3.InviteSendAction

/** What a finished share sheet does: marks an invite or a reply as shared. */
class PairingShareActions(val inviteAction: InviteSendAction, val codeAction: CodeSendAction)
