package app.navigation

import androidx.lifecycle.Z_2
import androidx.lifecycle.f0_2

class NavControllerViewModel : Z_2() {

    val viewModelStores = LinkedHashMap<String, f0_2>()

    /**
     * Calls a() on every store before emptying the map, so none stays referenced afterwards.
     */
    override fun b() {
        for (store in viewModelStores.values) {
            store.a()
        }
        viewModelStores.clear()
    }

    override fun toString(): String {
        val msg = StringBuilder("NavControllerViewModel{")
        msg.append(Integer.toHexString(System.identityHashCode(this)))
        msg.append("} ViewModelStores (")
        // Keys are listed in insertion order, separated by commas.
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
        val FACTORY = A0.k_2(14)
    }
}
