package app.ads7;

import androidx.lifecycle.Lifecycle;

import app.activities.ActivityProvider;

import app.flow5.BackpressureMode;

import kotlinx.coroutines.flow.Flow;

public interface AdInvoker {
    Flow execute(Lifecycle.State lifecycle, BackpressureMode backpressure);

     final class AdInvokerFactory {
        private AdInvokerFactory() {
        }
        public final AdInvoker create(ActivityProvider provider, AdLoader2 source) {
            // provider.get() is called once, when the invoker is created, not on each execute.
            return new ActivityInitFlowProvider(provider.getActivityFlow(), source);
        }
        static final AdInvokerFactory instance = new AdInvokerFactory();
    }

    abstract class AdInvokerDefaults {
        public static Flow execute$default(AdInvoker invoker, Lifecycle.State lifecycle, BackpressureMode backpressure, int mask, Object marker) {
            // A non-null marker means a super call, which cannot use default arguments.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invoke");
            }

            // Omitted arguments default to RESUMED for lifecycle and IgnoreMode for backpressure.
            if ((mask & 1) != 0) {
                lifecycle = Lifecycle.State.RESUMED;
            }

            if ((mask & 2) != 0) {
                backpressure = (BackpressureMode) BackpressureMode.IgnoreMode.INSTANCE;
            }

            return invoker.execute(lifecycle, backpressure);
        }
    }

    public static final AdInvokerFactory factory = AdInvokerFactory.instance;
}
