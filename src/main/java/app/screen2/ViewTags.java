/*
 * Attaches a Paint and a DynamicContext to a View as keyed tags, with ids from LayoutIds as keys,
 * and reads them back by casting whatever is stored there. The getters return null when no tag was
 * set; requireDynamicContext throws IllegalArgumentException naming the view instead, so
 * setDynamicContext must run on that view first.
 */
package app.screen2;

import dynamic.context.DynamicContext;

import app.res3.LayoutIds;

import android.graphics.Paint;
import android.view.View;

public abstract class ViewTags {

    public static final Paint getPaint(View view) {
        return (Paint) view.getTag(LayoutIds.paintTag);
    }

    public static final DynamicContext getDynamicContext(View view) {
        return (DynamicContext) view.getTag(LayoutIds.dynamicContext);
    }

    public static final DynamicContext requireDynamicContext(View view) {
        DynamicContext context = getDynamicContext(view);
        if (context != null) {
            return context;
        }
        String msg = "DynamicContext is not specified for " + view;
        throw new IllegalArgumentException(msg.toString());
    }

    public static final void setPaint(View view, Paint paint) {
        view.setTag(LayoutIds.paintTag, paint);
    }

    public static final void setDynamicContext(View view, DynamicContext context) {
        view.setTag(LayoutIds.dynamicContext, context);
    }
}
