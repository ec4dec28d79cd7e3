/*
 * Turns the contact, invite and response flows into StateFlows for the contacts screen. Each is
 * shared with WhileSubscribed(5_000), so upstream collection stops five seconds after the last
 * collector leaves, and each starts empty or at zero.
 */
package app.actions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.torneno.shared.model.Contact
import app.torneno.shared.pairing.inband.PairingResponseRecord
import app.torneno.shared.pairing.inband.PendingPairingRecord
import pairing.PendingItem as PendingRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import java.text.Collator
import java.util.Locale

/**
 * 联系人界面的状态：联系人列表、待处理的邀请/响应，以及按 fingerprint 的索引。
 */
class ContactViewModel(
    contacts: Flow<List<Contact>>,
    invites: Flow<List<PendingPairingRecord>>,
    responses: Flow<List<PairingResponseRecord>>,
) : ViewModel() {

    /**
     * SECONDARY strength counts letter and accent differences but not case, so "anna" and "Anna"
     * sort as equal.
     */
    private val collator = Collator.getInstance(Locale.getDefault()).apply {
        strength = Collator.SECONDARY
    }

    /** 按当前语言环境排序联系人（忽略大小写差异）。 */
    val contactOrder: Comparator<Contact> = compareBy(collator) { it.displayName }

    /**
     * combine emits only after contacts and responses have each emitted once, and each new
     * response re-sorts the list even though its value is unused.
     */
    val contactRows: StateFlow<List<Contact>> =
        combine(contacts, responses) { list, _ -> list.sortedWith(contactOrder) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** 邀请与响应合并后的待处理请求。 */
    val requests: StateFlow<List<PendingRequest>> =
        combine(contacts, invites, responses) { c, i, r -> PairingRowsLoader(CurrentTimeSource).load(c, i, r) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Recomputed on each requests emission; one fresh and one stale ResponseUnsent row give a
     * count of 1.
     */
    val incomingRequestCount: StateFlow<Int> =
        SourceFlow(requests, ::unsentResponseCount)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    /** 用 Map 让每行能 O(1) 查 fingerprint。 */
    val fingerprintMap: StateFlow<Map<String, Contact>> =
        SourceFlow(contacts, ::contactsByFingerprint)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())
}
