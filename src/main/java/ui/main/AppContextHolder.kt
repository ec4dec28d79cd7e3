/*
 * Holds the application context of the given context and a ProfileStore built from it.
 */
package ui.main

import android.content.Context
import app.torneno.account.ProfileStore

class AppContextHolder(context: Context) {

    val appContext: Context = context.applicationContext
    val localStore: ProfileStore = ProfileStore(appContext)
}
