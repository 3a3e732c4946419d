/*
 * Write, flush and close share the hasFailed flag. The first IOException from any of them sets it,
 * so onError runs at most once per instance. After that, flush and close do nothing and the
 * wrapped sink is never closed.
 */
package app.sink;

import app.io.DataSink;
import app.io.DelegatingSink;
import app.io.SegmentBuffer;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

/**
 * Forwards to the wrapped sink until the first I/O error; that error is passed to
 * onError and all later writes are discarded.
 */
public class ErrorSuppressingSink extends DelegatingSink {
    private final Function1 onError;

    private boolean hasFailed;

    public ErrorSuppressingSink(DataSink sink, Function1 onError) {
        super(sink);
        this.onError = onError;
    }

    @Override 
    public void write(SegmentBuffer source, long byteCount) {
        if (hasFailed) {
            // Consuming byteCount bytes from source keeps the caller's buffer accounting the same
            // as a successful write would.
            source.skip(byteCount);
            return;
        }
        try {
            super.write(source, byteCount);
        } catch (IOException e) {
            hasFailed = true;
            onError.invoke(e);
        }
    }

    @Override 
    public void close() {
        if (!hasFailed) {
            try {
                super.close();
            } catch (IOException e) {
                // A failing close still counts as the first failure, so a later flush is skipped.
                hasFailed = true;
                onError.invoke(e);
            }
        }
    }

    @Override 
    public void flush() {
        if (!hasFailed) {
            try {
                super.flush();
            } catch (IOException e) {
                hasFailed = true;
                onError.invoke(e);
            }
        }
    }
}
