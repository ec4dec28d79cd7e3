package app.actions

import androidx.lifecycle.ViewModel
import kotlin.coroutines.Continuation

/**
 * The combine transform over (contacts, responses) of a contact view model: [PairingCoroutines] in
 * [mode]. The middle argument is the compiled lambda's completion slot and is always null.
 */
class ContactResponseTransform(
    private val owner: ViewModel,
    completion: Continuation<*>?,
    private val mode: Int,
) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(items: Any?, responses: Any?): Any? =
        PairingCoroutines(mode, items as List<*>, responses as List<*>, owner).run()
}
