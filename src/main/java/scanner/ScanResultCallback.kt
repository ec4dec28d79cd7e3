package scanner

import androidx.compose.runtime.MutableState
import app.navigation.NavActions
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * The camera's reader on the scan screen: decoding runs on, so only the first code read is taken
 * ([handled] turns true); the camera stops and [onScanned] hands the text back.
 */
class ScanResultCallback(
    private val handled: MutableState<*>,
    private val view: DecoratedBarcodeView,
    private val onScanned: NavActions,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : BarcodeCallback {
    @Suppress("UNCHECKED_CAST")
    override fun barcodeResult(result: BarcodeResult) {
        val text = result.text ?: return
        if (handled.value == true) return
        (handled as MutableState<Boolean>).value = true
        view.pause()
        onScanned(text)
    }
}
