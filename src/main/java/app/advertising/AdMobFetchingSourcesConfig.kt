package app.advertising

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
        listOf(PrimaryAdSource.invoke(), SecondaryAdSource.invoke(), TertiaryAdSource.invoke())
    )
)
