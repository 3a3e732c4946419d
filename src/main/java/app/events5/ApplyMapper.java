package app.events5;

import velvevio.Flow3;

import kotlin.jvm.functions.Function1;

public final class ApplyMapper implements Function1 {
    final private BindingResult handler;

    public ApplyMapper(BindingResult handler) {
        this.handler = handler;
    }

    public Flow3 apply(MessageHandler message) {
        return (Flow3) message.handle(handler);
    }

    /**
     * Elements that are not a MessageHandler throw ClassCastException, and the handler's result
     * must be a Flow3.
     */
    @Override public Object invoke(Object element) {
        return apply((MessageHandler) element);
    }
}
