package state

/** The upload status of an outgoing media part; [element] is its label's string resource, if any. */
abstract class StateValue(@JvmField val element: Any?)
