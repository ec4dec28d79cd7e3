/*
 * Runs a pairing screen. It holds a ScreenState (step index, stage, step titles) in a state flow
 * and sends one-shot events (snackbar, redirect, thread to open, wizard done) through buffered
 * shared flows. Pasted text goes through submitWireText, which classifies it with the intake
 * processor and passes pairing text to processWire. processWire calls the coordinator on the IO
 * dispatcher and turns accepted, completed and failed results into stages. Invites are created or
 * reloaded and then bound by bindRecord, and setState works out the share target from the stage it
 * is given. An invite that was never shown or shared is discarded when another pairing goes ahead
 * or the view model is cleared.
 */
package app.pairing

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.torneno.shared.pairing.inband.PendingPairingRecord
import app.chat.dao.ContactLookup
import app.torneno.android.R
import app.torneno.account.ContactRepository
import app.intake.IncompleteMarker
import app.intake.IntakeProcessor
import app.intake.LinkOnlyMarker
import app.intake.Message
import app.intake.NotOursMarker
import app.intake.PairingInvite
import app.intake.PairingResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import pairing.AlreadyPairedOutcome
import pairing.InviteAccepted
import pairing.InviteInvalidated
import pairing.PairingCompleted
import pairing.PairingCoordinator
import pairing.PairingFailed
import pairing.PairingOutcome
import pairing.fingerprintHex
import pairing.outcome
import pairing.pairingId
import pairing.responseWire
import pairing.verification
import pending.PendingInvites
import session.PeerRepository
import share.PendingShare

