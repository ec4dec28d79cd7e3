/*
 * Makes the repository's locked config refresh callable, passing the force-network flag straight
 * through.
 */
package app.update

import app.config.ConfigRefreshResult
import app.config.ConfigRepository

class ConfigRefresher(private val configRepo: ConfigRepository) {
    suspend operator fun invoke(forceNetwork: Boolean): ConfigRefreshResult = configRepo.refreshLocked(forceNetwork)
}
