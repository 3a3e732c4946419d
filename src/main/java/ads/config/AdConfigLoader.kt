/*
 * Builds the default AdMob placement list from three bundled JSON assets, decoding them
 * concurrently on the injected dispatcher and pairing each with a Service2 condition or
 * IdentityTransform through ItemFactory.indexed. awaitAll keeps the order ir, ru/by, common,
 * whichever read finishes first.
 */
package ads.config

import android.content.Context
import app.advertising.AdMobPlacementConfig
import app.assets.AssetReader
import condition.base.Country as Service2
import app.transform.Combinators
import app.transform.IdentityTransform
import app.transform.ItemFactory
import app.transform.ListObservable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class AdConfigLoader(
    private val context: Context,
    private val json: Json,
    private val dispatcher: CoroutineDispatcher,
) : ConfigHandler<ListObservable<AdMobPlacementConfig>> {
    override suspend fun invoke(): ListObservable<AdMobPlacementConfig> {
        // The async blocks are children of this scope, so a failed read or decode in one cancels
        // the others and is rethrown from invoke.
        return withContext(dispatcher) {
            // defaults
            // region ir
            val irConfig =
                async {
                    ItemFactory.indexed(
                        readConfigAsset("adMobDefaultConfigs/ir_config.json"),
                        Service2("ir"),
                    )
                }
            // endregion

            // region by,ru
            val byRuConfig =
                async {
                    // One asset serves both countries, with the ru and by conditions combined by
                    // Combinators.mergeWith.
                    ItemFactory.indexed(
                        readConfigAsset("adMobDefaultConfigs/ru_config.json"),
                        Combinators.mergeWith(Service2("ru"), Service2("by")),
                    )
                }
            // endregion

            // region other
            val otherConfig =
                async {
                    ItemFactory.indexed(
                        readConfigAsset("adMobDefaultConfigs/common_config.json"),
                        IdentityTransform,
                    )
                }
            // endregion

            ListObservable(listOf(irConfig, byRuConfig, otherConfig).awaitAll())
        }
    }

    /**
     * The serializer comes from the Json instance's module for the return type, so malformed asset
     * text throws inside the calling async block.
     */
    private fun readConfigAsset(path: String): AdMobPlacementConfig =
        json.decodeFromString(
            json.serializersModule.serializer(),
            AssetReader.read(context, path),
        )
}
