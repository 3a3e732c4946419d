package app.http.client;

import app.proxy.ResponseConverter;
import attributes.Attributes;
import concurrency.CoroutineScope;
import kotlin.coroutines.CoroutineContext;
import http.core.RequestMethod;
import http.core.RequestProperties;
import http.core.Url;

public interface HttpRequest extends RequestProperties, CoroutineScope {
    ResponseConverter getClient();

    RequestMethod getMethod();

    Url getUrl();

    abstract class HttpRequestHelpers {
        /**
         * Static form of the same rule: a request's context is its client's context.
         */
        public static CoroutineContext contextOf(HttpRequest httpRequest) {
            return httpRequest.getClient().getCoroutineContext();
        }
    }

    @Override // concurrency.CoroutineScope
    CoroutineContext getCoroutineContext();

    /**
     * Gives access to the full attribute set, not only capabilities.
     */
    Attributes getAttributes();
}
