/*
 * Builds a settings screen in Compose as a vertical stack of titled card groups for privacy,
 * account and danger, passing the caller's callbacks down to row composables. Remembered local
 * flags decide when the display-name editor and the delete confirmation dialog appear. Rows only
 * set these flags, so the matching callbacks run from the editor or the dialog. The caller's
 * onDeleteAccount runs only after the user confirms in the dialog.
 */
package settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.torneno.android.R
import app.torneno.design.MoyuTheme
import app.torneno.design.ShapeDefaults
import app.torneno.design.Spacing
import profile.ProfileEditor

/**
 * Draws the title above a full-width inner column, and the caller's content is laid out in that
 * column's ColumnScope.
 */
@Composable
internal fun SettingsGroup(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column {
        Text(
            text = title,
            style = MaterialTheme.typography.labelMedium,
            color = MoyuTheme.moyuColors.labelText,
            modifier = Modifier.padding(start = Spacing.xs, bottom = Spacing.xs),
        )
        // Clip comes before background so the fill is painted inside the rounded shape; swapped,
        // the card background would show square corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(ShapeDefaults.Card))
                .background(MoyuTheme.moyuColors.cardBackground),
        ) {
            content()
        }
    }
}

@Composable
fun SettingsSections(
    threadPrivacyEnabled: Boolean,
    onThreadPrivacyChange: (Boolean) -> Unit,
    onDeleteAccount: () -> Unit,
    onSignOut: () -> Unit,
    onSaveColor: (AvatarMetadata.Color) -> Unit,
    onForgetContacts: () -> Unit,
    onOpenContacts: () -> Unit,
    onUpdateProfile: (String) -> Unit,
    expanded: Boolean,
) {
    // These flags survive recomposition but use remember, not rememberSaveable, so an open dialog
    // or editor closes after a configuration change.
    var showDeleteConfirmation  = remember { mutableStateOf(false) }
    var showDisplayNamePanel  = remember { mutableStateOf(false) }
    var pendingAvatarUpload  = remember { mutableStateOf<AvatarUpload?>(null) }
    val scope = rememberCoroutineScope()

    Column(
        verticalArrangement = Arrangement.spacedBy(Spacing.md),
        horizontalAlignment = Alignment.Start,
    ) {
        SettingsGroup(title = stringResource(R.string.settings_group_privacy)) {
            ThreadPrivacySummary(threadPrivacyEnabled, onThreadPrivacyChange)
        }
        SettingsGroup(title = stringResource(R.string.settings_group_account)) {
            AccountRows(
                onSignOut = onSignOut,
                onForgetContacts = onForgetContacts,
                onSaveColor = onSaveColor,
                onOpenContacts = onOpenContacts,
                onOpenDisplayNameEditor = {
                    showDisplayNamePanel.value = true
                },
            )
        }
        // The editor appears inline below the account group; its first argument resets the flag,
        // which removes it on the next recomposition.
        if (showDisplayNamePanel.value) {
            ProfileEditor(
                { showDisplayNamePanel.value = false },
                onUpdateProfile,
            )
        }
        // The danger row never deletes anything itself; it only raises the confirmation flag.
        SettingsGroup(title = stringResource(R.string.settings_group_danger)) {
            DangerZone(
                onDeleteAccount = {
                    showDeleteConfirmation.value = true
                },
            )
        }
    }

    // The dialog sits outside the Column because AlertDialog shows in its own window and takes no
    // space in the layout.
    if (showDeleteConfirmation.value) {
        // The confirm button clears the flag before calling onDeleteAccount, so the dialog closes
        // on the next recomposition; dismissing by cancel, back or an outside tap only clears the
        // flag. The test tag lets UI tests find the confirm button.
        AlertDialog(
            onDismissRequest = { showDeleteConfirmation.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteConfirmation.value = false
                        onDeleteAccount()
                    },
                    modifier = Modifier.testTag("settings-delete-confirm"),
                ) {
                    Text(stringResource(R.string.settings_delete_confirm))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { showDeleteConfirmation.value = false },
                ) {
                    Text(stringResource(R.string.settings_delete_cancel))
                }
            },
            title = { Text(stringResource(R.string.settings_delete_confirm_title)) },
            text = { Text(stringResource(R.string.settings_delete_permanent)) },
        )
    }
}
