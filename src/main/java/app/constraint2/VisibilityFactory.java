/*
 * Builds two-entry ListObservables of Visibility values. Each pairs its first value with the given
 * boolean param and its second value with IdentityTransform.
 */
package app.constraint2;

import app.transform.BooleanParam;
import app.transform.IdentityTransform;
import app.transform.IndexedItem;
import app.transform.ItemFactory;
import app.transform.ListObservable;

import kotlin.collections.CollectionsKt;

public abstract class VisibilityFactory {
    public static final ListObservable visibleOrInvisible(BooleanParam isInvisible) {
        // Invisible is listed first and bound to isInvisible; Visible is listed second and bound
        // to IdentityTransform.
        return new ListObservable(CollectionsKt.listOf(new IndexedItem[]{ItemFactory.indexed(Visibility.Invisible, isInvisible), ItemFactory.indexed(Visibility.Visible, IdentityTransform.INSTANCE)}));
    }

    public static final ListObservable visibleOrGone(BooleanParam isVisible) {
        return new ListObservable(CollectionsKt.listOf(new IndexedItem[]{ItemFactory.indexed(Visibility.Visible, isVisible), ItemFactory.indexed(Visibility.Gone, IdentityTransform.INSTANCE)}));
    }
}
