package app.ui.resources

import android.content.Context
import org.koin.java.KoinJavaComponent

/** This string resource, in the app's current language. */
fun Int.getFragmentString(): String = KoinJavaComponent.get<Context>(Context::class.java).getString(this)
