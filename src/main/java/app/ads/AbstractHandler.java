/*
 * Abstract base that only marks subclasses as Marker implementations, adding no members.
 */
package app.ads;

import app.router.Marker;

public abstract class AbstractHandler implements Marker {
}
