/*
 * Adds a ConstraintLayout barrier described by a Barrier2 spec to the receiver's container. The
 * spec's ref and element refs become view ids through the receiver's ref factory. Its direction
 * becomes Barrier's integer type, and its margin is resolved to pixels. Every referenced view must
 * already be present in the container. Otherwise the barrier is not added and an
 * IllegalStateException is thrown.
 */
package app.dialog;

import android.view.View;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.dynamiccontent.entity.Barrier2;
import kotlin.collections.CollectionsKt;
import app.constraint2.ConstraintRef;
import dynamic.context.DynamicContext;
import kotlin.NoWhenBranchMatchedException;
import app.units.DimensionResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class BarrierFactory {

    public static final void addBarrier(DynamicContext receiver, Barrier2 spec) {
        View view = receiver.getContainer().getView();
        // Barriers only work inside a ConstraintLayout, so any other container is rejected at the
        // end with IllegalArgumentException.
        if (view instanceof ConstraintLayout) {
            Barrier barrier = new Barrier(((ConstraintLayout) view).getContext());
            // The barrier's own id comes from the same ref-to-id mapping used for the element ids
            // below.
            barrier.setId(receiver.getRefFactory().getViewId(spec.getRef()));
            byte barrierType;
            // Maps each spec direction to the integer type that Barrier.setType expects. A
            // direction with no case throws NoWhenBranchMatchedException.
            switch (spec.getType()) {
                case Top:
                    barrierType = 2;
                    break;
                case Bottom:
                    barrierType = 3;
                    break;
                case Start:
                    barrierType = 5;
                    break;
                case End:
                    barrierType = 6;
                    break;
                case AbsoluteLeft:
                    barrierType = 0;
                    break;
                case AbsoluteRight:
                    barrierType = 1;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            barrier.setType(barrierType);
            Iterable elements = spec.getElements();
            // Sizes the list to the element count when elements is a Collection, and to 10
            // otherwise.
            Collection viewIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(elements, 10));
            Iterator iterator = elements.iterator();

            while (iterator.hasNext()) {
                ConstraintRef element = (ConstraintRef) iterator.next();
                String refId = element.getRefId();
                viewIds.add(receiver.getRefFactory().getViewId(refId));
            }

            List<Integer> ids = (List) viewIds;

            // Checks each id against the current children, so referenced views must be added
            // before the barrier. The first missing id stops the loop.
            for (Object item : ids) {
                int id = ((Number) item).intValue();
                if (receiver.getContainer().getView().findViewById(id) == null) {
                    // The message describes the barrier's own ref, not the element whose view is
                    // missing.
                    String describe = ConstraintRef.describeRef(spec.getRef());
                    throw new IllegalStateException(("Can't find view with id " + describe).toString());
                }
            }

            // Ids are passed in element order after the checks pass, so a failed check leaves the
            // container unchanged.
            barrier.setReferencedIds(CollectionsKt.toIntArray(ids));
            // The spec margin is converted to pixels through the receiver's resource context
            // before the barrier is attached.
            barrier.setMargin(DimensionResolver.toPixels(receiver.getResourceContext(), spec.getMargin()));
            ((ConstraintLayout) view).addView(barrier);
        } else {
            throw new IllegalArgumentException("Barrier can be added only to `ConstraintLayout`");
        }
    }
}
