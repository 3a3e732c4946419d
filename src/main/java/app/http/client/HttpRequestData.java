/*
 * Immutable snapshot of a request: URL, method, headers, body, a Job and attributes. Engine
 * capabilities sit in a map stored in attributes under ktor's engine-capabilities key. The
 * constructor captures that map's key set once, while getAttribute looks the map up again on every
 * call.
 */
package app.http.client;

import io.ktor.http.content.OutgoingContent;
import io.ktor.util.Attributes;
import kotlin.collections.SetsKt;
import kotlinx.coroutines.Job;
import io.ktor.client.engine.HttpClientEngineCapability;
import io.ktor.client.engine.HttpClientEngineCapabilityKt;
import io.ktor.http.Headers;
import io.ktor.http.HttpMethod;
import io.ktor.http.Url;

import java.util.Map;
import java.util.Set;

public final class HttpRequestData {
    private final Attributes attributes;
    /**
     * Key set of the capabilities map, or an empty set when attributes holds no such map; never
     * null.
     */
    private final Set<HttpClientEngineCapability<?>> attributeKeys;
    private final OutgoingContent body;
    private final Headers headers;
    private final Job job;
    private final HttpMethod method;
    private final Url url;

    public HttpRequestData(Url url, HttpMethod method, Headers headers, OutgoingContent content, Job prefetchJob, Attributes attributes) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = content;
        this.job = prefetchJob;
        this.attributes = attributes;
        // Example: attributes without the capabilities key give a null map, so attributeKeys
        // becomes emptySet().
        Map map = (Map) attributes.getOrNull(HttpClientEngineCapabilityKt.getENGINE_CAPABILITIES_KEY());
        Set<HttpClientEngineCapability<?>> keys = map != null ? map.keySet() : null;
        this.attributeKeys = keys == null ? SetsKt.emptySet() : keys;
    }

    public final <T> T getAttribute(HttpClientEngineCapability<T> capability) {
        // Returns the value stored for this capability, or null when the map or the entry is
        // missing; the unchecked cast relies on the map holding a T for that key.
        Map map = (Map) this.attributes.getOrNull(HttpClientEngineCapabilityKt.getENGINE_CAPABILITIES_KEY());
        if (map != null) {
            return (T) map.get(capability);
        }
        return null;
    }

    public final Attributes getAttributes() {
        return this.attributes;
    }

    public final Set<HttpClientEngineCapability<?>> getAttributeKeys() {
        return this.attributeKeys;
    }

    public final OutgoingContent getBody() {
        return this.body;
    }

    public final Headers getHeaders() {
        return this.headers;
    }

    public final HttpMethod getMethod() {
        return this.method;
    }

    public final Job getJob() {
        return this.job;
    }

    public final Url getUrl() {
        return this.url;
    }

    /**
     * Shows only URL and method; headers, body and attributes are left out.
     */
    public String toString() {
        return "HttpRequestData(url=" + this.url + ", method=" + this.method + ')';
    }
}
