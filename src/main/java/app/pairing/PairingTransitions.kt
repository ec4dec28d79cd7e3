/*
 * Supplies the animation settings used when the wizard switches screen states: how content
 * crossfades and which change counts as a switch.
 */
package app.pairing

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import kotlin.reflect.KClass

internal object PairingTransitions {
    /**
     * The old screen fades out from 0 to 140 ms, and the new one fades in from 70 to 290 ms, so
     * the two overlap only between 70 and 140 ms.
     */
    val contentTransform: AnimatedContentTransitionScope<PairingScreenState>.() -> ContentTransform =
        {
            fadeIn(animationSpec = tween(durationMillis = 220, delayMillis = 70)) togetherWith
                fadeOut(animationSpec = tween(durationMillis = 140))
        }

    // Animate only when the kind of state changes, not on every update.
    val contentKey: (PairingScreenState) -> KClass<out PairingScreenState> = { it::class }
}
