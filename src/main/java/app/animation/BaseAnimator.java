/*
 * Base for view animators. It holds the animated view, a fixed path interpolator and three
 * durations that are read from the view's theme when it is constructed.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.animation.PathInterpolator;

import app.styles.ThemeAttrs;

public abstract class BaseAnimator
{
	protected final View	view;

	private final TimeInterpolator	interpolator	= new PathInterpolator(0.1f, 0.1f, 0f, 1f);

	protected final int	shortDuration;
	protected final int	mediumDuration;
	protected final int	longDuration;

	public	BaseAnimator(View view)
	{
		this.view	= view;
		// The durations are resolved against the view's own context, so they follow the theme that
		// the view was created with.
		var context	= view.getContext();

		longDuration	= ThemeResolver.resolveDuration(context, ThemeAttrs.longDuration, 300);
		mediumDuration	= ThemeResolver.resolveDuration(context, ThemeAttrs.mediumDuration, 150);
		shortDuration	= ThemeResolver.resolveDuration(context, ThemeAttrs.shortDuration, 100);
	}
}
