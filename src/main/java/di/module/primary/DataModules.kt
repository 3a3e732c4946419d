/*
 * Koin module that registers a ConnectionProvider factory fed by a ConnectionCallback, plus a
 * qualified singleton Registration pairing MaxInstallVersion with MaxInstallVersionCodec.
 */
package di.module.primary

import app.flow.filter.ConnectionCallback
import app.flow.filter.ConnectionProvider
import app.install.MaxInstallVersion
import app.qualifier.qualifierFor
import app.registration.Registration
import app.serialization6.MaxInstallVersionCodec
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

@Suppress("unused")
fun dataModule(): Module = module {
    factory {
        ConnectionProvider.FACTORY.create(
            get<ConnectionCallback>()
        )
    }
    single(qualifierFor(MaxInstallVersion::class)) {
        Registration(
            MaxInstallVersion::class,
            MaxInstallVersionCodec,
            {
                // Runs only when Registration calls the lambda, getting a fresh ConnectionProvider
                // from the factory each time.
                get<ConnectionProvider>()
            }
        )
    } bind Registration::class
}
