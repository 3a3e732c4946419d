/*
 * Static factories for four request kinds: back, back with a result, pop-back and replace. Each
 * call builds a new object, except getDefaultHandler, which returns one shared back request aimed
 * at NoBannerContent.INSTANCE.
 */
package app.router;

import org.jetbrains.annotations.NotNull;

public abstract class NavigationActions
{
    private static final BackFrom.Regular defaultHandler = new BackFrom.Regular(NoBannerContent.INSTANCE);

    @NotNull
    public static final BackFrom.WithResult backWithResult(@NotNull Marker result, Object obj)
    {
        return new BackFrom.WithResult(result, obj);
    }

    @NotNull
    public static final ActionLogger popBackAction(@NotNull BannerContent request)
    {
        return new ActionLogger(request);
    }

    @NotNull
    public static final BackFrom.Regular getDefaultHandler()
    {
        return defaultHandler;
    }

    @NotNull
    public static final BannerContentWrapper replaceAction(@NotNull BannerContent request)
    {
        return new BannerContentWrapper(request);
    }
}
