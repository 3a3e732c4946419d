package app.events5;

import kotlinx.coroutines.flow.Flow;

import kotlin.jvm.functions.Function1;

public final class ApplyMapper implements Function1<Action2, Flow<MessageFunction<?>>> {
    final private BindingResult handler;

    public ApplyMapper(BindingResult handler) {
        this.handler = handler;
    }

    @SuppressWarnings("unchecked")
    public Flow<MessageFunction<?>> apply(MessageHandler message) {
        return (Flow<MessageFunction<?>>) message.handle(handler);
    }

    /**
     * Elements that are not a MessageHandler throw ClassCastException, and the handler's result
     * must be a Flow.
     */
    @Override public Flow<MessageFunction<?>> invoke(Action2 element) {
        return apply((MessageHandler) element);
    }
}
