package app.cmd;

import app.events5.MessageHandler;

/**
 * Marker type that adds no members to MessageHandler.
 */
public interface Effect extends MessageHandler {

    }
