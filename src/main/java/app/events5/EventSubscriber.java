package app.events5;

/**
 * Callers register a MessageFunction through subscribe to receive events.
 */
public interface EventSubscriber {
    void subscribe(MessageFunction onEvent);
}
