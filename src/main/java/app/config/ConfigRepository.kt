/*
 * Holds the active AppConfig in a StateFlow. It starts from the cached signed envelope when that
 * envelope's seq is at least the factory one, and from the factory config otherwise. refreshLocked
 * serialises refreshes through a mutex. Each refresh fetches every distinct source in parallel,
 * keeps the envelopes that pass ConfigParser, and adopts the highest seq only if it beats the
 * current one. The prefs keys "envelope" and "last_success_at" carry this state across instances.
 */
package app.config

import app.torneno.account.CurrentTimeMillisProvider
import app.torneno.account.now
import app.torneno.shared.config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.CoroutineContext

class ConfigRepository(
    factoryEnvelope: String,
    private val store: ConfigStore,
    private val fetcher: ConfigFetcher,
    private val io: CoroutineContext
) {
    private val defaultConfig: AppConfig

    private val _configFlow: MutableStateFlow<AppConfig>
    val configFlow: StateFlow<AppConfig>
    val config: StateFlow<AppConfig> get() = configFlow

    private val mutex = Mutex()

    init {
        // Construction fails if the factory envelope does not verify. The factory config must
        // exist before loadCachedConfig runs, because that method compares against
        // defaultConfig.seq.
        defaultConfig = ConfigParser.parseEnvelope(factoryEnvelope)
            ?: throw IllegalArgumentException("factory config failed verification")

        // Try to load persisted envelope from store
        _configFlow = MutableStateFlow(loadCachedConfig() ?: defaultConfig)
        configFlow = _configFlow
    }

    private fun loadCachedConfig(): AppConfig? {
        val cachedEnvelope = store.prefs.getString("envelope", null)
        if (cachedEnvelope != null) {
            val cachedConfig = ConfigParser.parseEnvelope(cachedEnvelope)
            // An equal seq keeps the cache. A factory envelope with a higher seq wins, although
            // the stored envelope itself is left in place.
            if (cachedConfig != null && cachedConfig.seq >= defaultConfig.seq) {
                return cachedConfig
            }
        }
        return null
    }

    suspend fun refreshLocked(force: Boolean): RefreshResult {
        return mutex.withLock {
            refreshFromSources(force)
        }
    }

    private suspend fun refreshFromSources(force: Boolean): RefreshResult {
        if (!force) {
            val now = CurrentTimeMillisProvider.now()
            val lastSuccessAt = store.prefs.getLong("last_success_at", 0L)
            // Example: a success 2 hours ago gives 7,200,000 ms, below the limit, so the call
            // returns THROTTLED. With no stored value the default 0 makes the gap huge, so the
            // refresh runs.
            if (now - lastSuccessAt < 21_600_000L) { // 6 hours
                return RefreshResult.THROTTLED
            }
        }

        val currentConfig = _configFlow.value
        // Factory sources are always tried alongside the current ones, and distinct avoids
        // fetching the same URL twice.
        val allSources = (currentConfig.sources + defaultConfig.sources).distinct()

        // A SupervisorJob keeps one failing fetch from cancelling the others. The scope is
        // separate from the caller and is torn down below.
        val scope = CoroutineScope(SupervisorJob() + io)
        val results = allSources.map { source ->
            scope.async {
                fetcher.fetchConfig(source)
            }
        }
        
        val fetchedEnvelopes = try {
            // 15 s limit for all fetches together.
            // A fetch still running then is left out, and the scope cancels it.
            withTimeoutOrNull(15_000L) {
                // On timeout the elvis branch keeps only deferreds already completed. Awaiting
                // those returns immediately, and unfinished fetches are simply dropped.
                results.map { it.await() }
            } ?: results.filter { it.isCompleted }.map { it.await() }
        } finally {
            // Runs on normal exit and on an exception or cancellation of the caller.
            scope.cancel()
        }

        // The raw envelope is kept with its config so it can be stored verbatim and verified again
        // at the next startup.
        val validConfigs = fetchedEnvelopes.mapNotNull { envelope ->
            if (envelope != null) {
                val config = ConfigParser.parseEnvelope(envelope)
                if (config != null) {
                    Pair(config, envelope)
                } else {
                    null
                }
            } else {
                null
            }
        }

        // On equal seq the first match wins, which follows the order of the current config's
        // sources.
        val bestValid = validConfigs.maxByOrNull { it.first.seq }

        if (bestValid != null) {
            // A fetched seq of 7 against a current 7 yields UNCHANGED with no downgrade. The
            // envelope is saved before the flow changes.
            if (bestValid.first.seq > _configFlow.value.seq) {
                store.prefs.edit().putString("envelope", bestValid.second).apply()
                _configFlow.value = bestValid.first
                store.prefs.edit().putLong("last_success_at", CurrentTimeMillisProvider.now()).apply()
                return RefreshResult.UPDATED
            } else {
                store.prefs.edit().putLong("last_success_at", CurrentTimeMillisProvider.now()).apply()
                return RefreshResult.UNCHANGED
            }
        } else {
            // last_success_at stays untouched, so the next unforced call retries instead of being
            // throttled.
            return RefreshResult.FAILED
        }
    }
}
