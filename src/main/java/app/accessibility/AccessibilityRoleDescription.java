package app.accessibility;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import semantics.Role;

import android.view.View;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/**
 * Accessibility action that sets the className based on the provided {@link Role}.
 * A tab only gets a role description instead of a className.
 *
 * @param role The semantic role describing the element, see {@link Role}.
 */
public final class AccessibilityRoleDescription implements Function2<View, AccessibilityNodeInfoCompat, Unit>
{
    private final Role role;

    public AccessibilityRoleDescription(Role role)
    {
        this.role = role;
    }

	@Override
	public Unit invoke(View view, AccessibilityNodeInfoCompat info)
	{
		applyClassName(view, info);
		return Unit.INSTANCE;
	}

	public void applyClassName(View view, AccessibilityNodeInfoCompat info)
	{
        if(role == Role.Tab)
		{
			// The description is a fixed English word, not a localized resource.
			info.setRoleDescription("Tab");
			return;	// return without setting a className at all
		}

		String className	= null;
		// Class names are those of standard Android widgets, so the node reports the matching
		// control type.
		switch(role)
		{
			case Button:	className	= "android.widget.Button";		break;
			case Checkbox:	className	= "android.widget.CheckBox";	break;
			case Switch:	className	= "android.widget.Switch";		break;
			case RadioButton:
							className	= "android.widget.RadioButton";	break;
			case Image:		className	= "android.widget.ImageView";	break;
			// Any other role passes null as the class name.
			default:		className	= null;							break;
		}

        info.setClassName(className);
	}
}
