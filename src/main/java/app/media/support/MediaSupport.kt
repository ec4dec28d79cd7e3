/*
 * Implements several unrelated callback and factory interfaces in one class, and the kind field
 * picks the behaviour of the methods that branch on it. Under kind 2, the subtitle methods g, n
 * and c all accept the same eight MIME types: g tests support, n returns a group number and c
 * builds a parser. Methods a and i log profile-installation outcomes unless kind is 15. The rest
 * forward to MediaCodecList or return fixed values, and the companion holds easing curves and a
 * back-stack-entry builder.
 */
package app.media.support

import A0.i_2
import O0.k0
import O0.m0_2
import O0.n0_2
import Z.a0_2
import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import b2.E_2
import b2.O_2
import h0.r
import h0.z_2
import java.io.Serializable
import java.util.UUID
import kotlin.math.pow

/**
 * One class serving several callbacks and factories; [kind] picks the behaviour
 * of the methods that differ between them.
 */
class MediaSupport(@JvmField val kind: Int) : i_2, C0.d_2, m0_2, ViewModelProvider.Factory, R0.f_2, O2.h_2,
    W0.b_2, d0.e_2 {

    /**
     * Sets kind to 24; the application context is read but not stored.
     */
    constructor(context: Context) : this(24) {
        context.applicationContext
    }

    constructor() : this(19) {
        // Reading these statics makes their classes load now.
        val warmUp: E_2 = O_2.g
        val warmUpOther: b2.m0_2 = b2.m0_2.j
    }

    private fun ignoreDiagnostic() {
    }

    private fun ignoreResult(code: Int, data: Serializable?) {
    }

    /**
     * Under kind 15 every result is dropped; otherwise the code is mapped to a name, and codes
     * missing from the table (9, for example) log an empty message.
     */
    override fun a(code: Int, data: Serializable?) {
        when (kind) {
            15 -> {
            }
            else -> {
                val message = when (code) {
                    1 -> "RESULT_INSTALL_SUCCESS"
                    2 -> "RESULT_ALREADY_INSTALLED"
                    3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                    4 -> "RESULT_NOT_WRITABLE"
                    5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                    6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                    7 -> "RESULT_IO_EXCEPTION"
                    8 -> "RESULT_PARSE_EXCEPTION"
                    10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                    11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                    else -> ""
                }
                // Codes 6, 7 and 8 go to Log.e with data as the throwable, so for them data must
                // be a Throwable or null or the cast throws; other codes log at debug level and
                // ignore data.
                if (code != 6 && code != 7 && code != 8) {
                    Log.d("ProfileInstaller", message)
                } else {
                    Log.e("ProfileInstaller", message, data as Throwable?)
                }
            }
        }
    }

    /**
     * The index must lie in 0 until h(), the platform codec count.
     */
    override fun b(i: Int): MediaCodecInfo {
        return MediaCodecList.getCodecInfoAt(i)
    }

    /**
     * Only kind 2 builds parsers; a null or unlisted MIME type reaches the
     * IllegalArgumentException, and any other kind throws IllegalStateException. Only the dvbsubs,
     * tx3g and ssa parsers receive format.p.
     */
    override fun c(format: S.q_2): C0.f_2 {
        when (kind) {
            2 -> {
                val m1 = format.m
                if (m1 != null) {
                    val initializationData = format.p
                    when (m1) {
                        "application/ttml+xml" -> return H0.e_2()
                        "application/dvbsubs" -> return D0.i_2(initializationData)
                        "application/pgs" -> return R1.u_2()
                        "application/x-mp4-vtt" -> return J0.a_2(0)
                        "application/x-quicktime-tx3g" -> return I0.a_2(initializationData)
                        "application/x-subrip" -> return G0.a_2()
                        "text/x-ssa" -> return F0.a_2(initializationData)
                        "text/vtt" -> return l1.b_2(3)
                    }
                }
                throw IllegalArgumentException(
                    androidx.compose.foundation.text.modifiers.a_2.B("Unsupported MIME type: ", m1)
                )
            }
            else -> throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
        }
    }

    override fun d(): z_2 {
        return r(-9223372036854775807L)
    }

    override fun e(s: String?, codecCapabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
        return false
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return P0.u_2() as T
    }

    /**
     * True only under kind 2 for the eight types c has a branch for; a null MIME type gives false
     * because the literal is the receiver of equals.
     */
    override fun g(format: S.q_2): Boolean {
        return when (kind) {
            2 -> {
                val m = format.m
                "text/x-ssa".equals(m)
                        || "text/vtt".equals(m)
                        ||
                        "application/x-mp4-vtt".equals(m)
                        || "application/x-subrip".equals(m)
                        ||
                        "application/x-quicktime-tx3g".equals(m)
                        || "application/pgs".equals(m)
                        ||
                        "application/dvbsubs".equals(m)
                        || "application/ttml+xml".equals(m)
            }
            else -> false
        }
    }

    override fun h(): Int {
        return MediaCodecList.getCodecCount()
    }

    /**
     * Logs the compressed-profile diagnostic except under kind 15, which stays silent as in a.
     */
    override fun i() {
        when (kind) {
            15 -> {
            }
            else -> Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
        }
    }

    override fun j(configuration: W0.a_2): W0.c_2 {
        return X0.h_2(configuration.a, configuration.b, configuration.c, configuration.d, configuration.e)
    }

    /**
     * Capabilities are ignored, so only the secure-playback feature for video/avc returns true.
     */
    override fun l(str: String?, str2: String?, codecCapabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
        return "secure-playback".equals(str) && "video/avc".equals(str2)
    }

    override fun m(input: h0.j_2): Long {
        return -1L
    }

    /**
     * Under kind 2, ttml, vtt, ssa and subrip give 1, while dvbsubs, pgs, mp4-vtt and tx3g give 2,
     * and anything else, including null, throws; other kinds return 1 without reading the format.
     */
    override fun n(format: S.q_2): Int {
        when (kind) {
            2 -> {
                val m1 = format.m
                if (m1 != null) {
                    when (m1) {
                        "application/ttml+xml",
                        "text/vtt",
                        "text/x-ssa",
                        "application/x-subrip" -> return 1
                        "application/dvbsubs",
                        "application/pgs",
                        "application/x-mp4-vtt",
                        "application/x-quicktime-tx3g" -> return 2
                    }
                }
                throw IllegalArgumentException(
                    androidx.compose.foundation.text.modifiers.a_2.B("Unsupported MIME type: ", m1)
                )
            }
            else -> return 1
        }
    }

    override fun o(
        context: Context,
        colorInfo: S.h_2,
        viewProvider: S.j_2,
        listener: l1.k_2,
        executor: a0_2,
        list: List<*>,
        offsetUs: Long
    ): n0_2 {
        return k0(context, colorInfo, viewProvider, listener, executor, list, offsetUs)
    }

    override fun p(j: Long) {
    }

    override fun q(): Boolean {
        return false
    }

    companion object {
        @JvmField
        var instance: MediaSupport? = null

        /** Ease-out curve that overshoots slightly before settling at 1. */
        @JvmStatic
        fun easeOutBack(value: Float): Float {
            // With d = value - 1 the result is 1 + 2.7d³ + 1.7d²: 0 gives 1 - 2.7 + 1.7 = 0, 0.8
            // gives about 1.046 (the overshoot), and 1 gives 1.
            val d = (value - 1.0f).toDouble()
            val f1 = 2.7f * d.pow(3).toFloat() + 1.0f
            return d.pow(2).toFloat() * 1.7f + f1
        }

        @JvmStatic
        fun createBackStackEntry(
            context: Context?,
            destination: P0.A_2,
            arguments: Bundle?,
            hostLifecycleState: Lifecycle.State,
            viewModel: P0.u_2?
        ): P0.k_2 {
            // Each call makes a fresh random id, so entries built from identical arguments still
            // differ; the last argument is always null.
            val id = UUID.randomUUID().toString()
            return P0.k_2(context, destination, arguments, hostLifecycleState, viewModel, id, null)
        }

        @JvmStatic
        fun easeOutCubic(fraction: Float): Float {
            // For example, 0 maps to 0, 0.5 to 1 - 0.125 = 0.875, and 1 to 1.
            return 1.0f - (1.0f - fraction).toDouble().pow(3).toFloat()
        }
    }
}
