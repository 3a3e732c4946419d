/*
 * Translates a ConstraintSpec into fields of a ConstraintLayout.LayoutParams, changing the passed
 * params in place. A single-anchor link is dispatched first on the anchor's kind (horizontal,
 * absolute vertical, relative vertical or baseline). It is then dispatched on the constrained side
 * and on the anchor's own side, which together pick the margin fields and the one xToY target
 * field to write. The target id comes from ConstraintHelper.resolveId. A two-anchor link is split
 * into two single-anchor links through ConstraintFactory.create, each fed back into apply, after
 * which the pair's bias is stored. Calls accumulate, so a later spec on the same side overwrites
 * an earlier one.
 */
package app.constraint;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.constraint2.AbsoluteSide;
import app.constraint2.BaselineAnchor;
import app.constraint2.ConstraintAnchor;
import app.constraint2.ConstraintFactory;
import app.constraint2.ConstraintSpec;
import app.constraint2.HorizontalAnchor;
import app.constraint2.HorizontalSide;
import app.constraint2.MultiAnchorLink;
import app.constraint2.SingleAnchorLink;
import app.constraint2.TwoHorizontalAnchorsLink;
import app.constraint2.TwoVerticalAbsoluteAnchorsLink;
import app.constraint2.TwoVerticalAnchorsLink;
import app.constraint2.VerticalAbsoluteAnchor;
import app.constraint2.VerticalAnchor;
import app.constraint2.VerticalSide;
import app.display.Density;
import app.units.DimensionResolver;
import dynamic.context.DynamicContext;
import dynamic.context.DynamicContextKt;

import kotlin.NoWhenBranchMatchedException;

