/*
 * A config step that triggers the AdMob config load and discards its result.
 */
package ads.admob

internal class AdMobConfigInitializer(
    private val repository: AdUnitSource,
) : ConfigStep {

    override suspend operator fun invoke() {
        repository.loadAdMobConfig()
    }
}
