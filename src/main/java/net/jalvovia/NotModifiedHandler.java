/*
 * Decides which response to keep after a network request that may have a cached counterpart. A 304
 * reply with a cached response yields a copy of the network response carrying headers merged from
 * both. Any other reply is passed through as a success, and a failure reports the cached response.
 */
package net.jalvovia;

import kotlin.coroutines.Continuation;
import http.AttemptReader;
import http.CacheHeaders;
import http.MonitorConnectionStateCmd;
import http.V2RayServiceListener;
import request.MonitorBackgroundActionRequestCmd;

public final class NotModifiedHandler implements V2RayServiceListener {
    @Override // http.V2RayServiceListener
    public Object resolveResponse(MonitorConnectionStateCmd cachedResponse, AttemptReader request, MonitorConnectionStateCmd networkResponse, MonitorBackgroundActionRequestCmd options, Continuation continuation) {
        // Merging needs both conditions; a 304 with no cached response is returned unchanged as a
        // success.
        if (networkResponse.getStatusCode() != 304 || cachedResponse == null) {
            return new V2RayServiceListener.Success(networkResponse);
        }
        // 304 Not Modified: keep the network response but combine the cached and new headers
        CacheHeaders mergedHeaders = SubscriptionFlowFactory.mergeHeaders(cachedResponse.getEtag(), networkResponse.getEtag());
        return new V2RayServiceListener.Success(MonitorConnectionStateCmd.copy$default(networkResponse, 0, 0L, 0L, mergedHeaders, null, null, 39, null));
    }

    @Override // http.V2RayServiceListener
    public Object resolveFailure(MonitorConnectionStateCmd cachedResponse, AttemptReader request, MonitorBackgroundActionRequestCmd options, Continuation continuation) {
        // cachedResponse may be null here and is wrapped without a check.
        return new V2RayServiceListener.Failure(cachedResponse);
    }
}
