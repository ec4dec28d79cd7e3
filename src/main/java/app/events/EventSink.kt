package app.events

import app.session.PairingSession

/** Something that happened during a pairing session. */
interface Event

/** Takes the events of a pairing session as they are collected (ContactFlowCollector kind 2). */
fun interface EventSink {
    fun handle(session: PairingSession, event: Event)
}
