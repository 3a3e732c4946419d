package app.events5;

import kotlinx.coroutines.flow.Flow;

import kotlin.jvm.functions.Function1;

public final class ApplyMapper implements Function1 {
    final private BindingResult handler;

    public ApplyMapper(BindingResult handler) {
        this.handler = handler;
    }

    public Flow apply(MessageHandler message) {
        return (Flow) message.handle(handler);
    }

    /**
     * Elements that are not a MessageHandler throw ClassCastException, and the handler's result
     * must be a Flow.
     */
    @Override public Object invoke(Object element) {
        return apply((MessageHandler) element);
    }
}
