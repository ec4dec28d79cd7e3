package app.torneno.account

import app.torneno.shared.config.AppConfig
import app.torneno.shared.pairing.inband.PairingResponseRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** What screens read beside the stores: the signed config and the kept pairing responses. */
class AppSettings(
    @JvmField val appConfig: StateFlow<AppConfig>,
    @JvmField val values: Flow<List<PairingResponseRecord>>,
)
