package publisher

/**
 * Publishes a session's events to the dynamic content (the subscription and receipt sinks' publishers).
 */
interface SharedFlowPublisher
