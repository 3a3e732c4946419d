/*
 * Turns the provider's flow of strings into a flow of Booleans, one output per input with no
 * deduplication. An input maps to true only when it equals "cn" after lowercasing.
 */
package app.rollout.flow

import app.mapping2.LazyProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CountryCheckFlowProvider(private val flowProvider: LazyProvider) : SourceFlowProvider {
    override fun invoke(): Flow<Boolean> {
        val f = flowProvider.invoke()
        return CountryCheckFlow(f)
    }

    private class CountryCheckFlow(private val source: Flow<String>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            val mapper = CountryCheckCollector(collector)
            source.collect(mapper)
        }

        private class CountryCheckCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                val country = value
                // lowercase() uses the root locale, so "CN" and "Cn" give true, while "cnx" or an
                // empty string give false.
                val isTargetCountry = country.lowercase() == "cn"
                downstream.emit(isTargetCountry)
            }
        }
    }
}
