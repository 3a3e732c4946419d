/*
 * Bridges an OkHttp callback to a suspended coroutine: each outcome resumes the
 * CancellableContinuation, with the Response on success or with a failure built by FailureMapper
 * from the request info and the IOException.
 */
package httpengine;

import kotlin.Result;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class ResponseCallback implements Callback {
    private final CancellableContinuation continuation;
    private final ws.d_2 requestInfo;

    public ResponseCallback(ws.d_2 requestInfo, CancellableContinuation continuation) {
        this.requestInfo = requestInfo;
        this.continuation = continuation;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        // Skips resuming when the coroutine was already cancelled, so the failure goes unreported.
        if (this.continuation.isCancelled()) {
            return;
        }
        Continuation continuation = this.continuation;
        Result.Companion companion = Result.Companion;
        continuation.resumeWith(Result.b(ResultKt.createFailure(FailureMapper.toFailure(this.requestInfo, exception))));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Here the check is on the OkHttp call rather than the continuation, so a canceled call
        // drops its response.
        if (call.isCanceled()) {
            return;
        }
        this.continuation.resumeWith(Result.b(response));
    }
}
