package app.http.client;

import app.content.Content;
import attributes.Attributes;
import kotlin.collections.SetsKt;
import concurrency.PrefetchJob;
import capabilities.Capability;
import capabilities.CapabilityAttributes;
import http.core.Headers;
import http.core.RequestMethod;
import http.core.Url;

import java.util.Map;
import java.util.Set;

public final class HttpRequestData {
    private final Attributes attributes;
    private final Set<Capability<?>> attributeKeys;
    private final Content body;
    private final Headers headers;
    private final PrefetchJob job;
    private final RequestMethod method;
    private final Url url;

    public HttpRequestData(Url url, RequestMethod method, Headers headers, Content content, PrefetchJob prefetchJob, Attributes attributes) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = content;
        this.job = prefetchJob;
        this.attributes = attributes;
        // Capabilities are stored as a single map under one attribute key. A missing map means the
        // request has no capabilities.
        Map map = (Map) attributes.getOrNull(CapabilityAttributes.getCapabilitiesKey());
        Set<Capability<?>> keys = map != null ? map.keySet() : null;
        // Never null: falls back to an empty set. Computed once here, while getAttribute re-reads
        // the map on every call.
        this.attributeKeys = keys == null ? SetsKt.emptySet() : keys;
    }

    public final <T> T getAttribute(Capability<T> capability) {
        Map map = (Map) this.attributes.getOrNull(CapabilityAttributes.getCapabilitiesKey());
        if (map != null) {
            // Unchecked cast. Returns null when the capability is absent or no map exists.
            return (T) map.get(capability);
        }
        return null;
    }

    public final Attributes getAttributes() {
        return this.attributes;
    }

    public final Set<Capability<?>> getAttributeKeys() {
        return this.attributeKeys;
    }

    public final Content getBody() {
        return this.body;
    }

    public final Headers getHeaders() {
        return this.headers;
    }

    public final RequestMethod getMethod() {
        return this.method;
    }

    public final PrefetchJob getJob() {
        return this.job;
    }

    public final Url getUrl() {
        return this.url;
    }

    /**
     * Leaves out headers and body.
     */
    public String toString() {
        return "HttpRequestData(url=" + this.url + ", method=" + this.method + ')';
    }
}
