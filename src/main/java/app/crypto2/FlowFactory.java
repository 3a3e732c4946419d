package app.crypto2;

import app.crypto.ByteTransformer;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import security.crypto.CipherFactory;

/**
 * Factory for the CipherCodec ByteTransformer.
 */
public abstract class FlowFactory {
    /**
     * Creates a CipherCodec with the given cipher provider and context.
     */
    public static final ByteTransformer create(ByteTransformer.SingletonHolder holder, CipherFactory cipherProvider, CoroutineContext context) {
        // Each call builds a new CipherCodec; nothing is cached between calls.
        return new CipherCodec(cipherProvider, context);
    }

    /* Uses the empty context when bit 2 of options is set. */
    public static ByteTransformer createDefault(ByteTransformer.SingletonHolder holder, CipherFactory factory, CoroutineContext context, int options, Object obj) {
        // Tests bit value 2: options 2 or 3 switch to the empty context, while 0 or 1 keep the
        // given one.
        return create(holder, factory, (options & 2) != 0 ? EmptyCoroutineContext.INSTANCE : context);
    }
}
