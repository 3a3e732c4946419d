/*
 * Holds class names computed once when the object first initializes, each read reflectively inside
 * runCatching so that any failure falls back to a literal name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import stackframes.StackFrameFactory

// Canonical class names, falling back to fixed names when the lookup fails.
private object CoroutineDebugNames {
    private val artificialFrame =
        StackFrameFactory().create()

    private val baseContinuationClassName =
        runCatching { BaseContinuationImpl::class.java.canonicalName }
            .getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }

    private val stackTraceRecoveryClassName =
        runCatching { CoroutineDebugNames::class.java.canonicalName }
            .getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }
}

/**
 * Returns the same throwable unchanged, keeping its static type E.
 */
fun <E : Throwable> E.unwrap(): E {
    return this
}
