package app.cmd;

import app.events5.MessageHandler;

/**
 * Marker type that adds no members to MessageHandler: a command that runs with the context C.
 */
public interface Effect<C> extends MessageHandler<C, Object> {

    }
