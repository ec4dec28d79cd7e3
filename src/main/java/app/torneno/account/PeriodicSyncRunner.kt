/*
 * Forwards one sync call to the peer repository, and errors reach the caller.
 */
package app.torneno.account

import peer.PeerRepository

/** 执行一轮对端仓库的同步。 */
class PeriodicSyncRunner(private val owner: PeerRepository) {
    suspend fun runSync() {
        owner.sync()
    }
}
