/*
 * Draws the contacts tab and the single-contact screen, along with their rows, avatar seal and
 * dialogs. The tab collects three view-model flows and hands them to ContactListBuilder, which
 * fills the lazy list. A pending row's delete request puts its id into a shared selected state,
 * and a non-null id opens a confirmation that runs DeleteInviteAction. The contact screen collects
 * its contact and its stored response, and builds its view-model actions once per view model. It
 * refreshes when first shown, and local flags decide whether the rename, clear-messages and unpair
 * dialogs are visible.
 */
package app.actions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import app.navigation.NavActions
import app.navigation.NavShortcuts
import app.torneno.android.R
import app.torneno.design.AppTheme
import app.torneno.design.ChatDimens
import app.torneno.design.MoyuDimens
import app.torneno.shared.model.Contact
import pairing.PendingItem
import pairing.PendingKind
import ui.actions.DeleteInviteCoroutine
import ui.main.EffectLambda

/**
 * The contacts tab: the add row, the pending invites and responses, then the contacts. A pending
 * row resumes its pairing, its menu resends or deletes it; a contact opens its screen.
 */
@Composable
fun ContactScreen(
    viewModel: ContactViewModel,
    padding: PaddingValues,
    onContactClick: NavActions,
    onAdd: NavShortcuts,
    onPendingClick: NavActions,
    onResend: EffectLambda,
    deleteInvite: DeleteInviteCoroutine,
) {
    // The three flows are collected and passed on as State objects, not as unwrapped values.
    val pending = viewModel.requests.collectAsState()
    val contacts = viewModel.contactRows.collectAsState()
    val byFingerprint = viewModel.fingerprintMap.collectAsState()
    // Holds the id of the pending row whose deletion waits for confirmation.
    val selected = remember { mutableStateOf<Any?>(null) }
    // Remembered, so the host and its queued messages survive recomposition. DeleteInviteAction
    // shows the failure text on it.
    val snackbarHostState = remember { SnackbarHostState() }
    // This scope is tied to the composition, so leaving the screen cancels a running invite
    // deletion and any failure snackbar it is waiting on.
    val scope = rememberCoroutineScope()
    Box(Modifier.fillMaxSize().padding(padding)) {
        LazyColumn(Modifier.fillMaxSize().testTag("contactlist")) {
            // ContactListBuilder is built and then invoked at once with the LazyColumn's scope,
            // which adds the list's items. The selected state is one of its arguments.
            ContactListBuilder(onAdd, pending, onPendingClick, onResend, selected, byFingerprint, contacts, onContactClick)(this)
        }
        // Declared after the list in the same Box, so it draws above the list, anchored at the
        // bottom center.
        SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
    }
    // The cast expects only a String id or null in selected. Any other stored type throws
    // ClassCastException here.
    val id = selected.value as String?
    if (id != null) {
        // Resolved during composition because stringResource cannot be called from the click
        // handler that later needs the text.
        val failed = stringResource(R.string.contactlist_delete_failed)
        // Dismissing or cancelling only clears selected. The confirm button wraps
        // DeleteInviteAction, which clears selected first and then deletes the invite with this id
        // in the remembered scope.
        AlertDialog(
            onDismissRequest = { selected.value = null },
            text = { Text(stringResource(R.string.contactlist_delete_confirm)) },
            confirmButton = ButtonContentLambda(3, DeleteInviteAction(scope, selected, deleteInvite, id, snackbarHostState, failed)),
            dismissButton = ButtonContentLambda(4, { selected.value = null }),
        )
    }
}

/** The row that starts a new pairing. */
@Composable
fun ContactAddRow(onAdd: () -> Any) {
    // The whole row is clickable and calls onAdd. Its return value is dropped.
    ListItem(
        headlineContent = { Text(stringResource(R.string.contactlist_add)) },
        leadingContent = { Icon(Icons.Default.Add, contentDescription = null) },
        modifier = Modifier.clickable { onAdd() }.testTag("contactlist-add"),
        colors = ListItemDefaults.colors(containerColor = AppTheme.colors.listItemContainer),
    )
}

/**
 * Forwards to PendingHeaderRow with this item scope, so it can serve as the content of a lazy
 * item.
 */
@Composable
fun LazyItemScope.pendingHeader() = PendingHeaderRow(this)

/**
 * Forwards to EmptyListRow the same way.
 */
@Composable
fun LazyItemScope.emptyContent() = EmptyListRow(this)

/**
 * One pending invite or response. A click resumes it; the menu resends it (when it can be sent
 * again) or asks to delete it by handing its id to [onDeleteRequest].
 */