public abstract class ConstraintApplier {
    /**
     * Each path writes only the fields for the sides it handles and leaves every other field of
     * layoutParams as it was. The context supplies both the density used for pixel conversion and
     * the id lookup for the target.
     */
    public static final void apply(ConstraintLayout.LayoutParams layoutParams, DynamicContext context, ConstraintSpec spec) {
        if (spec instanceof SingleAnchorLink) {
            SingleAnchorLink link = (SingleAnchorLink) spec;
            Density density = context.getResourceContext();
            ConstraintAnchor anchor = link.getAnchor();
            // The anchor checks run in this order, and every path of each earlier branch returns.
            // An anchor that passes more than one instanceof test is therefore handled only by the
            // first matching branch.
            if (anchor instanceof HorizontalAnchor) {
                // The link's side is cast to the side family of its anchor. A side that is not a
                // HorizontalSide here fails with ClassCastException before any field is written.
                switch ((HorizontalSide) link.getSide()) {
                    case Top: {
                        // Margin and gone margin are written before the target is chosen, so they
                        // stay set even when the inner switch reaches its default and assigns no
                        // target.
                        layoutParams.topMargin = DimensionResolver.toPixels(density, link.getMargin());
                        layoutParams.goneTopMargin = DimensionResolver.toPixels(density, link.getGoneMargin());
                        // The anchor's side picks the field. For example, constraining Top to an
                        // anchor whose side is Bottom writes topToBottom, which places this view
                        // below the anchor view.
                        switch (((HorizontalAnchor) link.getAnchor()).getSide()) {
                            case Top: {
                                layoutParams.topToTop = ConstraintHelper.resolveId(link, context);
                                return;
                            }
                            case Bottom: {
                                layoutParams.topToBottom = ConstraintHelper.resolveId(link, context);
                                return;
                            }
                            default: {
                                return;
                            }
                        }
                    }
                    case Bottom: {
                        layoutParams.bottomMargin = DimensionResolver.toPixels(density, link.getMargin());
                        layoutParams.goneBottomMargin = DimensionResolver.toPixels(density, link.getGoneMargin());
                        switch (((HorizontalAnchor) link.getAnchor()).getSide()) {
                            case Top: {
                                layoutParams.bottomToTop = ConstraintHelper.resolveId(link, context);
                                return;
                            }
                            case Bottom: {
                                layoutParams.bottomToBottom = ConstraintHelper.resolveId(link, context);
                                return;
                            }
                            default: {
                                return;
                            }
                        }
                    }
                    default: {
                        return;
                    }
                }
            }
            // In this branch and in the relative branch below, an unmatched anchor side throws
            // NoWhenBranchMatchedException. The horizontal branch above simply returns instead.
            if (anchor instanceof VerticalAbsoluteAnchor) {
                switch ((AbsoluteSide) link.getSide()) {
                    case AbsoluteLeft: {
                        // No margin field is assigned directly here. A start-margin applier and an
                        // end-margin applier are both handed to selectByLayoutDirection, so the
                        // margin an absolute left side receives depends on what that call picks
                        // for the context.
                        DynamicContextKt.selectByLayoutDirection(context, new StartMarginApplier(layoutParams, link, density), new EndMarginApplier(layoutParams, link, density));
                        switch (((VerticalAbsoluteAnchor) link.getAnchor()).getSide()) {
                            case AbsoluteLeft: {
                                layoutParams.leftToLeft = ConstraintHelper.resolveId(link, context);
                                return;
                            }
                            case AbsoluteRight: {
                                layoutParams.leftToRight = ConstraintHelper.resolveId(link, context);
                                return;
                            }
                            default: {
                                throw new NoWhenBranchMatchedException();
                            }
                        }
                    }
                    case AbsoluteRight: {
                        // This mirrors the left case, with the two appliers passed in swapped
                        // order.
                        DynamicContextKt.selectByLayoutDirection(context, new EndMarginSetter(layoutParams, link, density), new StartMarginSetter(layoutParams, link, density));
                        switch (((VerticalAbsoluteAnchor) link.getAnchor()).getSide()) {
                            case AbsoluteLeft: {
                                layoutParams.rightToLeft = ConstraintHelper.resolveId(link, context);
                                return;
                            }
                            case AbsoluteRight: {
                                layoutParams.rightToRight = ConstraintHelper.resolveId(link, context);
                                return;
                            }
                            default: {
                                throw new NoWhenBranchMatchedException();
                            }
                        }
                    }
                    default: {
                        return;
                    }
                }
            }
            // Start and End write start/end margins and start/end targets, which ConstraintLayout
            // resolves against the layout direction when it lays out.
            if (anchor instanceof VerticalAnchor) {
                switch ((VerticalSide) link.getSide()) {
                    case Start: {
                        layoutParams.setMarginStart(DimensionResolver.toPixels(density, link.getMargin()));
                        layoutParams.goneStartMargin = DimensionResolver.toPixels(density, link.getGoneMargin());
                        switch (((VerticalAnchor) link.getAnchor()).getSide()) {
                            case Start: {
                                layoutParams.startToStart = ConstraintHelper.resolveId(link, context);
                                return;
                            }
                            case End: {
                                layoutParams.startToEnd = ConstraintHelper.resolveId(link, context);
                                return;
                            }
                            default: {
                                throw new NoWhenBranchMatchedException();
                            }
                        }
                    }
                    case End: {
                        layoutParams.setMarginEnd(DimensionResolver.toPixels(density, link.getMargin()));
                        layoutParams.goneEndMargin = DimensionResolver.toPixels(density, link.getGoneMargin());
                        switch (((VerticalAnchor) link.getAnchor()).getSide()) {
                            case Start: {
                                layoutParams.endToStart = ConstraintHelper.resolveId(link, context);
                                return;
                            }
                            case End: {
                                layoutParams.endToEnd = ConstraintHelper.resolveId(link, context);
                                return;
                            }
                            default: {
                                throw new NoWhenBranchMatchedException();
                            }
                        }
                    }
                    default: {
                        return;
                    }
                }
            }
            // Baseline alignment writes only the target id; the link's margin and gone margin are
            // not used on this path.
            if (anchor instanceof BaselineAnchor) {
                layoutParams.baselineToBaseline = ConstraintHelper.resolveId(link, context);
            }
        } else {
            // A spec that is neither a single link nor one of the three pair types checked below
            // leaves layoutParams unchanged.
            if (spec instanceof MultiAnchorLink) {
                MultiAnchorLink link = (MultiAnchorLink) spec;
                if (link instanceof TwoHorizontalAnchorsLink) {
                    TwoHorizontalAnchorsLink link2 = (TwoHorizontalAnchorsLink) link;
                    // Example: a vertical pair with bias 0.3 recurses twice. The first call sets
                    // topMargin, goneTopMargin and topToTop or topToBottom, according to its
                    // anchor's side. The second call sets the bottom fields, and then verticalBias
                    // becomes 0.3.
                    apply(layoutParams, context, ConstraintFactory.create(HorizontalSide.Companion.getTop(), link2.getTop(), link2.getTopMargin(), link2.getTopGoneMargin()));
                    apply(layoutParams, context, ConstraintFactory.create(HorizontalSide.Companion.getBottom(), link2.getBottom(), link2.getBottomMargin(), link2.getBottomGoneMargin()));
                    // The bias only takes effect in ConstraintLayout when both opposite sides are
                    // constrained, which the two calls above ensure.
                    layoutParams.verticalBias = link2.getBias();
                    return;
                }
                if (link instanceof TwoVerticalAbsoluteAnchorsLink) {
                    TwoVerticalAbsoluteAnchorsLink link3 = (TwoVerticalAbsoluteAnchorsLink) link;
                    apply(layoutParams, context, ConstraintFactory.create(AbsoluteSide.Companion.getAbsoluteLeft(), link3.getAbsoluteLeft(), link3.getAbsoluteLeftMargin(), link3.getAbsoluteLeftGoneMargin()));
                    apply(layoutParams, context, ConstraintFactory.create(AbsoluteSide.Companion.getAbsoluteRight(), link3.getAbsoluteRight(), link3.getAbsoluteRightMargin(), link3.getAbsoluteRightGoneMargin()));
                    // Both horizontal pair types write horizontalBias. Applying an absolute pair
                    // and a relative pair to the same params keeps only the bias of whichever was
                    // applied last.
                    layoutParams.horizontalBias = link3.getBias();
                    return;
                }
                if (link instanceof TwoVerticalAnchorsLink) {
                    TwoVerticalAnchorsLink link4 = (TwoVerticalAnchorsLink) link;
                    apply(layoutParams, context, ConstraintFactory.create(VerticalSide.Companion.getStart(), link4.getStart(), link4.getStartMargin(), link4.getStartGoneMargin()));
                    apply(layoutParams, context, ConstraintFactory.create(VerticalSide.Companion.getEnd(), link4.getEnd(), link4.getEndMargin(), link4.getEndGoneMargin()));
                    layoutParams.horizontalBias = link4.getBias();
                }
            }
        }
    }
}
