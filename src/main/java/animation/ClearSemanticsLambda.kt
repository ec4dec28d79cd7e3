package animation

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** Empty semantics block, used to clear all semantics of a node. */
val ClearSemanticsLambda: SemanticsPropertyReceiver.() -> Unit = {
}
