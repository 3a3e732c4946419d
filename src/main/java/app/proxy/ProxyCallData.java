/*
 * Response data for a ProxyRequest. The constructor copies status code, protocol version, the two
 * Ts.b_2 values and headers from the given ys.c_2 response. The body comes from the in-memory byte
 * array through its own ByteReadChannel, not from the original response. c0 returns the owning
 * ProxyRequest.
 */
package app.proxy;

import io.ktor.http.Headers;
import io.ktor.http.HttpProtocolVersion;
import io.ktor.http.HttpStatusCode;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;

import io.ktor.utils.io.ByteReadChannel;

import kotlin.coroutines.CoroutineContext;

public final class ProxyCallData extends ys.c_2 {
      private final ProxyRequest owner ;

      private final CompletableJob job ;
      /**
       * request holds the HttpStatusCode from response.f(), response holds the HttpProtocolVersion
       * from g(), and attributes holds the Headers from a(). The getters here return them under
       * those same letters.
       */
      private final HttpStatusCode request ;
      private final HttpProtocolVersion response ;
      private final Ts.b_2 inbound ;
      private final Ts.b_2 outbound ;
      private final Headers attributes ;
      private final CoroutineContext coroutineContext  ;
      private final  ByteReadChannel bodyChannel  ;

     public ProxyCallData(ProxyRequest proxyRequest , byte[] body, ys.c_2 response){
              this.owner= proxyRequest ;
               // A Job with no parent. Adding it to the response context below replaces any Job
               // already in that context, because CoroutineContext.plus keeps one element per key.
               this.job= JobKt.Job(null);
              this.request= response.f();
              this.response= response.g() ;
              this.inbound= response.c();
              this.outbound= response.d() ;
              this.attributes= response.a() ;
              this.coroutineContext= response.getCoroutineContext().plus(job);
              // Built once, so b() returns this same channel on every call. ProxyRequest.g builds
              // a new channel per call.
              this.bodyChannel= io.ktor.utils.io.d_2.a(body);
     }

    @Override
    public Headers a() {
        return attributes;
    }

    @Override
    public  ByteReadChannel b() {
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
    public HttpStatusCode f() {
        return request;
    }

    @Override
    public HttpProtocolVersion g() {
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
