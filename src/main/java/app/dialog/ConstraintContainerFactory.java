/*
 * Creates an empty ConstraintLayout using the context of the receiver's container view, and
 * returns it without attaching it. When the spec asks for it, the layout animates its changes.
 */
package app.dialog;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dynamiccontent.entity.ConstraintLayout2;
import dynamic.context.DynamicContext;

public abstract class ConstraintContainerFactory {

    public static final View createContainer(DynamicContext receiver, ConstraintLayout2 spec) {
        Context context = receiver.getContainer().getView().getContext();
        ConstraintLayout layout = new ConstraintLayout(context);
        // A LayoutTransition animates children as they are added, removed or shown. Without
        // animateChanges, these changes happen at once.
        if (spec.getAnimateChanges()) {
            layout.setLayoutTransition(new LayoutTransition());
        }

        return (View) layout;
    }
}
