/*
 * Produces a TaggedRequest keyed by the identifiable's id, with a ValueTrigger that carries the
 * FeatureConfig<FentenoConfig> serializer. It also passes a lambda that builds the default value.
 * The lambda is handed over unevaluated, and each invocation makes a new FeatureConfig.
 */
package fenteno.modules

import app.featuretoggle.FeatureConfig
import app.fenteno.entities.FentenoConfig
import app.tags.Identifiable
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.transform.StateFactory
import kotlinx.serialization.KSerializer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CoroutineEffectDefinition(private val identifiable: Identifiable, private val serializer: KSerializer<FeatureConfig<FentenoConfig>>, private val enabled: Boolean) {
    fun create(scope: Scope, params: ParametersHolder? = null): TaggedRequest {
        // In FentenoModules, identifiable is FentenoConfigKey.INSTANCE and enabled is true, so
        // that request's default is an enabled FentenoConfig().
        return TaggedRequest(
            identifiable.id,
            TriggerKind.ValueTrigger(serializer)
        ) {
            // The enabled flag comes from the constructor, and the config holds FentenoConfig
            // defaults.
            FeatureConfig(
                StateFactory.create(enabled),
                FentenoConfig()
            )
        }
    }
}
