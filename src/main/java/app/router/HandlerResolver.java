/*
 * Picks the dispatcher for a request from an ordered list of bindings. The first binding whose
 * KClass accepts the request's runtime type and whose predicate returns true wins, and its handler
 * is returned. If nothing matches, or the matching binding has a null handler, the method throws
 * IllegalArgumentException rather than returning null.
 */
package app.router;

import java.util.Iterator;
import java.util.List;

import kotlin.reflect.KClass;

import org.jetbrains.annotations.NotNull;

public abstract class HandlerResolver
{
    @NotNull
    public static final NavigationDispatcher resolve(@NotNull List<HandlerBinding> bindings, @NotNull BannerContent request)
    {
        HandlerBinding first = null;
        Iterator iterator = bindings.iterator();
        // Order matters: the scan stops at the first full match, so an earlier binding shadows a
        // later one that would also accept the request.
        for (Iterator iterator2 = iterator; iterator2.hasNext();)
        {
            Object item = iterator2.next();
            HandlerBinding binding = (HandlerBinding)item;

            KClass kClass = binding.getKClass();

            boolean isInstance = kClass.isInstance(request);
            if (isInstance)
            {
                // The predicate runs only after the type check passes, so it may assume the
                // request has the bound type; its Boolean result is unboxed, so a null return
                // throws.
                boolean accepted = (Boolean)binding.getPredicate().invoke(request);
                if (accepted)
                {
                    first = binding;
                    break;
                }
            }
        }
        NavigationDispatcher handler = (first != null ? first.getHandler() : null);

        if (handler == null)
        {
            Object message = "Direction handler for " + request + " is not available. Did you forget to initialize it?";

            String text = message.toString();
            throw new IllegalArgumentException(text);
        }

        return handler;
    }
}
