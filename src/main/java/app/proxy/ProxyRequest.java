/*
 * Attaches a DelegatingRequest and a ProxyCallData that both point back to this call. g builds a
 * new channel over the stored body each time.
 */
package app.proxy;

import kotlin.coroutines.Continuation;

// A call whose response body has already been read into memory.
public final class ProxyRequest extends ms.a_2 {
         private final byte[] body ;
         private final boolean initialized  ;
         public ProxyRequest(ls.a_2 client, ws.b_2 requestData, ys.c_2 response, byte[] body){
             super(client);
             this.body=body ;
             i(new DelegatingRequest(this, requestData));
             j(new ProxyCallData(this, body, response));
            // Set after i and j have run, so b() reports true only once both parts are attached.
            this.initialized =true  ;

         }
    @Override
    protected boolean b(){
        return initialized ;
    }

    @Override
    protected Object g(Continuation continuation) {
        return io.ktor.utils.io.d_2.a(body);
    }

    }
