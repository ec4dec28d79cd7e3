/*
 * Builds the settings screen from row helpers. SettingsScreen takes the profile store and update
 * session from AppContainer, passes its callbacks down to SettingsSections, and adds a general
 * group with recovery, about and an optional update row. DangerZone turns a click flag into one
 * call of onDeleteAccount. AccountRows lays out the profile rows around a row of colour swatches,
 * and SettingsRow is the clickable list item with a test tag that the others share.
 */
package settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.appColors
import app.actions.ActionLambda
import app.torneno.account.AppContainer
import app.torneno.android.R
import app.torneno.design.ChatDimens
import app.torneno.design.Spacing
import app.update.UpdateFailed
import composables.ComposableContentLambda
import ui.actions.NameSaver

/** Avatar details the settings can change. */
class AvatarMetadata {
    /** An avatar colour as ARGB. */
    data class Color(val argb: Int)
}

/** An avatar image waiting to be saved. */
class AvatarUpload

/** Headlines and supporting lines of the settings rows. */
object SettingsItemContent {
    /**
     * Each entry is a composable lambda that reads its string resource only when invoked, so it
     * can be passed as slot content.
     */
    val privacyHeadline: @Composable () -> Unit = { Text(stringResource(R.string.settings_summary_privacy)) }
    val privacySupporting: @Composable () -> Unit = { Text(stringResource(R.string.settings_summary_privacy_body)) }
    val deleteAccountHeadline: @Composable () -> Unit = { Text(stringResource(R.string.settings_delete_account)) }
    val deleteAccountSupporting: @Composable () -> Unit = { Text(stringResource(R.string.settings_delete_account_body)) }
}

/** The group SettingsSections draws, for callers outside this file. */
@Composable
fun settingsGroup(title: String, content: @Composable ColumnScope.() -> Unit) = SettingsGroup(title, content)

@Composable
fun ColumnScope.ThreadPrivacySummary(enabled: Boolean, onChange: (Boolean) -> Unit) =
    PrivacySummaryLambda(enabled, onChange)(this)

/** The delete row; its click reaches [onDeleteAccount], which asks for confirmation first. */
@Composable
fun ColumnScope.DangerZone(onDeleteAccount: () -> Unit) {
    // Held as Any? and checked with == true, so any value other than true leaves the effect below
    // idle.
    val clicked = remember { mutableStateOf<Any?>(false) }
    DeleteAccountLambda(clicked)(this)
    // The effect restarts whenever the flag changes; resetting it to false first makes one click
    // give one onDeleteAccount call, and the rerun that the reset causes does nothing.
    LaunchedEffect(clicked.value) {
        if (clicked.value == true) {
            clicked.value = false
            onDeleteAccount()
        }
    }
}

/**
 * Headline taken from a string resource id, an optional trailing slot, the whole row clickable,
 * tagged for tests and tinted with the app's list item container colour.
 */
@Composable
private fun SettingsRow(label: Int, tag: String, onClick: () -> Unit, trailing: (@Composable () -> Unit)? = null) {
    ListItem(
        headlineContent = { Text(stringResource(label)) },
        trailingContent = trailing,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).testTag(tag),
        colors = ListItemDefaults.colors(containerColor = appColors().listItemContainer),
    )
}

/** The avatar colours offered. */
private val avatarColors = listOf(0xFF3A6EA5, 0xFF2E7D32, 0xFFC62828, 0xFF6A1B9A, 0xFFEF6C00, 0xFF00838F).map { it.toInt() }

/**
 * Rows appear in call order: display name, forget contacts, the swatch row, contacts, then sign
 * out.
 */
@Composable
fun ColumnScope.AccountRows(
    onSignOut: () -> Unit,
    onForgetContacts: () -> Unit,
    onSaveColor: (AvatarMetadata.Color) -> Unit,
    onOpenContacts: () -> Unit,
    onOpenDisplayNameEditor: () -> Unit,
) {
    SettingsRow(R.string.settings_display_name, "settings-display-name", onOpenDisplayNameEditor)
    SettingsRow(R.string.settings_forget_contacts, "settings-forget-contacts", onForgetContacts)
    Row(Modifier.padding(ChatDimens.contentPadding), horizontalArrangement = Arrangement.spacedBy(ChatDimens.gap)) {
        // Each swatch carries its ARGB Int in both the callback and its test tag; toInt on these
        // fully opaque values gives negative numbers, so the tags hold a minus sign.
        avatarColors.forEach { argb ->
            androidx.compose.foundation.layout.Box(
                Modifier.size(32.dp).clip(CircleShape).background(Color(argb))
                    .clickable { onSaveColor(AvatarMetadata.Color(argb)) }.testTag("settings-color-$argb"),
            )
        }
    }
    SettingsRow(R.string.settings_contacts, "settings-contacts", onOpenContacts)
    SettingsRow(R.string.settings_sign_out, "settings-sign-out", onSignOut)
}

/** The Me tab's settings: privacy, profile and account actions, updates, and account deletion. */
@Composable
fun SettingsScreen(
    summaryPrivacy: Boolean,
    onSummaryPrivacyChange: (Boolean) -> Unit,
    onForgetContacts: () -> Unit,
    onCheckUpdate: (() -> Unit)?,
    onContacts: () -> Unit,
    onAbout: () -> Unit,
    onSignOut: () -> Unit,
    onDeleteIdentity: () -> Unit,
    isOffline: Boolean,
    onRecoveryExport: () -> Unit,
    onRecoveryRestore: () -> Unit,
) {
    // The container is looked up from the current context on each recomposition; avatar colour
    // saves go straight to myProfile.
    val container = AppContainer.from(LocalContext.current)
    val store = container.myProfile
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(Spacing.md)) {
        // expanded is passed as the inverse of isOffline: true online, false offline.
        SettingsSections(
            threadPrivacyEnabled = summaryPrivacy,
            onThreadPrivacyChange = onSummaryPrivacyChange,
            onDeleteAccount = onDeleteIdentity,
            onSignOut = onSignOut,
            onSaveColor = { store.setMyAvatarColor(it.argb) },
            onForgetContacts = onForgetContacts,
            onOpenContacts = onContacts,
            onUpdateProfile = NameSaver(container, 0),
            expanded = !isOffline,
        )
        // The general group is always shown; the update row appears only when onCheckUpdate is not
        // null.
        SettingsGroup(title = stringResource(R.string.settings_group_general)) {
            SettingsRow(R.string.settings_recovery_export, "settings-recovery-export", onRecoveryExport)
            SettingsRow(R.string.settings_recovery_restore, "settings-recovery-restore", onRecoveryRestore)
            SettingsRow(R.string.about_title, "settings-about", onAbout)
            if (onCheckUpdate != null) {
                // The update prompt's actions, for an update offered, downloaded or failed.
                val session = container.updateSession
                // Collecting the session state recomposes this row each time the update state
                // changes.
                val state = session.state.collectAsState().value
                // A remembered flag, starting true, handed to the install action.
                val shown = remember { mutableStateOf(true) }
                val install = ActionLambda(LocalContext.current, shown, session, 6)
                SettingsRow(R.string.settings_check_update, "settings-check-update", onCheckUpdate) {
                    // The second action is chosen by state: retry when the state is UpdateFailed,
                    // otherwise the install action; confirm is passed in every case.
                    ComposableContentLambda(state, session::confirm, if (state is UpdateFailed) session::retry else install, 4)(currentComposer, 0)
                }
            }
        }
    }
}
