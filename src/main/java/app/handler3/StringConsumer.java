/*
 * Single-method callback that accepts a String message and returns nothing.
 */
package app.handler3;

public interface StringConsumer {
    void invoke(String message);
}
