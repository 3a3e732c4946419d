/*
 * Implements ws.b_2 by forwarding method, headers, coroutine context, URL and k() to the wrapped
 * request. c0 reports the ProxyRequest given at construction instead.
 */
package app.proxy;

import io.ktor.http.Headers;
import io.ktor.http.HttpMethod;
import io.ktor.http.Url;

import kotlin.coroutines.CoroutineContext;

public final class DelegatingRequest implements ws.b_2 {
    private final ProxyRequest owner ;
    private final ws.b_2 delegate ;

       public DelegatingRequest(ProxyRequest arg, ws.b_2 requestData){
           owner=arg ;
           delegate=requestData ;
       }

    @Override
    public HttpMethod Z() {
        return delegate.Z();
    }

    @Override
    public Headers a() {
        return delegate.a();
    }

    @Override
    public ProxyRequest c0() {
        // Returns the ProxyRequest that owns the in-memory body, not anything from the delegate.
        return owner;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return delegate.getCoroutineContext();
    }

    @Override
    public Url getUrl() {
        return delegate.getUrl();
    }

    @Override
    public Qs.b_2 k() {
        return delegate.k();
    }
   
}
