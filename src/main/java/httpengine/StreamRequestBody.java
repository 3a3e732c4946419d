/*
 * An OkHttp request body that streams bytes from a ByteReadChannel supplied on demand, with an
 * optional known length and no media type. writeTo adapts the channel to an Okio source, copies it
 * into the sink and turns non-IO errors into IOExceptions.
 */
package httpengine;

import okio.BufferedSink;

import okio.Okio;

import okio.Source;

import io.ktor.client.engine.okhttp.StreamAdapterIOException;

import io.ktor.utils.io.ByteReadChannel;

import io.ktor.utils.io.jvm.javaio.BlockingKt;

import java.io.IOException;

import kotlin.ExceptionsKt;

import kotlin.jvm.functions.Function0;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class StreamRequestBody extends RequestBody {
    private final Long length;
    private final Function0 streamProvider;

    public StreamRequestBody(Long length, Function0 streamProvider) {
        this.length = length;
        this.streamProvider = streamProvider;
    }

    @Override
    public long contentLength() {
        Long length = this.length;
        if (length != null) {
            return length.longValue();
        }
        // OkHttp treats -1 as an unknown length.
        return -1L;
    }

    @Override
    public MediaType contentType() {
        return null;
    }

    @Override
    public boolean isOneShot() {
        // Marked one-shot so OkHttp will not write the body a second time, for example on a retry.
        return true;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        try {
            ByteReadChannel byteReadChannel = (ByteReadChannel) this.streamProvider.invoke();
            Source source = Okio.source(BlockingKt.toInputStream$default(byteReadChannel, null, 1, null));
            try {
                bufferedSink.writeAll(source);
            } catch (Throwable writeError) {
                if (source != null) {
                    try {
                        source.close();
                    } catch (Throwable closeError) {
                        ExceptionsKt.addSuppressed(writeError, closeError);
                    }
                }
                throw writeError;
            }
            if (source != null) {
                source.close();
            }
        } catch (IOException e) {
            throw e;
        } catch (Throwable error) {
            // Anything that is not an IOException, such as a runtime error from the provider, is
            // wrapped in StreamAdapterIOException rather than escaping raw.
            throw new StreamAdapterIOException(error);
        }
    }
}
