/*
 * Declares no members of its own and only extends v_2.
 */
package app.contract;

import analytics3.v_2;

public interface SubscriberContract
extends v_2 {}
