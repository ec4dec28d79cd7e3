package ui.actions

import app.torneno.account.AppContainer
import kotlin.coroutines.Continuation
import uniffi.torneno.generateSecretIdentity

/** Onboarding's name step: keeps the trimmed name if it is not blank, and marks the prompt done. */
class NameSaver(private val container: AppContainer, @Suppress("unused") private val kind: Int) : (String?) -> Unit {
    override fun invoke(name: String?) {
        val store = container.myProfile
        val trimmed = name?.trim().orEmpty()
        val edit = store.preferences.edit().putBoolean("name_prompt_done", true)
        if (trimmed.isNotBlank()) edit.putString("my_name", trimmed)
        edit.apply()
        if (trimmed.isNotBlank()) store.myNameState.value = trimmed
    }
}

/**
 * Reads the name prompt's state: kind 1 gives the user's name (empty when none is kept), any other kind whether
 * the prompt was answered, so onboarding skips the Name step.
 */
class NamePromptStateGetter<T>(private val container: AppContainer, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = with(container.myProfile.preferences) {
        if (kind == 1) getString("my_name", null).orEmpty() else getBoolean("name_prompt_done", false)
    } as T
}

/** Onboarding's identity step: creates and stores the secret identity unless one exists. */
class SecretIdentityWriter(
    private val container: AppContainer,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val store = container.identity.store
        store.load()?.close() ?: generateSecretIdentity().use { store.save(it) }
    }
}
