package app.dynamiccontent2;

import app.router.PathEvent;
import app.router.RouteKt;

import kotlin.text.StringsKt;

import uri.Uri;

public abstract class DynamicContentKt {
    public static final Uri toPath(DynamicContentScreen $this$toPath) {
        // The prefix is followed by the content's full URI string.
        return Uri.Companion.parse("/dynamic_content/" + Uri.Companion.toStringFull($this$toPath.getContent()));
    }

    public static final boolean isDynamicContent(PathEvent $this$isDynamicContent) {
        // Matches any route containing the prefix, not only routes that start with it.
        return RouteKt.routeContains($this$isDynamicContent, "/dynamic_content/");
    }

    /**
     * Wraps the path built by toPath in a navigation event.
     */
    public static final PathEvent toUri(DynamicContentScreen $this$toUri) {
        Uri path = toPath($this$toUri);

        return new PathEvent(path);
    }

    public static final DynamicContentScreen toDynamicContentId(PathEvent $this$toDynamicContentId) {
        // Passes the event URI text, the prefix and an empty string to StringsKt.substringAfter, then parses the
        // result as the content URI.
        return new DynamicContentScreen(Uri.Companion.parse(StringsKt.substringAfter(Uri.Companion.toStringFull($this$toDynamicContentId.getUri()), "/dynamic_content/", "")));
    }
}
