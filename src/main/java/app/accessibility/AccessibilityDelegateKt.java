/*
 * Attaches one accessibility action to a view by putting it into a fresh AccessibilityActionList
 * delegate, together with any actions that an earlier AccessibilityActionList on that view already
 * held.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.view.View;

import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import androidx.core.view.ViewCompat;

public abstract class AccessibilityDelegateKt
{
	public static void addAccessibilityAction(View view, Function2<View, AccessibilityNodeInfoCompat, Unit> action)
	{
		var oldDelegate = ViewCompat.getAccessibilityDelegate(view);

		// an existing action list is extended, any other delegate is replaced
		List<Function2<View, AccessibilityNodeInfoCompat, Unit>> actions;
		if(oldDelegate instanceof AccessibilityActionList)
			actions	= CollectionsKt.plus( ((AccessibilityActionList)oldDelegate).getActions(), action );
		else
			actions	= CollectionsKt.listOf(action);

		// A new delegate is set even when extending, because plus builds a new list; adding the
		// same action twice makes it run twice.
		ViewCompat.setAccessibilityDelegate(view, new AccessibilityActionList(actions));
	}
}
