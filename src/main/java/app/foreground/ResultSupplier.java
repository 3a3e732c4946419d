/*
 * No-argument function type whose Holder, exposed as FACTORY, wraps a FlowSource in a new
 * SourceSupplier on every create call.
 */
package app.foreground;

import app.sources.FlowSource;

public interface ResultSupplier extends kotlin.jvm.functions.Function0 {
    public static final Holder FACTORY = Holder.INSTANCE;

    public static final class Holder {
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }

        public final ResultSupplier create(FlowSource flowSource) {
            return new SourceSupplier(flowSource);
        }
    }
}
