package app.proxy;

import Bs.M_2;
import Bs.l_2;
import Bs.u_2;

import kotlin.coroutines.CoroutineContext;

/**
 * Forwards every member to delegate except c0, which returns the owning ProxyRequest.
 */
public final class DelegatingRequest implements ws.b_2 {
    private final ProxyRequest owner ;
    private final ws.b_2 delegate ;

       public DelegatingRequest(ProxyRequest arg, ws.b_2 requestData){
           owner=arg ;
           delegate=requestData ;
       }

    @Override
    public u_2 Z() {
        return delegate.Z();
    }

    @Override
    public l_2 a() {
        return delegate.a();
    }

    @Override
    public ProxyRequest c0() {
        // Returns the wrapper's owner rather than the delegate's, so callers see the ProxyRequest.
        return owner;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return delegate.getCoroutineContext();
    }

    @Override
    public M_2 getUrl() {
        return delegate.getUrl();
    }

    @Override
    public Qs.b_2 k() {
        return delegate.k();
    }
   
}
