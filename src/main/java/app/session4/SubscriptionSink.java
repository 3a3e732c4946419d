/*
 * Like ReceiptSink, narrows MessageHandler to an Object second type without new members.
 */
package app.session4;

import app.events5.MessageHandler;

public interface SubscriptionSink<C> extends MessageHandler<C, Object> {
}
