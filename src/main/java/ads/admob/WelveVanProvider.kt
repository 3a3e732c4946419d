package ads.admob

import kotlinx.coroutines.flow.Flow

/** The AdMob native banners in the ad cache, one after another. */
interface WelveVanProvider : () -> Flow<Any?>

/** Told of each ad that was taken from the ad cache to be shown. */
fun interface AdLoadedCallback : (app.advertising.AdType) -> Unit
