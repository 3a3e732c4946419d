package app.accessibility;

import nodeinfo.CheckPermissionResultCmd;

import android.view.View;

import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import viewcompat.ViewHelper;

public abstract class AccessibilityDelegateKt
{
	public static void addAccessibilityAction(View view, Function2<View, CheckPermissionResultCmd, Unit> action)
	{
		var oldDelegate = ViewHelper.getDelegate(view);

		// an existing action list is extended, any other delegate is replaced
		List<Function2<View, CheckPermissionResultCmd, Unit>> actions;
		if(oldDelegate instanceof AccessibilityActionList)
			actions	= CollectionsKt.plus( ((AccessibilityActionList)oldDelegate).getActions(), action );
		else
			actions	= CollectionsKt.listOf(action);

		// A new delegate is installed on every call and nothing removes duplicates, so adding the
		// same action twice applies it twice.
		ViewHelper.setDelegate(view, new AccessibilityActionList(actions));
	}
}
