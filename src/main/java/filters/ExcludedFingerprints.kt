package filters

import app.torneno.shared.pairing.inband.PairingResponseRecord

/**
 * Fingerprints among [known] whose response is not shared yet: the contact list leaves them out,
 * since they show as pending rows until the response goes out.
 */
fun List<PairingResponseRecord>.excludedFingerprints(known: Set<String>): Set<String> =
    filter { it.lastSharedAtMillis == null && it.fingerprintHex in known }.mapTo(HashSet()) { it.fingerprintHex }
