/*
 * Contract for any type that can supply its PathEvent screen specification.
 */
package app.router;

public interface RouteProvider
{
    public abstract PathEvent getScreenSpec();
}
