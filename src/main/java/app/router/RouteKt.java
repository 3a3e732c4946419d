/*
 * Helpers over PathEvent: screenSpec wraps a route string, and routeContains runs a case-sensitive
 * substring test on the spec's URI string.
 */
package app.router;

import kotlin.text.StringsKt;

import uri.Uri;

// Referenced classes of package app.router:
//            PathEvent

public abstract class RouteKt
{
    public static final PathEvent screenSpec(String route)
    {
        return new PathEvent(route);
    }

    public static final boolean routeContains(PathEvent spec, String partial)
    {
        // An empty path gives false even when partial is empty, although an empty substring would
        // otherwise match.
        String path = Uri.Companion.getStringOrEmpty(spec.getUri());
        return !path.isEmpty() && StringsKt.contains(path, partial, false);
    }
}
