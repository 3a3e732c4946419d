package app.router;

/**
 * Carries the BannerContent that a NavigationDispatcher routes on.
 */
public interface RequestHolder
{
    public abstract BannerContent getRequest();
}
