package app.accessibility;

import nodeinfo.CheckPermissionResultCmd;

import android.view.View;

import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import viewcompat.NodeInfoDelegate;

/**
 * Accessibility delegate that initializes a view's node info
 * and then applies a list of actions to it.
 */
public final class AccessibilityActionList
extends NodeInfoDelegate
{
    private final List<Function2<View, CheckPermissionResultCmd, Unit>> actions;

    public AccessibilityActionList(List<Function2<View, CheckPermissionResultCmd, Unit>> actions)
    {
        this.actions = actions;
    }

    @Override
    public void initializeNodeInfo(View view, CheckPermissionResultCmd info)
    {
        // Default initialization runs first, so the actions adjust an already populated node.
        super.initializeNodeInfo(view, info);

        // Actions run in list order, so a later action can override what an earlier one set.
        for(var action : actions)
        {
            action.invoke(view, info);
        }
    }

	public List<Function2<View, CheckPermissionResultCmd, Unit>>	getActions()	{ return actions; }
}
