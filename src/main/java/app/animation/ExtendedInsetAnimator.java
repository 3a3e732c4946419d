/*
 * Animator that adds three inset dimensions to the base durations: start, end and offset. All
 * three are read from the view's resources once and converted to pixels by getDimension.
 */
package app.animation;

import android.content.res.Resources;
import android.view.View;

import app.styles.Dimens;

public class ExtendedInsetAnimator
extends BaseAnimator
{
	private final float	insetStart, insetEnd, insetOffset;

	public ExtendedInsetAnimator(View view)
	{
		super(view);

		Resources resources	= view.getResources();

		this.insetStart		= resources.getDimension(Dimens.extendedInsetStart);
		this.insetEnd		= resources.getDimension(Dimens.extendedInsetEnd);
		this.insetOffset	= resources.getDimension(Dimens.extendedInsetOffset);
	}
}
