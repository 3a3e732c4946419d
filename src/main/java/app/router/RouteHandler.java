package app.router;

// Referenced classes of package app.router:
//            NavigationHandler

public interface RouteHandler
    extends NavigationHandler
{
}
