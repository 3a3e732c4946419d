package app.foreground;

import app.sources.FlowSource;
import kotlinx.coroutines.flow.StateFlow;

public final class SourceSupplier implements ResultSupplier {
    private final FlowSource source;

    public SourceSupplier(FlowSource source) {
        this.source = source;
    }

    /**
     * Nothing is cached here; each invoke asks the source for its flow again.
     */
    @Override // kotlin.jvm.functions.Function0
    public StateFlow invoke() {
        return this.source.getFlow();
    }
}
