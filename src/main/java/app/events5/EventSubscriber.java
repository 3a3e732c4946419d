package app.events5;

/**
 * Receives messages; the store reduces each accepted message in order.
 */
public interface EventSubscriber {
    void accept(MessageFunction<?> message);
}
