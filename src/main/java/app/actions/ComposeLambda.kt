/*
 * Holds the bodies of several small composable lambdas in one class. invoke reads caseIndex and
 * renders the matching body, using holder and state as the values that body captured. Cases 0, 1
 * and 3 remember a ClickHandler and show a confirm TextButton. Case 2 builds a centered top app
 * bar, and case 4 wraps content in MaterialTheme with a custom typography. Cases 5 and 6 forward
 * to navigation destination content, and every other index renders the chat composer button. The
 * casts on holder and state mean that a wrong pairing of index and values fails at runtime with
 * ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.actions

import composables.ComposerKt
import composables.ComposableContent0

import androidx.compose.foundation.layout.RowScope

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import app.chat.ComposableSingletonsMain
import app.chat.ComposerActionLambda
import app.torneno.design.TypeScale
import app.torneno.design.MoyuTheme
import ui.main.TopBarActions as MainActions
import ui.main.TabTitle as MainTitle
import app.pairing.ButtonStrings
import ui.actions.TabItemKind as ScreenState
import app.navigation.NavShortcuts

/**
 * Composable lambda bodies of several screens; [caseIndex] picks the body,
 * [holder] and [state] are the values it captured.
 */
class ComposeLambda(
    val caseIndex: Int,
    val holder: Any?,
    val state: Any?
) : ComposableContent0(), @androidx.compose.runtime.Composable () -> Unit {

    /**
     * Builds case 3, the pairing confirm button, with the action as holder, so the click handler
     * receives that action and the given state.
     */
    constructor(action: CallbackAction, state: MutableState<*>) : this(3, action, state)

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke(
    ) {
        // The composer of the current composition. It is read for skipping and passed to
        // composableLambda in case 2.
        val composer = currentComposer
        val changed = 0
        when (caseIndex) {
            0 -> {
                // When tracing is on, the start and end events bracket the body so it shows as one
                // section in a trace. The else branch skips to the end of this group and keeps the
                // UI from the last composition.
                if (changed and 0x0000000b != 0x00000002 || !composer.skipping) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            290244301,
                            changed,
                            -1,
                            "app.torneno.android.ui.contact.ContactContent.<anonymous> (ContactScreen.kt:207)"
                        )
                    }
                    // Keyed only on holder, so the handler is created once per holder and kept
                    // across recompositions even if state changes.
                    val delete =
                        androidx.compose.runtime.remember(holder) {
                            ClickHandler(5, holder, state)
                        }
                    // Clicks go to the remembered handler, and the label comes from a shared
                    // composable.
                    TextButton(
                        onClick = delete, content = ContactComposables.clearConfirmText
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                if (changed and 0x0000000b != 0x00000002 || !composer.skipping) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            1960073877,
                            changed,
                            -1,
                            "app.torneno.android.ui.contact.RenameDialog.<anonymous> (ContactScreen.kt:329)"
                        )
                    }
                    // The cast requires state to be a MutableState holding a String. Reading its
                    // value here makes this body recompose when the name changes.
                    val nameState = state as MutableState<*>
                    // True when the name is not blank. Confirm is
                    // disabled for an empty or whitespace-only name.
                    val nameNotBlank = !(nameState.value as String).isBlank()
                    // Remembered by holder only. The handler receives the state object itself, not
                    // the text it holds at this moment.
                    val onRename =
                        androidx.compose.runtime.remember(holder) {
                            ClickHandler(7, holder, nameState)
                        }
                    // Example: a value of three spaces is blank, so the button is disabled, while
                    // "Ann" enables it.
                    TextButton(
                        onClick = onRename,
                        enabled = nameNotBlank,
                        content = ContactComposables.renameConfirmText,
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                if (changed and 0x0000000b != 0x00000002 || !composer.skipping) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            1780415806,
                            changed,
                            -1,
                            "app.torneno.android.ui.main.MainScreen.<anonymous> (MainScreen.kt:112)"
                        )
                    }
                    // Only the container color is overridden; the other top bar colors keep the
                    // Material defaults.
                    val topBarColors =
                        TopAppBarDefaults.topAppBarColors(
                        containerColor = MoyuTheme.colors.topBarContainer
                    )
                    val screenState = holder as ScreenState
                    // Title and actions are wrapped as tracked composable lambdas with fixed keys,
                    // so the runtime keeps their groups stable across recompositions. Both capture
                    // the same screen state, and the actions also get the navigation shortcuts
                    // from state.
                    val topBarTitle =
                        androidx.compose.runtime.internal
                            .composableLambda(
                        composer,
                        -1335881949,
                        true,
                        MainTitle(screenState)
                    )
                    val topBarActions =
                        androidx.compose.runtime.internal
                            .composableLambda(
                        composer,
                        904169806,
                        true,
                        MainActions(screenState, state as NavShortcuts)
                    )
                    // The casts only restate the lambda types that the app bar parameters expect.
                    CenterAlignedTopAppBar(
                        title = topBarTitle as @Composable () -> Unit,
                        actions = topBarActions as @Composable RowScope.() -> Unit,
                        colors = topBarColors,
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            3 -> {
                if (changed and 0x0000000b != 0x00000002 || !composer.skipping) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            1433590933,
                            changed,
                            -1,
                            "app.torneno.android.ui.pairing.ConfirmAct.<anonymous> (PairingWizardScreen.kt:733)"
                        )
                    }
                    // Keyed on both state and holder, so a new action or a new state object yields
                    // a new handler.
                    val onSecondary =
                        androidx.compose.runtime.remember(state, holder) {
                            ClickHandler(13, holder, state)
                        }
                    TextButton(
                        onClick = onSecondary,
                        content = ButtonStrings.secondaryLabel,
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            4 -> {
                if (changed and 0x0000000b != 0x00000002 || !composer.skipping) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            1919384028,
                            changed,
                            -1,
                            "app.torneno.design.MoyuTheme.<anonymous> (MoyuTheme.kt:87)"
                        )
                    }
                    // Seven text styles are built from four sizes. The body size serves both
                    // bodyMedium and labelLarge, which differ only in weight, and the small size
                    // serves bodySmall and labelSmall. Styles not set here keep the Typography
                    // defaults. The object is rebuilt on every run of this body.
                    val typography =
                        Typography(
                        displaySmall = MoyuTheme.textStyleWithLineHeight(
                        TypeScale.display,
                        FontWeight.SemiBold
                    ),
                        titleLarge = MoyuTheme.textStyleWithLineHeight(
                        TypeScale.title,
                        FontWeight.SemiBold
                    ),
                        bodyLarge = MoyuTheme.textStyleWithLineHeight(
                        TypeScale.bodyLarge,
                        FontWeight.Normal
                    ),
                        bodyMedium = MoyuTheme.textStyleWithLineHeight(
                        TypeScale.body,
                        FontWeight.Normal
                    ),
                        labelLarge = MoyuTheme.textStyleWithLineHeight(
                        TypeScale.body,
                        FontWeight.Medium
                    ),
                        bodySmall = MoyuTheme.textStyleWithLineHeight(
                        TypeScale.small,
                        FontWeight.Normal
                    ),
                        labelSmall = MoyuTheme.textStyleWithLineHeight(
                        TypeScale.small,
                        FontWeight.Normal
                    )
                    )
                    // holder supplies the color scheme and state supplies the themed content, so
                    // the caller must pass them in that order.
                    MaterialTheme(
                        holder as ColorScheme, typography = typography,
                        content = state as @Composable () -> Unit
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            // Renders a dialog destination by passing the back stack entry held in state to that
            // destination's content.
            5 -> {
                if (changed and 0x0000000b != 0x00000002 || !composer.skipping) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -497631156,
                            changed,
                            -1,
                            "androidx.navigation.compose.DialogHost.<anonymous>.<anonymous>.<anonymous> (DialogHost.kt:66)"
                        )
                    }
                    (holder as DialogNavigator.Destination)
                        .content
                        .invoke(state as NavBackStackEntry)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            6 -> {
                if (changed and 0x0000000b != 0x00000002 || !composer.skipping) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -1425390790,
                            changed,
                            -1,
                            "androidx.navigation.compose.NavHost.<anonymous>.<anonymous> (NavHost.kt:306)"
                        )
                    }
                    // holder is the back stack entry and state is the animation scope. The entry's
                    // destination must be a ComposeNavigator.Destination, or the cast throws.
                    val entry = holder as NavBackStackEntry
                    (entry.destination as ComposeNavigator.Destination)
                        .content
                        .invoke(state as AnimatedContentScope, entry)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                if (changed and 0x0000000b != 0x00000002 || !composer.skipping) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            1112616657,
                            changed,
                            -1,
                            "app.torneno.android.ui.chat.ChatComposer.<anonymous> (Composer.kt:310)"
                        )
                    }
                    // Any index other than 0 to 6 lands here, and holder must be a Context.
                    val context = holder as Context
                    // state!! throws NullPointerException when no state was captured. The click
                    // action is rebuilt on each run because it is not remembered.
                    val send = ComposerActionLambda(1, context, state!!)
                    TextButton(
                        onClick = send,
                        content = ComposableSingletonsMain.dialogButtonText as @Composable RowScope.() -> Unit,
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
