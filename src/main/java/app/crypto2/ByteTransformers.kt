package app.crypto2

import app.crypto.ByteTransformer
import security.crypto.CipherFactory
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The default [ByteTransformer]: a [CipherCodec] over [cipherFactory], run in [context] (the caller's by default). */
fun ByteTransformer.SingletonHolder.createDefault(
    cipherFactory: CipherFactory,
    context: CoroutineContext = EmptyCoroutineContext,
): ByteTransformer = CipherCodec(cipherFactory, context)
