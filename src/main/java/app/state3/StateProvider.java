package app.state3;

import velvevio.Flow2;

/**
 * Supplies a Flow2 that consumers collect for updates.
 */
public interface StateProvider {
    Flow2 getFlow();
}