@Composable
fun PendingContactRow(
    item: PendingItem,
    contact: Contact?,
    onPendingClick: NavActions,
    onResend: EffectLambda,
    onDeleteRequest: (Any?) -> Unit,
) {
    // Each row remembers its own menu-open flag.
    val menuOpen = remember { mutableStateOf(false) }
    // The title falls back from the contact's display name, to the item's note, to a generic
    // invite label. For example, with no contact and a note of "work phone", the row shows "work
    // phone".
    val title = contact?.displayName ?: item.note ?: stringResource(R.string.contactlist_invite)
    // Only ResponseUnsent items are labelled as unsent responses. Every other kind gets the
    // awaiting-invite status.
    val status = stringResource(
        if (item.kind == PendingKind.ResponseUnsent) R.string.contactlist_response_unsent else R.string.contactlist_invite_awaiting,
    )
    // Read once because both the menu entry and the accessibility action show this same label.
    val deleteLabel = stringResource(R.string.contactlist_delete)
    Box {
        // A click runs ClickHandler kind 1 with onPendingClick and the item. The semantics block
        // sets three things: a "title, status" description, a "pending-" plus id test tag, and a
        // delete custom action. A stale item's status gets the stale label appended after a middle
        // dot.
        ListItem(
            headlineContent = { Text(title) },
            supportingContent = {
                Text(if (item.isStale) status + " · " + stringResource(R.string.contactlist_stale) else status)
            },
            trailingContent = {
                IconButton(onClick = { menuOpen.value = true }) {
                    Icon(Icons.Default.MoreVert, contentDescription = stringResource(R.string.contactlist_more))
                }
            },
            modifier = Modifier
                .clickable(onClick = ClickHandler(1, onPendingClick, item))
                .semantics(properties = PendingRowSemantics("$title, $status", "pending-" + item.id, true, deleteLabel, onDeleteRequest, item)),
            colors = ListItemDefaults.colors(containerColor = AppTheme.colors.listItemContainer),
        )
        // The resend entry appears only when item.canResend is true. Delete always appears, and it
        // passes the item's id to onDeleteRequest instead of deleting, so the confirmation dialog
        // comes first.
        DropdownMenu(expanded = menuOpen.value, onDismissRequest = { menuOpen.value = false }) {
            if (item.canResend) {
                PendingRowMenuContent(stringResource(R.string.contactlist_resend), { onResend(it) }, item, menuOpen)(this)
            }
            PendingRowMenuContent(deleteLabel, { onDeleteRequest(it.id) }, item, menuOpen)(this)
        }
    }
}

/** A contact of the list; a click opens its screen with its fingerprint. */
@Composable
fun ContactItem(contact: Contact, onClick: NavActions) {
    // A click runs ClickHandler kind 0 with onClick and the contact. The test tag includes the
    // fingerprint hex, so tests can target one contact.
    ListItem(
        headlineContent = { Text(contact.displayName) },
        supportingContent = { Text(contact.username) },
        leadingContent = { AvatarSeal(contact = contact) },
        modifier = Modifier.clickable(onClick = ClickHandler(0, onClick, contact)).testTag("contact-" + contact.fingerprintHex),
        colors = ListItemDefaults.colors(containerColor = AppTheme.colors.listItemContainer),
    )
}

/** A round seal with the first letter of the contact's name. */
@Composable
fun AvatarSeal(contact: Contact) {
    // The seal is clipped to a circle before the background is drawn, so the primary color fills
    // only the circle.
    Box(
        Modifier.size(MoyuDimens.avatarSize).clip(CircleShape).background(MaterialTheme.colorScheme.primary),
        contentAlignment = Alignment.Center,
    ) {
        // take(1) returns an empty string for an empty name, so the seal is blank in that case
        // instead of failing.
        Text(contact.displayName.take(1).uppercase(), color = MaterialTheme.colorScheme.onPrimary)
    }
}

