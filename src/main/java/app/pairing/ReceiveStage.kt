/*
 * Wizard stage for receiving, with an optional notice and a waiting flag.
 */
package app.pairing

data class ReceiveStage(val notice: ReceiveNotice?, val waitingForPeer: Boolean) : WizardStage {
    override fun toString(): String = "Receive(notice=$notice, waitingForPeer=$waitingForPeer)"
}
