/*
 * Delegate that lets the platform fill in a node's info first and then runs each stored action on
 * the same view and node, in list order. It keeps the list it is given, so adding an action means
 * building a new delegate with a longer list.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.view.View;

import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import androidx.core.view.AccessibilityDelegateCompat;

/**
 * Accessibility delegate that initializes a view's node info
 * and then applies a list of actions to it.
 */
public final class AccessibilityActionList
extends AccessibilityDelegateCompat
{
    private final List<Function2<View, AccessibilityNodeInfoCompat, Unit>> actions;

    public AccessibilityActionList(List<Function2<View, AccessibilityNodeInfoCompat, Unit>> actions)
    {
        this.actions = actions;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info)
    {
        // This runs first so that the actions can change or add to the default node info.
        super.onInitializeAccessibilityNodeInfo(view, info);

        for(var action : actions)
        {
            action.invoke(view, info);
        }
    }

	public List<Function2<View, AccessibilityNodeInfoCompat, Unit>>	getActions()	{ return actions; }
}
