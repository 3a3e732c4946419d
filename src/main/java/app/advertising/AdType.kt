/*
 * Wraps an untyped value in one of four ad kinds; the unwrapped extension returns the inner value
 * whatever the kind.
 */
package app.advertising

sealed interface AdType {
    @JvmInline
    value class FullScreenAd(val value: Any?) : AdType

    @JvmInline
    value class NativeAd(val value: Any?) : AdType

    @JvmInline
    value class NativeBanner(val value: Any?) : AdType

    @JvmInline
    value class AppOpenAd(val value: Any?) : AdType

    companion object {
        /**
         * Throws IllegalArgumentException when the wrapped value is null, so callers always get a
         * non-null Any.
         */
        val AdType.unwrapped
            get() = requireNotNull(
                when (this) {
                    is AdType.FullScreenAd -> this.value
                    is AdType.NativeAd -> this.value
                    is AdType.NativeBanner -> this.value
                    is AdType.AppOpenAd -> this.value
                }
            )
    }
}
