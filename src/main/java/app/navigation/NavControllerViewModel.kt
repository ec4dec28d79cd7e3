/*
 * Keeps one ViewModelStore per String key in insertion order and clears them all when this
 * ViewModel is cleared; FACTORY builds fresh instances for a ViewModelProvider.
 */
package app.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

class NavControllerViewModel : ViewModel() {

    val viewModelStores = LinkedHashMap<String, ViewModelStore>()

    /**
     * Calls clear() on every store before emptying the map, so none stays referenced afterwards.
     */
    override fun onCleared() {
        for (store in viewModelStores.values) {
            store.clear()
        }
        viewModelStores.clear()
    }

    override fun toString(): String {
        val msg = StringBuilder("NavControllerViewModel{")
        msg.append(Integer.toHexString(System.identityHashCode(this)))
        msg.append("} ViewModelStores (")
        // Output reads like "NavControllerViewModel{1a2b3c} ViewModelStores (k1, k2)"; a separator
        // is added only when another key follows, so none trails.
        val i = viewModelStores.keys.iterator()
        while (i.hasNext()) {
            msg.append(i.next())
            if (i.hasNext()) {
                msg.append(", ")
            }
        }
        msg.append(')')
        return msg.toString()
    }

    companion object {
        @JvmField
        val FACTORY = viewModelFactory { initializer { NavControllerViewModel() } }
    }
}
