package app.fetch

import android.content.ContentResolver
import loader.MonitorBackgroundActionRequestCmd
import uri.Uri
import util.ActivityProvider

/** A [Formatter] that builds a key for URIs with the scheme 'android.resource', including the current resource configuration. */
class ResourceUriFetcher : Formatter {

    /**
     * Throws ClassCastException when o is not a Uri; only Uri inputs are expected here.
     */
    override fun format(o: Any, m: MonitorBackgroundActionRequestCmd) = loadResource(o as Uri, m)

    /**
     * If [g] has the 'android.resource' scheme, returns [g] followed by a key for the
     * current resource configuration. For any other scheme, returns null.
     */
    fun loadResource(g: Uri, m: MonitorBackgroundActionRequestCmd): String? {
        return when (g.scheme) {
            // The configuration key gives the same resource URI a different key under each
            // resource configuration.
            ContentResolver.SCHEME_ANDROID_RESOURCE -> {
                "$g:${ActivityProvider.configurationKey(m.context.resources.configuration)}"
            }
            else -> null
        }
    }

}
