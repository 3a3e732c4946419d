/*
 * Marker type over UnaryFunction; ServerQueryProcessor hands such queries to a Step to run against
 * the servers data store.
 */
package app.connection;

import app.functional.UnaryFunction;

public interface Query extends UnaryFunction {
}