/**
 * One contact, by its fingerprint: name, username and fingerprint; message it, share the pairing
 * response kept for it, rename it, clear its messages or unpair it. Its host leaves once it is deleted.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactScreen(
    viewModel: ContactDetailsViewModel,
    onBack: () -> Any,
    onMessage: () -> Any?,
    onShare: (Any?) -> Any,
) {
    // Both flows are typed Any? and are cast here. A null contact hides the body and the rename
    // action. A null response wire hides the share button.
    val contact = viewModel.contact.collectAsState().value as Contact?
    val responseWire = viewModel.contactState.collectAsState().value as String?
    val refresh = remember(viewModel) { contactAction(viewModel, 0, "refresh") }
    // Each action is remembered per view model, so recomposition reuses the same instance. Kinds
    // 0, 1 and 2 select the refresh, clear-messages and delete paths of CallbackAction.
    val clearMessages = remember(viewModel) { contactAction(viewModel, 1, "clearMessages") }
    val delete = remember(viewModel) { contactAction(viewModel, 2, "deleteContact") }
    // Rename is an ActionDispatcher bound to the view model's rename(String) method, and is also
    // remembered per view model.
    val rename = remember(viewModel) {
        ActionDispatcher(1, viewModel, ContactDetailsViewModel::class.java, "rename", "rename(Ljava/lang/String;)V", 0, 0)
    }
    // Shows the rename dialog. It is reset both on dismiss and on confirm.
    val renaming = remember { mutableStateOf(false) }
    // This flag is a nullable Boolean, so the dialog checks it with == true. A null value keeps
    // the dialog hidden, just as false does.
    val deleting = remember { mutableStateOf<Boolean?>(false) }
    // Refresh runs when the screen enters composition, and runs again only if the view model
    // instance changes.
    LaunchedEffect(viewModel) { refresh() }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(contact?.displayName ?: "") },
                navigationIcon = { IconButton(onClick = { onBack() }) { BackIconLambda() } },
                actions = {
                    if (contact != null) {
                        // Rename is offered only once the contact has loaded, because the dialog
                        // starts from its current display name.
                        IconButton(onClick = { renaming.value = true }, Modifier.testTag("contact-rename")) {
                            ContactScreenEditIconLambda.instance()
                        }
                    }
                },
            )
        },
    ) { inner ->
        if (contact != null) {
            Column(
                Modifier.padding(inner).padding(ChatDimens.contentPadding).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(ChatDimens.itemSpacing),
            ) {
                AvatarSeal(contact)
                Text(contact.displayName, style = MaterialTheme.typography.titleLarge)
                Text(contact.username, style = MaterialTheme.typography.bodyMedium)
                Text(
                    contact.fingerprintHex,
                    style = MaterialTheme.typography.bodySmall,
                    fontFamily = FontFamily.Monospace,
                    modifier = Modifier.testTag("contact-fingerprint"),
                )
                // The button only triggers onMessage; its result is dropped.
                Button(onClick = { onMessage() }, Modifier.testTag("contact-message")) {
                    Text(stringResource(R.string.contact_message))
                }
                // Shown only when a stored pairing response exists. That exact wire string is what
                // onShare receives.
                if (responseWire != null) {
                    OutlinedButton(onClick = { onShare(responseWire) }, Modifier.testTag("contact-share-response")) {
                        Text(stringResource(R.string.contact_share_response))
                    }
                }
                // ClearMessagesButton keeps its own confirmation flag and runs clearMessages only
                // after the user confirms.
                ClearMessagesButton(contact, clearMessages)
                // Unpair only opens the confirmation dialog. Deletion itself runs from that
                // dialog's confirm button.
                TextButton(onClick = { deleting.value = true }, Modifier.testTag("contact-delete"), content = { UnpairButtonText(this) })
            }
        }
    }
    // Also guarded on contact, so the rename dialog disappears if the contact becomes null while
    // it is open.
    if (contact != null && renaming.value) {
        // Confirm closes the dialog first, then renames only when the name is not blank. A blank
        // entry just closes the dialog with no change.
        ContactNameDialog(contact.displayName, { renaming.value = false }) { name ->
            renaming.value = false
            if (name.isNotBlank()) rename(name)
        }
    }
    // Unlike rename, this dialog does not check contact. Confirming hands the delete action and
    // the deleting flag to DeleteConfirmLambda.
    if (deleting.value == true) {
        AlertDialog(
            onDismissRequest = { deleting.value = false },
            text = { Text(stringResource(R.string.contact_delete_confirm)) },
            confirmButton = DeleteConfirmLambda(delete, deleting),
            dismissButton = ButtonContentLambda(0, { deleting.value = false }),
        )
    }
}

/** A function reference on the contact view model, as [CallbackAction] of [kind] runs it. */
private fun contactAction(viewModel: ContactDetailsViewModel, kind: Int, name: String) =
    CallbackAction(0, viewModel, ContactDetailsViewModel::class.java, name, "$name()V", 0, kind)

/** The contact's conversation: clearing its messages, after a confirmation. */
@Composable
fun ClearMessagesButton(contact: Contact, onClear: CallbackAction) {
    // Confirmation flag for this button; the dialog below shows only while it is true.
    val confirming = remember { mutableStateOf<Boolean?>(false) }
    TextButton(onClick = { confirming.value = true }, Modifier.testTag("contact-clear-messages")) {
        Text(stringResource(R.string.contact_clear_messages))
    }
    if (confirming.value == true) {
        // The message formats the contact's display name into its text. Confirm passes onClear and
        // the flag to ComposeLambda kind 0.
        AlertDialog(
            onDismissRequest = { confirming.value = false },
            text = { Text(stringResource(R.string.contact_clear_messages_confirm, contact.displayName)) },
            confirmButton = ComposeLambda(0, onClear, confirming),
            dismissButton = ButtonContentLambda(0, { confirming.value = false }),
        )
    }
}

/** Asks for a contact's new name; confirm is offered only for a name that is not blank. */
@Composable
fun ContactNameDialog(initial: String, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // Remembered without a key, so typed text survives recomposition. The field takes initial only
    // when the dialog first enters composition.
    val name = remember { mutableStateOf(initial) }
    // Confirm goes through ComposeLambda kind 1 with onConfirm and the name state. Dismissing and
    // cancelling both call onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.contact_rename_title)) },
        text = {
            OutlinedTextField(
                value = name.value,
                onValueChange = { name.value = it },
                singleLine = true,
                modifier = Modifier.testTag("contact-rename-field"),
            )
        },
        confirmButton = ComposeLambda(1, onConfirm, name),
        dismissButton = ButtonContentLambda(0, onDismiss),
    )
}
