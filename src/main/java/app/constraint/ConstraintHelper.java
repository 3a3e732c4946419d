/*
 * Resolves the view id a single-anchor link targets by passing the anchor's ref to getOrCreateId
 * on the context's ref factory.
 */
package app.constraint;

import app.constraint2.SingleAnchorLink;
import dynamic.context.DynamicContext;

public abstract class ConstraintHelper {
    public static final int resolveId(SingleAnchorLink $this$resolveId, DynamicContext context) {
        return ConstraintHelper.resolveIdInternal(context, $this$resolveId);
    }

    private static final int resolveIdInternal(DynamicContext dynamicContext, SingleAnchorLink singleAnchorLink) {
        return dynamicContext.getRefFactory().getOrCreateId(singleAnchorLink.getAnchor().getRef());
    }
}
