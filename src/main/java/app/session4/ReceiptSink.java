/*
 * Narrows MessageHandler to an Object second type, adding no members.
 */
package app.session4;

import app.events5.MessageHandler;

public interface ReceiptSink<C> extends MessageHandler<C, Object> {
}
