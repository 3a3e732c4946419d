/*
 * Returns a new ArrayList of the connect modes whose services collection is non-empty, keeping
 * their order; the input list is not changed.
 */
package filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.model2.ConnectMode;

public abstract class NonEmptyFilter
{
    @NotNull
    public static final List<ConnectMode> filterNonEmpty(@NotNull List<ConnectMode> $this$filterNonEmpty)
    {
        Collection destination = new ArrayList();
        Iterator source = $this$filterNonEmpty.iterator();

        for (Iterator iterator = source; iterator.hasNext(); )
        {
            Object element = iterator.next();
            ConnectMode mode = (ConnectMode) element;
            // A null services value throws NullPointerException, so every mode must supply a
            // collection; for example, modes with 2, 0 and 1 services give the first and third.
            Collection services = (Collection) mode.getServices();
            boolean empty = services.isEmpty();

            if (!empty)
            {
                destination.add(element);
            }

        }

        return (List)destination;
    }
}
