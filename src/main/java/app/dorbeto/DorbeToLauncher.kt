package app.dorbeto

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.actions.Action2
import org.koin.core.module.Module as ModuleBuilder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition as Binding
import org.koin.core.definition.Kind as DefinitionKind
import org.koin.core.instance.SingleInstanceFactory as SingletonDefinition
import app.di.registry.DefinitionRegistry
import app.actions.Executor2
import app.storage.SecureStorage
import app.token.TokenService

class DorbeToLauncher : StartupFlow {
    
    override fun show2(
        activity: FragmentActivity,
        userType: String,
        callback: (Action2) -> Unit
    ) {
        val fragmentManager = activity.supportFragmentManager

        // Only one listener exists per request key, so each call replaces the previous one.
        // Passing the activity removes it once the activity is destroyed.
        fragmentManager.setFragmentResultListener(
            SHEET_REQUEST_KEY,
            activity
        ) { requestKey, bundle -> onResult(fragmentManager, callback, requestKey, bundle) }

        DorbeToDialogFragment.newInstance(userType)
            .show(fragmentManager, "DorbeToDialog")
    }

    companion object {
        private const val SHEET_REQUEST_KEY = "DorbeToDialogFragment"
        private const val ARG_CTA_ACTION = "cta_action"

        private fun onResult(
            fragmentManager: FragmentManager,
            callback: (Action2) -> Unit,
            requestKey: String,
            result: android.os.Bundle,
        ) {
            // A missing or unknown action maps to null and leaves the listener in place.
            val ctaAction = result.getString(ARG_CTA_ACTION, "")
            val action = CtaMapper.mapCta(ctaAction)
            if (action == null) {
                return
            }
            // Cleared before the callback so one dialog delivers at most one action.
            fragmentManager.clearFragmentResultListener(SHEET_REQUEST_KEY)
            callback(action)
        }

        private object CtaMapper {
            fun mapCta(ctaAction: String): Action2? {
                return when (ctaAction) {
                    ACTION_EMAIL_INSTRUCTIONS -> Action2.EmailInstructions
                    ACTION_OPEN_PAYWALL -> Action2.OpenPaywall
                    ACTION_LOG_IN -> Action2.LogIn
                    else -> null
                }
            }
        }
    }
}
private const val ACTION_OPEN_PAYWALL = "open_paywall"
private const val ACTION_LOG_IN = "log_in"
private const val ACTION_EMAIL_INSTRUCTIONS = "email_instructions"

/** The multi-device dialog's definitions, moved from app/di5/MainModule.kt until this package builds; they join MainModule again then. */
fun registerDorbeTo(builder: ModuleBuilder) {
            // StartupFlow is served by DorbeToLauncher as a singleton. Registration comes
            // first, then the optional eager creation, then the Binding.
            SingletonDefinition(
                beanDefinition = BeanDefinition(
                    qualifier = DefinitionRegistry.qualifiers.create(),
                    clazz = StartupFlow::class,
                    definition = LocalSettingsFactory::createLocalSettings,
                    kind = DefinitionKind.Singleton,
                ),
            ).also { definition ->
                builder.register(definition)
                // The definition is queued for creation at start only when the builder has that
                // flag set.
                if (builder.isCreatedAtStart) {
                    builder.createAtStart(definition)
                }
                Binding(builder, definition)
            }

            // Executor2 here is app.actions.Executor2, backed by SendDownloadEmailUseCase.
            SingletonDefinition(
                beanDefinition = BeanDefinition(
                    qualifier = DefinitionRegistry.qualifiers.create(),
                    clazz = Executor2::class,
                    definition = RepositoryFactory::createRepository,
                    kind = DefinitionKind.Singleton,
                ),
            ).also { definition ->
                builder.register(definition)
                if (builder.isCreatedAtStart) {
                    builder.createAtStart(definition)
                }
                Binding(builder, definition)
            }
}

private object LocalSettingsFactory {
            fun createLocalSettings(scope: Scope, params: ParametersHolder): StartupFlow {
                // scope and params are unused, and the launcher takes no dependencies.
                return DorbeToLauncher()
            }
        }

private object RepositoryFactory {
            fun createRepository(scope: Scope, params: ParametersHolder): Executor2 {
                return SendDownloadEmailUseCase(
                    tokenService = scope.get(clazz = TokenService::class),
                    secureStorage = scope.get(clazz = SecureStorage::class),
                )
            }
        }
