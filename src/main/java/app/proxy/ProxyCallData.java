package app.proxy;

import Bs.l_2;
import Bs.v_2;
import Bs.w_2;

import Ot.A_2;
import Ot.B0_2;

import io.ktor.utils.io.f_2;

import kotlin.coroutines.CoroutineContext;

/**
 * Snapshot of another response's fields with the body replaced; c0 points at the ProxyRequest.
 */
public final class ProxyCallData extends ys.c_2 {
      private final ProxyRequest owner ;

      private final A_2 job ;
      private final w_2 request ;
      private final v_2 response ;
      private final Ts.b_2 inbound ;
      private final Ts.b_2 outbound ;
      private final l_2 attributes ;
      private final CoroutineContext coroutineContext  ;
      private final  f_2 bodyChannel  ;

     public ProxyCallData(ProxyRequest proxyRequest , byte[] body, ys.c_2 response){
              this.owner= proxyRequest ;
               this.job= B0_2.b(null, 1, null);
              // Request, response, inbound, outbound and attributes are read once here and never
              // refreshed.
              this.request= response.f();
              this.response= response.g() ;
              this.inbound= response.c();
              this.outbound= response.d() ;
              this.attributes= response.a() ;
              // Adds this call's own job to the response's context.
              this.coroutineContext= response.getCoroutineContext().plus(job);
              // The body comes from the in-memory array, not from the given response.
              this.bodyChannel= io.ktor.utils.io.d_2.a(body);
     }

    @Override
    public l_2 a() {
        return attributes;
    }

    @Override
    public  f_2 b() {
        return bodyChannel;
    }

    @Override
    public Ts.b_2 c() {
        return inbound;
    }

    @Override
    public Ts.b_2 d() {
        return outbound;
    }

    @Override
    public w_2 f() {
        return request;
    }

    @Override
    public v_2 g() {
        return response;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }

    @Override
    public ProxyRequest c0() {
        return owner;
    }
    
}
