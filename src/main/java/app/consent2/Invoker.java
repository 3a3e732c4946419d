/*
 * Suspending action that takes a string and resumes with a kotlin.Result of Unit, so failures
 * travel in the result. The singleton Factory builds a ConsentHandler, passing the deeplink source
 * before the Provider although create takes them the other way round. InvokeDefaults gives callers
 * a default-argument path that forwards to invoke.
 */
package app.consent2;

import advertising.ConsentFlowProvider;

import app.subscription3.DeeplinkSource;

import kotlin.coroutines.Continuation;

public interface Invoker {
    public static final Invoker.Factory factory = Invoker.Factory.instance;

    Object invoke(String str, Continuation<? super kotlin.Result<kotlin.Unit>> continuation);

    final class Factory {
        static final Factory instance = new Factory();

        private Factory() {
        }

        public final Invoker create(Handler2 handler2, ConsentFlowProvider consentFlowProvider, Provider provider, DeeplinkSource deeplinkSource) {
            return new ConsentHandler(handler2, consentFlowProvider, deeplinkSource, provider);
        }
    }

    abstract class InvokeDefaults {
        // Uses an empty string when bit 1 of the mask is set.
        public static Object invoke2(Invoker thisInvoker, String str, Continuation continuation, int i, Object obj) {
            // Any non-null last argument is refused with UnsupportedOperationException before
            // invoke runs.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invoke-gIAlu-s");
            } else {
                return thisInvoker.invoke(((i & 1) != 0) ? "" : str, continuation);
            }
        }
    }
}
