package appcontext

import android.content.Context

/** The application's context, for the ad SDK's loads. */
fun interface ApplicationContextProvider {
    operator fun invoke(): Context
}
