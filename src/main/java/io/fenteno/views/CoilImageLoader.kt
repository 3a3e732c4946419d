/*
 * Builds one lazily created Coil image loader with its own network client, memory cache and disk
 * cache, and shares it between views and background prefetching. get returns that shared loader
 * once the SDK has a context and otherwise falls back to Coil's loader for the caller's context.
 * prefetchImageAssets always uses the shared loader directly, and the lazy initializer calls
 * PLYManager.requireContext() on first access, so the SDK context must be set before prefetching
 * or before get takes the shared branch.
 */
package io.fenteno.views

import android.annotation.SuppressLint
import android.content.Context

import coil3.ImageLoader
import coil3.disk.DiskCache
import coil3.disk.directory
import coil3.imageLoader
import coil3.memory.MemoryCache
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.request.CachePolicy
import coil3.request.ImageRequest

import io.fenteno.ext.PLYLogger
import io.fenteno.managers.PLYManager
import io.fenteno.network.DebugInterceptor

import kotlinx.coroutines.delay

import okhttp3.OkHttpClient

@SuppressLint("StaticFieldLeak")
internal object CoilImageLoader {

    @SuppressLint("StaticFieldLeak")
    private val instance: ImageLoader by lazy {
        ImageLoader.Builder(PLYManager.requireContext())
            .components {
                // Each network fetch passes through the analytics interceptor first and then the
                // debug interceptor, because OkHttp runs application interceptors in the order
                // they were added.
                add(
                    OkHttpNetworkFetcherFactory(
                        callFactory = {
                            OkHttpClient.Builder()
                                .addInterceptor(PLYManager.analyticsInterceptor)
                                .addInterceptor(DebugInterceptor().floconInterceptor())
                                .build()
                        }
                    )
                )
            }
            .memoryCache {
                MemoryCache.Builder()
                    .maxSizePercent(PLYManager.requireContext(), 0.25) // Use up to 25% of the available memory
                    .build()
            }
            .diskCache {
                // The disk cache lives in its own subfolder of the app cache directory, which
                // Android may clear when storage runs low.
                DiskCache.Builder()
                    .directory(PLYManager.requireContext().cacheDir.resolve("fenteno_image_cache"))
                    .maxSizePercent(0.02) // Use up to 2% of the available storage
                    .build()
            }
            .build()
    }

    internal fun get(from: Context): ImageLoader {
        // Without an SDK context, fall back to Coil's singleton loader for the given context.
        return if (PLYManager.safeContext == null) {
            from.imageLoader
        } else {
            instance
        }
    }

    suspend fun prefetchImageAssets(urls: List<String>) {
        PLYLogger.internalLog("Pre-fetching image assets: $urls")
        val context = PLYManager.requireContext()
        urls.forEach {
            val imageData = ImageRequest.Builder(context)
                .data(it)
                .networkCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .build()
            // enqueue returns at once, and the 100 ms pause spaces the requests out rather than
            // starting every download together, so ten URLs take about one second to queue.
            instance.enqueue(imageData)
            delay(100)
        }
    }
}
