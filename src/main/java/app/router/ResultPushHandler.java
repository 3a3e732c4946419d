package app.router;

// Referenced classes of package app.router:
//            ResultHandler

public interface ResultPushHandler
    extends ResultHandler
{
}
