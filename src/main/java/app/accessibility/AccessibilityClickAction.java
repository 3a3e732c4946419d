package app.accessibility;

import static android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/**
 * Adds a custom click action to the accessibility node info.
 *
 * This action dynamically provides a label for the click action
 * and automatically configures the clickable state based on the view's selection state.
 *
 * @param labelProvider A provider that returns the label for the click action.
 */
public final class AccessibilityClickAction implements Function2<View, AccessibilityNodeInfoCompat, Unit>
{
    private final Function0<? extends CharSequence> labelProvider;

    public AccessibilityClickAction(Function0<? extends CharSequence> labelProvider)
    {
        this.labelProvider = labelProvider;
    }

	@Override
	public Unit invoke(View view, AccessibilityNodeInfoCompat info)
	{
		applyAccessibility(view, info);
		// Function2 needs a return value; Unit.INSTANCE is returned every time.
		return Unit.INSTANCE;
	}

	/**
	 * A selected view is reported as not clickable and gets no click action. A disabled,
	 * unselected view stays clickable but gets no labeled action.
	 */
	public void applyAccessibility(View view, AccessibilityNodeInfoCompat info)
	{
        // Mark the node as clickable if it is not selected
        info.setClickable(!view.isSelected());

        // Add a click action with the provided label
        if(view.isEnabled() && !view.isSelected())
        {
            // The label provider runs on every node initialization, so the label follows current
            // state.
            info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(ACTION_CLICK, labelProvider.invoke()));
        }
    }
}
