/*
 * Animator that adds start and end inset dimensions to the base durations. Both are read once from
 * the view's resources as pixel values.
 */
package app.animation;

import android.content.res.Resources;
import android.view.View;

import app.styles.Dimens;

public class	InsetAnimator
extends BaseAnimator
{
	private final float	insetStart, insetEnd;

	public InsetAnimator(View view)
	{
		super(view);

		Resources resources = view.getResources();

		this.insetStart		= resources.getDimension(Dimens.insetStart);
		this.insetEnd		= resources.getDimension(Dimens.insetEnd);
	}
}
