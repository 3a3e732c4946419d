package logging

import analytics3.Event
import analytics3.Param
import analytics3.UserProperty2
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

/** Where analytics events go. */
interface ConnectionSource {
    fun send(event: Event)

    fun track(event: Event) = send(event)

    fun log(event: Event) = send(event)

    /** Suspending form of [send], as the CCPA analytics processor calls it. */
    suspend fun process(event: Event) = send(event)
}

/** Analytics events of one feature: each one is logged under the feature name, then sent on. */
interface BrowserLogger {
    fun send(event: Event)

    fun log(event: Event) = send(event)

    fun connect(event: Event) = send(event)
}

/** Builds the [BrowserLogger] of a feature named [tag] on top of [connectionSource]. */
object ConnectionStoreFactory {
    @JvmStatic
    fun create(tag: String, connectionSource: ConnectionSource): BrowserLogger = object : BrowserLogger {
        override fun send(event: Event) {
            Logger.d(tag) { "analytics event ${event.name} ${event.params}" }
            connectionSource.send(event)
        }

        override fun toString(): String = "BrowserLogger($tag)"
    }

    @JvmStatic
    fun browserLogger(tag: String, connectionSource: ConnectionSource): BrowserLogger = create(tag, connectionSource)
}

/** Same as [ConnectionStoreFactory.create], under the other names callers use. */
fun browserLogger(tag: String, connectionSource: ConnectionSource): BrowserLogger = ConnectionStoreFactory.create(tag, connectionSource)

fun createBrowserLogger(tag: String, connectionSource: ConnectionSource): BrowserLogger = ConnectionStoreFactory.create(tag, connectionSource)

fun create(tag: String, connectionSource: ConnectionSource): BrowserLogger = ConnectionStoreFactory.create(tag, connectionSource)

/** Sends events to Firebase Analytics: the event name with its params as a bundle; sets user properties there too. */
class FirebaseEventSource(private val context: Context) : ConnectionSource, reporting.Preferences {
    private val analytics by lazy { FirebaseAnalytics.getInstance(context) }

    override fun send(event: Event) {
        val bundle = Bundle()
        for (param in event.params.filterIsInstance<Param>()) {
            when (val data = param.data) {
                is Long -> bundle.putLong(param.key, data)
                is Int -> bundle.putLong(param.key, data.toLong())
                is Double -> bundle.putDouble(param.key, data)
                else -> bundle.putString(param.key, data.toString())
            }
        }
        analytics.logEvent(event.name, bundle)
    }

    override fun report(property: UserProperty2) {
        analytics.setUserProperty(property.name, property.value)
    }
}

/** Binds the analytics event sink; loaded by the Application with the other modules. */
fun analyticsEventsModule(): Module = module {
    single<ConnectionSource> { FirebaseEventSource(androidContext()) } binds arrayOf(reporting.Preferences::class)
}
