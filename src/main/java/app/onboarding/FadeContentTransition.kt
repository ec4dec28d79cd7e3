/*
 * Supplies the fade transition used when the onboarding step changes, as an object callable with
 * the transition scope; it returns one fixed fade pairing regardless of which steps are involved.
 */
package app.onboarding

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

/**
 * 步骤切换时的淡入淡出过渡：新内容稍作延迟后淡入，旧内容直接淡出。
 */
internal object FadeContentTransition : (AnimatedContentTransitionScope<OnboardingStep>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<OnboardingStep>): ContentTransform {
        // The old step's 140 ms fade-out is half done before the new step starts appearing, and
        // the switch finishes at 70 + 220 = 290 ms.
        val entranceDelayMs = 70
        return fadeIn(
            animationSpec = tween(
                durationMillis = 220,
                delayMillis = entranceDelayMs
            )
        ) togetherWith fadeOut(
            animationSpec = tween(
                durationMillis = 140,
                delayMillis = 0
            )
        )
    }
}
