/*
 * Registers the time factories, the time context and two coroutine dispatchers as Koin factory
 * definitions, so each lookup builds a new instance instead of sharing one.
 */
package app.core

import app.dispatch2.AppDispatchers
import app.time3.CurrentTimeContext
import app.definitions.DefinitionFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import time.CurrentTimeFactory
import time.CurrentTimeZoneFactory

fun appModule(): Module {
	return module {
		factory<CurrentTimeFactory>(definition = DefinitionFactory { CurrentTimeFactory.create() })
		factory<CurrentTimeZoneFactory>(definition = DefinitionFactory { CurrentTimeZoneFactory.create() })
		factory<CurrentTimeContext>(definition = DefinitionFactory { CurrentTimeContext() })

		// Globalnie dostępny Dispatcher
		factory<CoroutineDispatcher>(AppDispatchers.defaultDispatcher) {
			Dispatchers.Default
		}

		// Globalnie dostępny dispatcher IO
		factory<CoroutineDispatcher>(AppDispatchers.networkDispatcher) {
			Dispatchers.IO
		}
	}
}
