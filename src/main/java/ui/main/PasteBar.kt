/*
 * Draws the paste prompt and decides from PasteBarState whether it is composed at all.
 * PasteBarHost reads the state's visible flag and wires both buttons to PasteBarState.consume,
 * which stores the current clipboard stamp and hides the bar; PasteBar only lays out the row and
 * forwards clicks.
 */
package ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import app.torneno.android.R
import app.torneno.design.ChatDimens
import app.torneno.design.ChatSpacing
import app.torneno.design.MoyuTheme

/**
 * Prompt offering to paste the clipboard content. Purely presentational: visibility is
 * decided by [PasteBarState.refresh].
 */
@Composable
fun PasteBar(
    onPaste: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier,
) {
    // The caller's modifier comes first, so its size or offset settings apply before the full
    // width, background, minimum height and start padding added here; the test tag lets UI tests
    // find the row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MoyuTheme.moyuColors.barBackground)
            .heightIn(min = ChatSpacing.barMinHeight)
            .padding(start = ChatDimens.barStartPadding)
            .semantics(mergeDescendants = false) {}
            .testTag("paste-bar"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the prompt all width left after the two buttons, pushing them to the
        // row's end.
        Text(
            text = stringResource(R.string.paste_bar_prompt),
            modifier = Modifier.weight(1f),
            color = MoyuTheme.moyuColors.barContent,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Tagged separately so tests can click paste apart from dismiss.
        TextButton(
            onClick = onPaste,
            modifier = Modifier.testTag("paste-bar-paste"),
            content = PasteBarSlots.pasteContent,
        )
        IconButton(
            onClick = onDismiss,
            modifier = Modifier.testTag("paste-bar-dismiss"),
            content = PasteBarSlots.dismissContent,
        )
    }
}

/**
 * Shows [PasteBar] only while [PasteBarState.visible] is true; dismissing consumes the
 * current clipboard stamp.
 */
@Composable
fun PasteBarHost(
    state: PasteBarState,
    action: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Reading the MutableState here makes the host recompose whenever refresh or consume changes
    // it; while false, nothing is drawn.
    if (state.visible.value) {
        // The action runs before consume, and a later refresh keeps the bar hidden until the
        // clipboard stamp changes.
        PasteBar(
            onPaste = {
                action()
                state.consume()
            },
            onDismiss = state::consume,
            modifier = modifier,
        )
    }
}