class InviteViewModel @JvmOverloads constructor(
    private val mode: Mode,
    internal val pairing: PairingCoordinator,
    internal val intake: IntakeProcessor,
    internal val repository: ContactRepository,
    internal val chatRepository: ContactLookup,
    internal val sessionStore: PeerRepository,
    private val discardScope: CoroutineScope,
    shareCompleted: Flow<Unit>,
    pendingInvites: PendingInvites,
    internal val ownNameSupplier: () -> CharSequence,
    private val namePromptDoneSupplier: () -> Boolean,
    private val saveOwnName: (String) -> Unit,
    private val savedState: SavedStateHandle,
    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    private var busy: Boolean = false
    private var pendingAction: PendingShare? = null
    private var pendingContact: ContactPreview? = null
    /**
     * Fingerprint of the peer whose invite was accepted. setState turns it into the "response"
     * share target.
     */
    internal var responseFingerprint: String? = null
    /**
     * Pairing id of this screen's own invite while it is still unshared, so that it can be
     * discarded. It is cleared when the invite is shared, invalidated, confirmed or discarded.
     */
    internal var unsharedInviteId: String? = null
    private var sharedOnce: Boolean = false
    private var navigating: Boolean = false
    private var lastError: String? = null
    /**
     * Guards against a second submission while processWire is running. It is set before the launch
     * and cleared in a finally block.
     */
    internal var inviteSubmitted: Boolean = false
    internal var dismissed: Boolean = false
    /**
     * Makes startPairing act once per view model.
     */
    internal var pairingRequested: Boolean = false
    internal var contactCheckPending: Boolean = false
    private var inviteWire: String = ""

    val noteMutex: Mutex = Mutex()
    /**
     * Starts at step 0 with no stage content. SharingMode and ContactRequest use the order that
     * puts paste before share.
     */
    private val _uiState: MutableStateFlow<ScreenState> = MutableStateFlow(
        ScreenState(0, WaitingNone, if (mode == SharingMode || mode is ContactRequest) alternateStepIds else defaultStepIds)
    )
    val uiState: StateFlow<ScreenState> = _uiState.asStateFlow()
    /**
     * The invite id is restored from SavedStateHandle, so the bound invite survives process
     * recreation.
     */
    private val _inviteId: MutableStateFlow<String?> = MutableStateFlow(savedState.get<String>("invite_id"))
    val inviteIdFlow: StateFlow<String?> = _inviteId.asStateFlow()
    /**
     * Counts pending invites other than the bound one. For example, with three pending invites and
     * one of them bound, the count is 2; with nothing bound, every invite whose pairingId is not
     * null is counted. Collection starts eagerly with 0.
     */
    val otherPendingInvites: StateFlow<Int> = combine(pendingInvites, _inviteId) { invites, inviteId ->
        invites.count { it.pairingId != inviteId }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)
    private val _sharingEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val sharingEnabledFlow: StateFlow<Boolean> = _sharingEnabled.asStateFlow()
    private val _note: MutableStateFlow<String> = MutableStateFlow("")
    val noteFlow: StateFlow<String> = _note.asStateFlow()
    private val _shareTarget: MutableStateFlow<Pair<String, String>?> = MutableStateFlow(null)
    val shareTargetFlow: StateFlow<Pair<String, String>?> = _shareTarget.asStateFlow()
    /**
     * These event flows have no replay. extraBufferCapacity lets tryEmit succeed while a collector
     * lags, up to the buffer size; with no subscribers the event is dropped.
     */
    private val _wizardDone: MutableSharedFlow<Any> = MutableSharedFlow(extraBufferCapacity = 1)
    val wizardDone: SharedFlow<Any> = _wizardDone.asSharedFlow()
    private val _snackbarEvents: MutableSharedFlow<Int> = MutableSharedFlow(extraBufferCapacity = 4)
    val snackbarEvents: SharedFlow<Int> = _snackbarEvents.asSharedFlow()
    private val _redirect: MutableSharedFlow<InviteEvent> = MutableSharedFlow(extraBufferCapacity = 1)
    val redirect: SharedFlow<InviteEvent> = _redirect.asSharedFlow()
    private val _threadToOpen: MutableSharedFlow<String> = MutableSharedFlow(extraBufferCapacity = 1)
    val threadToOpen: SharedFlow<String> = _threadToOpen.asSharedFlow()

    init {
        // Each finished share confirms the current offer as shared and moves on.
        viewModelScope.launch {
            shareCompleted.collect { confirmPairing(shared = true, proceed = true) }
        }
    }

    private suspend fun processWire(wire: String) {
        try {
            // An empty own name is passed to the coordinator as null.
            when (val result = withContext(ioDispatcher) { pairing.processWire(wire, ownNameSupplier().toString().ifEmpty { null }) }) {
                is InviteAccepted -> {
                    val accepted = result.accepted
                    // The peer's invite now drives this pairing, so the screen's own unshared
                    // invite is discarded and unbound.
                    discardUnsharedInvite()
                    setInviteId(null)
                    // This must be set before setState below. setState builds the "response"
                    // share target from it, and confirmPairing later needs pendingContact.
                    responseFingerprint = accepted.contact.fingerprintHex
                    val contact = accepted.contact
                    pendingContact = ContactPreview(contact.fingerprintHex, contact.username, contact.displayName, accepted.verification)
                    // Step 1 shows the response wire to send back (isSharing is true) in the
                    // paste-first order.
                    setState(1, InviteOffer(accepted.responseWire, true), alternateStepIds)
                }
                is PairingCompleted -> {
                    discardUnsharedInvite()
                    setInviteId(null)
                    val verification = result.completion.verification
                    val contact = result.completion.contact
                    // The pairing finished on this side, so the screen goes straight to the
                    // compare step with the peer's details.
                    setState(2, ContactPreview(contact.fingerprintHex, contact.username, contact.displayName, verification), defaultStepIds)
                }
                is PairingFailed -> {
                    val outcome = result.outcome
                    // An invalidated invite is dropped from both references, so it is neither
                    // discarded later nor kept bound. The review keeps its step if it is already
                    // showing, and otherwise opens at step 1.
                    if (outcome is InviteInvalidated) {
                        val pairingId = outcome.pairingId
                        if (unsharedInviteId == pairingId) {
                            unsharedInviteId = null
                        }
                        if (_inviteId.value == pairingId) {
                            setInviteId(null)
                        }
                        val event = resolveRedeemResult(outcome)
                        val current = _uiState.value
                        if (current.stage is ReviewState) {
                            setState(current.stepIndex, buildReviewState(event), current.stepTitles)
                        } else {
                            setState(1, buildReviewState(event), defaultStepIds)
                        }
                    } else {
                        // Any other failure is routed by handleResult, which depends on the
                        // current stage.
                        handleResult(resolveRedeemResult(outcome))
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation still propagates. Any other
            // throwable becomes the generic failure event.
            throw e
        } catch (e: Throwable) {
            handleResult(InviteEvent(R.string.pairing_error_failed, false))
        }
    }

    private suspend fun createInvite() {
        val record = try {
            // An empty own name is passed as null here as well.
            withContext(ioDispatcher) { pairing.createInvite(ownNameSupplier().toString().ifEmpty { null }) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // A failed creation shows the error to retry, as a failed creator QR load does.
            setState(0, PairingUiState(R.string.pairing_error_try_again, actionable = true), defaultStepIds)
            return
        }
        bindRecord(record)
        // bindRecord runs first so setState can attach the "invite" share target for the new id.
        setState(0, InviteOffer(record.inviteWire, false), defaultStepIds)
    }

    /**
     * Shows a stored invite. If it was never shared and has a wire, step 0 offers it again.
     * Otherwise, for example when lastSharedAtMillis is set, the screen shows the review at step
     * 1.
     */
    private fun loadPendingRecord(pair: PendingPairingRecord) {
        bindRecord(pair)
        val lastSharedAtMillis = pair.lastSharedAtMillis
        val stepTitles = defaultStepIds
        if (lastSharedAtMillis == null && pair.inviteWire.isNotEmpty()) {
            setState(0, InviteOffer(pair.inviteWire, false), stepTitles)
            return
        }
        setState(1, buildReviewState(null), stepTitles)
    }

    override fun onCleared() {
        // Only an invite still marked unshared is discarded. The id is cleared first, so a second
        // call finds nothing.
        val pairingId = unsharedInviteId ?: return
        unsharedInviteId = null
        // Runs outside viewModelScope so the discard outlives this view model.
        discardScope.launch {
            withContext(ioDispatcher) { sessionStore.discard(pairingId) }
        }
    }

    /**
     * A null wireText means that, after the name prompt, a new invite is created instead of pasted
     * text being processed.
     */
    fun prepareSharing(wireText: String?) {
        val current = _uiState.value
        // Saves the stage, step and titles so completeSharing can restore them after the name
        // prompt.
        pendingAction = PendingShare(wireText, current.stage, current.stepIndex, current.stepTitles)
        setState(current.stepIndex, NameEntryStage, current.stepTitles)
    }

    /**
     * If the record is not found, the state stays as it is.
     */
    fun startPairing(pairingId: String) {
        if (pairingRequested) return
        pairingRequested = true
        viewModelScope.launch {
            // The lookup runs on the IO dispatcher, and the record is applied back on the view
            // model's scope.
            val record = withContext(ioDispatcher) { sessionStore.find(pairingId) }
            if (record != null) {
                loadPendingRecord(record)
            }
        }
    }

    private suspend fun discardUnsharedInvite() {
        // The id is cleared before the IO call, so concurrent or repeated calls do not discard it
        // twice. A failure is logged by exception class name only and is not shown to the user.
        val pairingId = unsharedInviteId ?: return
        unsharedInviteId = null
        try {
            withContext(ioDispatcher) { sessionStore.discard(pairingId) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.w("Torneno", "discardUnsharedInvite failed: ${e.javaClass.simpleName}")
        }
    }

    fun completeSharing(name: String) {
        val pending = pendingAction
        // The call is ignored if nothing is held back or the stage has already left the name
        // prompt, for example after a reset.
        if (pending == null || _uiState.value.stage != NameEntryStage) return
        pendingAction = null
        saveOwnName(name)
        val stepTitles = pending.stepTitles
        val prevStep = pending.stepIndex
        val pendingWire = pending.wireText
        // With no wire, the screen waits while a new invite is created. With a wire, it restores
        // the saved stage and step, then processes the pasted text.
        if (pendingWire == null) {
            setState(prevStep, WaitingNone, stepTitles)
            viewModelScope.launch {
                createInvite()
            }
            return
        }
        setState(prevStep, pending.previousState, stepTitles)
        startProcessing(pendingWire)
    }

    fun submitContact(note: String?, nearby: Boolean) {
        // A call only acts on the compare stage, and only when no save is already running.
        val preview = _uiState.value.stage as? ContactPreview
        if (preview == null || contactCheckPending) return
        contactCheckPending = true
        viewModelScope.launch {
            try {
                // The thread is opened only after the save returns. The flag is reset in the
                // finally block whether the save succeeds or throws.
                withContext(ioDispatcher) { repository.saveContact(preview.fingerprintHex, note, nearby) }
                _threadToOpen.emit(preview.displayName)
            } finally {
                contactCheckPending = false
            }
        }
    }

    fun confirmPairing(shared: Boolean, proceed: Boolean) {
        // An offer with isSharing is a response to a peer's invite and needs pendingContact.
        // Without it the call returns without changes.
        val offer = _uiState.value.stage as? InviteOffer ?: return
        // Read before any setState below, because setState overwrites the share target.
        val currentShare = _shareTarget.value
        val contact = if (offer.isSharing) {
            pendingContact ?: return
        } else null
        if (!offer.isSharing) {
            // The own invite has now been handled, so onCleared no longer discards it.
            unsharedInviteId = null
        }
        if (shared && currentShare != null) {
            val kind = currentShare.first
            val id = currentShare.second
            // Marking as shared runs on discardScope, so it completes even if the screen closes
            // right after the share.
            discardScope.launch {
                withContext(ioDispatcher) { sessionStore.markShared(kind, id) }
            }
        }
        if (contact == null) {
            // After sharing its own invite, the screen waits at the review step for the peer's
            // response.
            setState(1, buildReviewState(null), defaultStepIds)
            return
        }
        if (proceed) {
            // When proceeding, the response flow moves to the compare step and keeps its current
            // step order. Otherwise the contact is dropped and its thread is opened.
            setState(2, contact, _uiState.value.stepTitles)
            return
        }
        pendingContact = null
        _threadToOpen.tryEmit(contact.displayName)
    }

    fun bindRecord(pair: PendingPairingRecord) {
        // Rebinding replaces the wire, the bound id, the discard target, the sharing flag and the
        // note all together. A null note is shown as an empty string.
        inviteWire = pair.inviteWire
        setInviteId(pair.pairingId)
        val pairingId = pair.pairingId
        // An invite that was never shown or shared is discarded when the screen goes away.
        unsharedInviteId = if (pair.lastSharedAtMillis != null || pair.sheetPresentedAtMillis != null) null else pairingId
        // Sharing is enabled only when the record has a wire to share.
        _sharingEnabled.value = pair.inviteWire.isNotEmpty()
        val note = pair.note
        _note.value = note ?: ""
    }

    fun needsNamePrompt(): Boolean {
        // True only when the name prompt was never answered and no own name is kept.
        return !namePromptDoneSupplier() && ownNameSupplier().length == 0
    }

    /**
     * The flag tells the review whether an invite is still bound to the screen.
     */
    fun buildReviewState(event: InviteEvent?): ReviewState {
        return ReviewState(event, _inviteId.value != null)
    }

    fun handleResult(event: InviteEvent) {
        // On the review stage the event replaces the review's message. Elsewhere an event that
        // carries an invite id redirects to that invite, and any other event shows its message as
        // a snackbar.
        val current = _uiState.value
        if (current.stage is ReviewState) {
            val newStage = buildReviewState(event)
            setState(current.stepIndex, newStage, current.stepTitles)
            return
        }
        if (event.inviteId != null) {
            _redirect.tryEmit(event)
            return
        }
        _snackbarEvents.tryEmit(event.messageRes)
    }

    /**
     * Turns a failed redeem into an event. For AlreadyPairedOutcome with a fingerprint, there are
     * two cases. If no invite is bound, or the contact lookup finds that fingerprint, the event
     * asks to delete the outcome's own pairing id; if that id is null, the code falls through. If
     * an invite is bound and the contact lookup finds nothing, the event asks to delete the bound
     * invite, but only when the stored contact with that fingerprint has an acceptedInviteDigest.
     * Every other case returns the outcome's own message with the fingerprint attached.
     */
    suspend fun resolveRedeemResult(outcome: PairingOutcome): InviteEvent {
        val fingerprintHex = outcome.fingerprintHex
        if (outcome is AlreadyPairedOutcome && fingerprintHex != null) {
            val currentInviteId = _inviteId.value
            if (currentInviteId == null ||
                withContext(ioDispatcher) { chatRepository.findByFingerprint(fingerprintHex) } != null
            ) {
                val existingInviteId = outcome.pairingId
                if (existingInviteId != null) {
                    return InviteEvent(R.string.pairing_error_invite_used, true, deleteInviteId = existingInviteId)
                }
            } else {
                // The first value of the contacts flow is read here, one snapshot and not a
                // subscription.
                val contacts = repository.contacts.first()
                val matched = contacts.firstOrNull { it.fingerprintHex == fingerprintHex }
                if (matched?.acceptedInviteDigest != null) {
                    return InviteEvent(R.string.pairing_error_invite_used, true, deleteInviteId = currentInviteId)
                }
            }
        }
        return InviteEvent(outcome.messageRes, true, contactFingerprintHex = fingerprintHex)
    }

    /**
     * Clears this attempt's fields and unbinds the invite, but remembers the previous id.
     * pairingRequested and unsharedInviteId are left as they are.
     */
    fun reset() {
        pendingContact = null
        sharedOnce = false
        navigating = false
        pendingAction = null
        responseFingerprint = null
        inviteWire = ""
        lastError = null
        _sharingEnabled.value = false
        _note.value = ""
        inviteSubmitted = false
        dismissed = false
        contactCheckPending = false
        val prevInviteId = _inviteId.value
        setInviteId(null)
        when (val currentMode = mode) {
            // A new pairing reopens the previously bound invite if it still exists, and otherwise
            // creates a fresh one.
            NewMode -> {
                setState(0, WaitingNone, defaultStepIds)
                viewModelScope.launch {
                    val record = prevInviteId?.let { withContext(ioDispatcher) { sessionStore.find(it) } }
                    if (record != null) {
                        loadPendingRecord(record)
                    } else {
                        createInvite()
                    }
                }
            }
            SharingMode -> {
                // Sharing mode opens directly on the review at step 0, in the paste-first order.
                setState(0, buildReviewState(null), alternateStepIds)
            }
            is PairingRecordRequest -> {
                // A record request shows the named record. If the record is not found, the screen
                // keeps waiting.
                setState(0, WaitingNone, defaultStepIds)
                viewModelScope.launch {
                    val record = withContext(ioDispatcher) { sessionStore.find(currentMode.pairingId) }
                    if (record != null) {
                        loadPendingRecord(record)
                    }
                }
            }
            is ContactRequest -> {
                // A contact request waits at step 1 while ContactMatchJob runs.
                setState(1, WaitingNone, alternateStepIds)
                viewModelScope.launch {
                    ContactMatchJob(this@InviteViewModel, currentMode).run()
                }
            }
        }
    }

    /**
     * Both are written together, so the restored id matches the live one.
     */
    fun setInviteId(inviteId: String?) {
        _inviteId.value = inviteId
        savedState["invite_id"] = inviteId
    }

    fun setState(stepIndex: Int, stage: InviteStage, stepTitles: List<Int>) {
        // Only offer stages carry a share target. Every other stage clears it.
        val shareTarget = if (stage is InviteOffer) {
            if (stage.isSharing) {
                responseFingerprint?.let { "response" to it }
            } else {
                _inviteId.value?.let { "invite" to it }
            }
        } else null
        _shareTarget.value = shareTarget
        _uiState.value = ScreenState(stepIndex, stage, stepTitles)
    }

    fun startProcessing(inviteWire: String) {
        // The flag is set before the launch, so a submission arriving before the coroutine starts
        // is already refused.
        inviteSubmitted = true
        viewModelScope.launch {
            try {
                processWire(inviteWire)
            } finally {
                inviteSubmitted = false
            }
        }
    }

    fun submitWireText(wireText: String) {
        val prevStage = _uiState.value.stage
        // Text is accepted only on the review stage or while the screen's own invite is offered.
        // It is also refused while another submission is running.
        if (prevStage !is ReviewState && (prevStage !is InviteOffer || prevStage.isSharing)) return
        if (inviteSubmitted) return
        val trimmed = wireText.trim()
        // Blank text is reported as text that is not for pairing, without calling the parser.
        if (trimmed.isEmpty()) {
            handleResult(InviteEvent(R.string.pairing_error_not_pairing_text, true))
            return
        }
        val item = intake.parse(trimmed)
        // A Message is processed at once, with no name prompt.
        if (item is Message) {
            inviteSubmitted = true
            viewModelScope.launch {
                try {
                    processWire(trimmed)
                } finally {
                    inviteSubmitted = false
                }
            }
            return
        }
        if (item is PairingInvite) {
            // Ask for a display name first when none is set yet.
            if (needsNamePrompt()) {
                prepareSharing(trimmed)
                return
            }
            startProcessing(trimmed)
            return
        }
        if (item is PairingResponse) {
            startProcessing(trimmed)
            return
        }
        // Incomplete text and link-only text get the same message.
        if (item == IncompleteMarker || item == LinkOnlyMarker) {
            handleResult(InviteEvent(R.string.pairing_error_incomplete, true))
            return
        }
        // Any other parsed item is ignored without feedback.
        if (item == NotOursMarker) {
            handleResult(InviteEvent(R.string.pairing_error_not_pairing_text, true))
        }
    }

    // The names the screen, its actions and the pairing jobs use for the state above.
    val uiStateFlow: StateFlow<ScreenState> get() = uiState
    val selectedInviteId: StateFlow<String?> get() = inviteIdFlow
    val noteState: MutableStateFlow<String> get() = _note
    internal val inviteIdState: MutableStateFlow<String?> get() = _inviteId
    internal val snackbarEventsState: MutableSharedFlow<Int> get() = _snackbarEvents
    internal val threadToOpenState: MutableSharedFlow<String> get() = _threadToOpen
    internal val wizardDoneState: MutableSharedFlow<Any> get() = _wizardDone
    /**
     * A read-write view of pendingContact for the pairing jobs.
     */
    internal var acceptedContact: ContactPreview?
        get() = pendingContact
        set(value) { pendingContact = value }

    /** The last pasted text that was submitted, so the paste bar submits each text once. */
    var lastPastedInput: String? = null

    /** Set while the user is sent to another app; [leftWhileAwaiting] notes that the screen stopped meanwhile. */
    var awaitingReturn: Boolean = false
    var leftWhileAwaiting: Boolean = false

    /**
     * Applies a record that was already fetched, with no lookup.
     */
    internal fun applyPendingRecord(record: PendingPairingRecord) = loadPendingRecord(record)

    /** Reloads the invite bound to this screen, if it still exists. */
    internal suspend fun loadPendingRecord() {
        // Nothing happens when no invite is bound or the record no longer exists.
        val pairingId = _inviteId.value ?: return
        withContext(ioDispatcher) { sessionStore.find(pairingId) }?.let { loadPendingRecord(it) }
    }

    internal suspend fun loadCreatorQr() = createInvite()

    internal suspend fun resolveInvite(wire: String) = processWire(wire)

    internal suspend fun processIntake(text: String) = intake.process(text)

    /** Starts over after the user came back from sharing; [keepInvite] reloads the bound invite. */
    fun refresh(keepInvite: Boolean, clearNote: Boolean) {
        // The note is cleared first, so it stays cleared even when the bound invite is reloaded
        // afterwards.
        if (clearNote) _note.value = ""
        if (keepInvite) viewModelScope.launch { loadPendingRecord() } else reset()
    }

    /** The name prompt's answer: saves the name and goes on with the share it held back. */
    fun submitName(name: String?) {
        // A null name leaves the screen on the name prompt, with the held-back share still
        // pending.
        if (name != null) completeSharing(name)
    }

    /**
     * The update is handed to SetNoteJob with this view model and runs in the caller's coroutine.
     */
    suspend fun setNote(pairingId: String, note: String) = SetNoteJob(this, pairingId, note).run()

    companion object {
        // Both orders end with compare. They differ only in whether share or paste comes first.
        internal val defaultStepIds: List<Int> = listOf(R.string.pairing_step_share, R.string.pairing_step_paste, R.string.pairing_step_compare)
        internal val alternateStepIds: List<Int> = listOf(R.string.pairing_step_paste, R.string.pairing_step_share, R.string.pairing_step_compare)
        // The same list as defaultStepIds, under a second name.
        internal val DEFAULT_ITEMS: List<Int> get() = defaultStepIds

        // Static form of applyPendingRecord for callers that hold the view model.
        internal fun applyPendingRecord(owner: InviteViewModel, record: PendingPairingRecord) = owner.loadPendingRecord(record)
    }
}
