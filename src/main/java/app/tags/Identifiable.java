/*
 * Anything that exposes a String identifier through getId.
 */
package app.tags;

public interface Identifiable {
   String getId();
}
