// Stand-in for the paywall SDK's entry object (the SDK core is not in the tree); only the members the app calls.
package io.fenteno.ext

import io.fenteno.views.presentation.PLYThemeMode

object Fenteno {
    @Volatile
    var themeMode: PLYThemeMode = PLYThemeMode.LIGHT
        private set

    fun setThemeMode(mode: PLYThemeMode) {
        themeMode = mode
    }

    private val userAttributes = java.util.concurrent.ConcurrentHashMap<String, Any>()

    fun setUserAttribute(key: String, value: Boolean) {
        userAttributes[key] = value
    }
}
