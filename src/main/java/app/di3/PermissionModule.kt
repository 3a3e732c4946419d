/*
 * Builds a Koin module holding one singleton Registration for RegistrationKey and a factory that
 * makes a VpnStatusUseCase from the StateProvider.
 */
package app.di3

import app.callbacks.StateProvider
import app.keys.RegistrationKey
import org.koin.core.qualifier.TypeQualifier
import app.registration.Registration
import app.tun.TunInterfaces
import app.usecase.UseCase
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import vpn.status.VpnStatusUseCase

fun permissionModule(): Module = module {
    val tunInterfaces = TunInterfaces
    // Resolution waits until the lambda runs in a scope, and the factory below then yields a new
    // VpnStatusUseCase on each call.
    val provider: Scope.(ParametersHolder) -> UseCase = { get<VpnStatusUseCase>() }
    // The registration is qualified by its key type and additionally bound under its own type.
    single(TypeQualifier(RegistrationKey::class)) {
        Registration(RegistrationKey::class, tunInterfaces, provider)
    } bind Registration::class
    factory { VpnStatusUseCase(get<StateProvider>()) }
}
