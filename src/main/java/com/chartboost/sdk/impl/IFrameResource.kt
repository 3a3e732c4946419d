/*
 * Wraps an optional iframe URL as an immutable value with data-class equality.
 */
package com.chartboost.sdk.impl

public data class IFrameResource(public val url: String?) : fj_2
