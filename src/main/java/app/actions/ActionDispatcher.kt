/*
 * Forwards one argument to a handler chosen by the kind fixed at construction, acting on the bound
 * receiver: profile preferences, onboarding and pairing view models, contact renaming, upload
 * work, keystore encryption and conversation drafts. invoke casts both the argument and
 * boundReceiver to the types its branch expects, so an instance built with a kind that does not
 * match its receiver throws ClassCastException on its first call. Most branches return Unit. Kinds
 * 14 and 15 return bytes and kind 16 returns whatever wireKind yields, so only callers of those
 * kinds use the result.
 */
package app.actions

import app.torneno.android.R
import android.security.keystore.KeyGenParameterSpec
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import app.torneno.account.ProfileStore
import app.chat.ConversationViewModel
import app.chat.OpenWizard
import app.intake.IncompleteMarker
import app.intake.LinkOnlyMarker
import app.intake.Message
import app.intake.NotOursMarker
import app.intake.PairingInvite
import app.intake.PairingResponse
import app.onboarding.OnboardingStep
import app.onboarding.OnboardingViewModel
import app.pairing.InviteViewModel
import app.pairing.ReceiveNotice
import app.pairing.ReceiveStage
import app.pairing.ShowStage
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import keystore.KeystoreCipher
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch
import pairing.PairingWire
import text.nonBlank
import text.parse
import upload.UploadEnqueuer
import upload.UploadScheduler

/**
 * A bound one-argument function reference. [kind] picks which method of the bound receiver
 * the argument is forwarded to.
 */
