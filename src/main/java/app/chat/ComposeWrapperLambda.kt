/*
 * Wraps one of two composable calls in a single class. Each public constructor records which call
 * applies as a kind and stores its arguments in untyped fields, which invoke casts back to their
 * real types.
 */
package app.chat

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import app.navigation.NavActions

/**
 * Only the two constructors below set kind, so the casts in invoke always match the types that
 * were stored.
 */
internal class ComposeWrapperLambda private constructor(
    private val kind: Int,
    private val receiver: Any,
    private val enabled: Boolean,
    private val content: Any,
) {

    constructor(
        boxScope: BoxScope,
        type: String,
        enabled: Boolean,
    ) : this(1, boxScope, enabled, type)

    constructor(
        target: NavTarget,
        enabled: Boolean,
        key: NavActions,
    ) : this(0, target, enabled, key)

    // Kind 0 draws a navigation target, any other kind a media placeholder.
    @Composable
    operator fun invoke() {
        when (this.kind) {
            0 -> NavEvents.navTarget(this.receiver as NavTarget, this.enabled, this.content as NavActions)
            else -> MediaBubbles.placeholder(this.receiver as BoxScope, this.content as String, this.enabled)
        }
    }
}
