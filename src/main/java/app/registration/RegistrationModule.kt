package app.registration

import app.condition.ConditionTokenSerializer
import app.condition.buildModule
import app.result.Loadable
import app.routing.LazyPluggableHandlerWithContextSpec
import app.transform.BaseTransformer
import app.transform.BooleanParam
import app.transform.ConsentSource
import app.transform.Transformer
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import kotlin.reflect.KClass
import kotlinx.serialization.modules.SerializersModule

/**
 * The condition evaluator, built from every [Registration]: each condition goes to the handler
 * registered for its class.
 */
object RegistrationModule {
    private val transformerQualifier: Qualifier = named("condition-transformer")

    fun qualifier(): Qualifier = transformerQualifier

    fun createModule(): Module = module {
        // The caller's parameters go to the handlers' initializers.
        factory(transformerQualifier) { parameters -> evaluator(this, parameters) } bind Transformer::class
        factory { get<ConsentSource>(transformerQualifier) }
        // The condition text of every registered class, as the Json's contextual BooleanParam serializer.
        @Suppress("UNCHECKED_CAST")
        single<SerializersModule>(transformerQualifier) {
            buildModule(getAll<Registration>().map {
                it.type as KClass<out BaseTransformer> to it.codec as ConditionTokenSerializer<BooleanParam>
            })
        }
    }

    /**
     * A handler is made the first time a condition of its class is evaluated.
     */
    @Suppress("UNCHECKED_CAST")
    private fun evaluator(scope: Scope, parameters: ParametersHolder): ConsentSource {
        val handlers = scope.getAll<Registration>().map { registration ->
            LazyPluggableHandlerWithContextSpec(registration.type as KClass<Any>) {
                registration.initializer.invoke(scope, parameters) as Any
            }
        }
        return ConsentSource { condition ->
            val spec = handlers.firstOrNull { it.kClass.isInstance(condition) }
                ?: throw IllegalArgumentException("No condition handler registered for $condition")
            spec.handler.value as (Transformer, BaseTransformer) -> Loadable<*>
        }
    }
}
