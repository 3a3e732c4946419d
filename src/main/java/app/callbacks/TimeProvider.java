/*
 * Reads a time as a long through getTimeMillis, its only method.
 */
package app.callbacks;

public interface TimeProvider {
   long getTimeMillis();
}
