/*
 * Says where AdMob ad sources are fetched from: an isUrlEncoded flag defaulting to true, and an
 * observable list of source URLs read from the key config.
 */
package app.advertising

import app.advertising.DefaultConfigProvider as TertiaryAdSource
import app.advertising.DefaultIrConfigProvider as PrimaryAdSource
import app.advertising.DefaultRuConfigProvider as SecondaryAdSource
import app.transform.ListObservable
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.domain.entity.AdMobFetchingSourcesConfig")
data class AdMobFetchingSourcesConfig(
    val isUrlEncoded: Boolean = true,
    @SerialName("config")
    @Contextual
    val adSourceUrlList: ListObservable<List<String>> = ListObservable(
        listOf(PrimaryAdSource.INSTANCE.invoke(), SecondaryAdSource.INSTANCE.invoke(), TertiaryAdSource.INSTANCE.invoke())
    )
)
