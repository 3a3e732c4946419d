/*
 * Reports the country code as an analytics user property. It takes a flow from a lazy provider,
 * wraps it so empty codes become "UNKNOWN", and reports each value while it is collected in the
 * given scope. invoke does the same.
 */
package app.country

import analytics3.UserProperty2
import app.callbacks4.ZeroArgFunction
import app.mapping2.LazyProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import reporting.Preferences

class CountryCodeSaver(
	private val flowSource: LazyProvider,
	private val repository: Preferences,
	private val scope: CoroutineScope,
) : ZeroArgFunction {
	fun saveCountryCode() {
		val flow =
			flowSource() as Flow<String>
		val flowUntilEmpty =
			CountryCodeFlow(flow)
		// launchIn starts collection and returns at once; each emitted code gives a separate
		// report, and each call starts another collector.
		flowUntilEmpty.onEach { repository.report(UserProperty2("country_code", it)) }.launchIn(scope)
	}

	override fun invoke() {
		saveCountryCode()
	}

	// Replaces empty country codes with "UNKNOWN"
	private class CountryCodeFlow(
		private val flow: Flow<String>,
	) : Flow<String> {
		override suspend fun collect(collector: FlowCollector<String>) {
			flow.collect(UnknownCountryEmitter(collector))
		}

		private class UnknownCountryEmitter(
			private val downstream: FlowCollector<String>,
		) :
			FlowCollector<String> {
			/**
			 * For example, "" is emitted as "UNKNOWN" and "DE" is passed on unchanged.
			 */
			override suspend fun emit(value: String) {
				downstream.emit(value.takeUnless(String::isEmpty) ?: "UNKNOWN")
			}
		}
	}
}