class ActionDispatcher(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val name = p1 as String
            val viewModel = boundReceiver as ContactDetailsViewModel
            // The rename runs in the view model's scope, so it outlives this call and is cancelled
            // when the view model is cleared.
            viewModel.run { viewModelScope.launch { RenameContactCoroutine(viewModel, name).run() } }
            Unit
        }
        1 -> {
            val storageKey = p1 as String
            val store = boundReceiver as ProfileStore
            store.run {
                prefs.edit().run {
                    // An empty key removes the stored glyph rather than saving an empty value, yet
                    // glyphSink still receives the empty key, so observers see the cleared state.
                    if (storageKey.isEmpty()) {
                        remove("my_avatar_glyph")
                    } else {
                        putString("my_avatar_glyph", storageKey)
                    }
                }.apply()
                // apply has already updated the in-memory preferences, so anything reacting to
                // this sink reads the new glyph even before the disk write finishes.
                glyphSink.value = storageKey
            }
            Unit
        }
        2 -> {
            val value = p1 as Int?
            val store = boundReceiver as ProfileStore
            store.run {
                prefs.edit().run {
                    // A null colour removes the preference, and colorState is set to null as well,
                    // so the stored and observed values stay in agreement.
                    if (value == null) {
                        remove("my_avatar_color")
                    } else {
                        putInt("my_avatar_color", value)
                    }
                }.apply()
                colorState.value = value
            }
            Unit
        }
        3 -> {
            val value = p1 as String
            val viewModel = boundReceiver as OnboardingViewModel
            with(viewModel) {
                // The name becomes null when nonBlank returns null or an empty result, so blank
                // input still advances the step.
                val name = value.parse().nonBlank()?.takeIf { it.isNotEmpty() }
                // Input is acted on only at the Name step, so a repeated callback cannot skip past
                // Mechanism. The name passed to saveName may be null.
                if (stageFlow.value == OnboardingStep.Name) {
                    saveName(name)
                    stageFlow.value = OnboardingStep.Mechanism
                    // The step is recorded under onboarding_act as well as in stageFlow, so both
                    // hold the same step.
                    savedState["onboarding_act"] = "Mechanism"
                }
            }
            Unit
        }
        4 -> {
            val value = p1 as String
            val viewModel = boundReceiver as InviteViewModel
            with(viewModel) {
                val stage = uiState.value.stage
                // Typed input is submitted automatically only while receiving, and only until an
                // invite has been submitted.
                if (stage is ReceiveStage && !inviteSubmitted) {
                    // lastPastedInput is set before submitting, so the same text arriving twice is
                    // submitted once, and text the intake parser does not accept is left for the
                    // user to keep editing.
                    if (value != lastPastedInput && intake.parse(value).isAccepted()) {
                        lastPastedInput = value
                        submitWireText(value)
                    }
                }
            }
            Unit
        }
        5 -> {
            val text = p1 as String?
            val viewModel = boundReceiver as InviteViewModel
            with(viewModel) {
                // An explicit paste, unlike kind 4, skips the intake check and submits any
                // non-blank text. It acts while receiving and while showing an invite that is not
                // a response, and does nothing in every other stage.
                when (val stage = uiState.value.stage) {
                    is ReceiveStage -> if (text.isNullOrBlank()) {
                        // Null or blank clipboard text shows the pairing_paste_empty notice
                        // instead of submitting anything.
                        handleResult(
                            ReceiveNotice(
                                R.string.pairing_paste_empty,
                                true,
                            ),
                        )
                    } else {
                        lastPastedInput = text
                        submitWireText(text)
                    }

                    is ShowStage -> if (!stage.isResponse) {
                        if (text.isNullOrBlank()) {
                            handleResult(
                                ReceiveNotice(
                                    R.string.pairing_paste_empty,
                                    true,
                                ),
                            )
                        } else {
                            lastPastedInput = text
                            submitWireText(text)
                        }
                    }

                    else -> Unit
                }
            }
            Unit
        }
        6 -> {
            val value = p1 as String
            val viewModel = boundReceiver as InviteViewModel
            viewModel.run { submitWireText(value) }
            Unit
        }
        7 -> {
            val value = p1 as String
            val viewModel = boundReceiver as InviteViewModel
            // Kind 8 makes the same call with false; the flag is the only difference between the
            // two kinds.
            viewModel.run { submitContact(value, true) }
            Unit
        }
        8 -> {
            val value = p1 as String
            val viewModel = boundReceiver as InviteViewModel
            viewModel.run { submitContact(value, false) }
            Unit
        }
        9 -> {
            val value = p1 as String
            val viewModel = boundReceiver as InviteViewModel
            viewModel.run {
                // Blank input is submitted as a null name rather than an empty one.
                submitName(value.parse().nonBlank()?.takeIf { it.isNotEmpty() })
            }
            Unit
        }
        10 -> {
            val raw = p1 as String
            val viewModel = boundReceiver as InviteViewModel
            viewModel.run { startPairing(raw) }
            Unit
        }
        11 -> {
            val raw = p1 as String
            val viewModel = boundReceiver as InviteViewModel
            viewModel.run { startPairing(raw) }
            Unit
        }
        12 -> {
            val value = p1 as String
            val viewModel = boundReceiver as InviteViewModel
            viewModel.run {
                // Nothing happens when no invite is selected or when the parsed label has no
                // non-blank content.
                selectedInviteId.value?.let { id ->
                    val label = value.parse()
                    if (label.nonBlank() != null) {
                        // noteState is updated before setNote is launched, so the screen shows the
                        // new note without waiting for the save.
                        noteState.value = label
                        viewModelScope.launch { setNote(id, label) }
                    }
                }
            }
            Unit
        }
        13 -> {
            val id = p1 as String
            val uploadEnqueuer = boundReceiver as UploadEnqueuer
            uploadEnqueuer.run {
                // With KEEP, an upload already queued or running for the same id stays in place
                // and this request is dropped, so repeated calls for one id never stack duplicate
                // uploads.
                WorkManager.getInstance(appContext).enqueueUniqueWork(
                    UploadScheduler.uniqueWorkName(id),
                    ExistingWorkPolicy.KEEP,
                    UploadScheduler.buildRequest(id),
                )
            }
            Unit
        }
        14 -> {
            val inputBytes = p1 as ByteArray
            val keystoreCipher = boundReceiver as KeystoreCipher
            keystoreCipher.run {
                // The key is created on first encryption: 256-bit AES for GCM without padding,
                // purposes 3 (encrypt plus decrypt), with randomized encryption required so the
                // keystore supplies a fresh IV on every call.
                if (!keyStore.containsAlias(alias)) {
                    val spec = KeyGenParameterSpec.Builder(alias, 3)
                        .setBlockModes("GCM")
                        .setEncryptionPaddings("NoPadding")
                        .setKeySize(256)
                        .setRandomizedEncryptionRequired(true)
                        .build()
                    val generator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
                    generator.init(spec)
                    generator.generateKey()
                }
                val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
                val property = keyStore.getEntry(alias, null) as KeyStore.SecretKeyEntry
                val secretKey = property.secretKey
                cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, secretKey)
                val iv = cipher.iv
                // Kind 15 splits the IV off by position, so this size check keeps the two
                // branches' layout in agreement.
                require(iv.size == 12) { "Unexpected IV length ${iv.size}" }
                val body = cipher.doFinal(inputBytes)
                // The envelope is the IV followed by the ciphertext with its GCM tag appended, so
                // a 5-byte input yields 12 + 5 + 16 = 33 bytes.
                return@run iv + body
            }
        }
        15 -> {
            val envelope = p1 as ByteArray
            val keystoreCipher = boundReceiver as KeystoreCipher
            keystoreCipher.run {
                // An envelope of 12 bytes or fewer holds no ciphertext and is rejected here. A
                // body that is too short or has been altered fails the tag check, and doFinal
                // throws.
                require(envelope.size > 12) { "Envelope too short" }
                val v = envelope.copyOfRange(0, 12)
                val pack = envelope.copyOfRange(12, envelope.size)
                val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
                // Decryption never generates the key, so the alias must already exist from an
                // earlier encryption; otherwise getEntry yields no SecretKeyEntry and the cast
                // throws.
                val property = keyStore.getEntry(alias, null) as KeyStore.SecretKeyEntry
                val secretKey = property.secretKey
                // The 128-bit tag length matches the tag that encryption appended.
                cipher.init(
                    javax.crypto.Cipher.DECRYPT_MODE,
                    secretKey,
                    GCMParameterSpec(128, v),
                )
                return@run cipher.doFinal(pack)
            }
        }
        // Returns PairingWire's classification of the input as the result, unlike the
        // Unit-returning kinds.
        16 -> {
            val input = p1 as String
            (boundReceiver as PairingWire).wireKind(input)
        }
        17 -> {
            val enabled = p1 as Boolean
            val store = boundReceiver as ProfileStore
            store.run {
                // A Boolean is never null, so there is no removal case; the flag is written and
                // then published to privacySink.
                prefs.edit().putBoolean("summary_privacy", enabled).apply()
                privacySink.value = enabled
            }
            Unit
        }
        else -> {
            // Every kind above 17 lands here and handles text entered into the conversation draft.
            val text = p1 as String
            val viewModel = boundReceiver as ConversationViewModel
            viewModel.run {
                val classified = intake.parse(text)
                // Text is routed only when it classifies as accepted and the current draft does
                // not. When the draft already holds accepted content, or the text is not accepted,
                // the text simply replaces the draft.
                if (classified.isAccepted() && !intake.parse(draftInput.value).isAccepted()) {
                    when (classified) {
                        is PairingInvite ->
                            navChannel.trySend(OpenWizard(classified.wire))
                        is PairingResponse ->
                            navChannel.trySend(OpenWizard(classified.wire))
                        is Message ->
                            viewModelScope.launch { receivePastedMessage(text) }
                        // Accepted marker results trigger nothing and leave the draft unchanged.
                        IncompleteMarker, NotOursMarker, LinkOnlyMarker -> Unit
                    }
                } else {
                    draftInput.value = text
                }
            }
            Unit
        }
    }
}
