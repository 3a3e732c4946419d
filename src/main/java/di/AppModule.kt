/*
 * Wires a Koin module in which a factory turns a caller-supplied V2RayServiceListener into a
 * ContainsFlow, and a single Registration under the ContainsFlowKey qualifier resolves that flow
 * when invoked.
 */
package di

import contains.ContainsFlow
import defaults.RegistrationDefaults
import keys.ContainsFlowKey
import network.V2RayServiceListener
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.core.qualifier.TypeQualifier
import app.registration.Registration
import sources.FlowSource

fun appModule() = module {
    // Resolution fails without a V2RayServiceListener parameter, and each resolution builds a new
    // ContainsFlow.
    factory { params ->
        ContainsFlow.create(params.get<V2RayServiceListener>().invoke())
    }
    // Registration keyed by ContainsFlowKey; it resolves ContainsFlow with the caller's parameters
    single(TypeQualifier(ContainsFlowKey::class)) {
        Registration(ContainsFlowKey::class, RegistrationDefaults) { params ->
            get<FlowSource>(ContainsFlow::class, null) { params }
        }
    } bind Registration::class
}
