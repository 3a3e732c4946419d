package app.router;

// Referenced classes of package app.router:
//            PathEvent

public abstract class RouteKt
{
    public static final PathEvent screenSpec(String route)
    {
        return new PathEvent(route);
    }

    /**
     * Returns false when the destination has no route, without looking at partial.
     */
    public static final boolean routeContains(PathEvent spec, String partial)
    {
        String path = spec.getDestination().getRoute();
        return path != null && kotlin.text.r_2.P(path, partial, false, 2, null);
    }
}
