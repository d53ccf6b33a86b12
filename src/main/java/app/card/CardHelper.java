/*
 * Keeps a host's RoundRectDrawable background and the host's shadow padding in step. The getters
 * read radius and padding straight from the drawable. setRadius copies the new radius and the
 * host's two flags into the drawable, then sets padding on the host. The host must be a CardView
 * and its background a RoundRectDrawable, or the casts throw ClassCastException.
 */
package app.card;

import com.dradenix.cardView.CardView;

public class CardHelper implements CardImpl
{

	public CardHelper()
	{
	}

	public float getRadius(CardBackgroundHost cardbackgroundhost)
	{
		return ((RoundRectDrawable)cardbackgroundhost.getBackground()).radius;
	}

	public float getPadding(CardBackgroundHost cardbackgroundhost)
	{
		return ((RoundRectDrawable)cardbackgroundhost.getBackground()).padding;
	}

	public void setRadius(CardBackgroundHost cardbackgroundhost, float radius)
	{
		RoundRectDrawable roundrectdrawable = (RoundRectDrawable)cardbackgroundhost.getBackground();
		boolean useCompatPadding = cardbackgroundhost.getUseCompatPadding();
		boolean preventCornerOverlap = cardbackgroundhost.getPreventCornerOverlap();
		// Bounds are recomputed and the drawable redrawn only when the radius or either flag
		// differs from what the drawable already holds.
		if(radius != roundrectdrawable.radius || roundrectdrawable.compatPadding != useCompatPadding || roundrectdrawable.preventOverlap != preventCornerOverlap)
		{
			roundrectdrawable.radius = radius;
			roundrectdrawable.compatPadding = useCompatPadding;
			roundrectdrawable.preventOverlap = preventCornerOverlap;
			roundrectdrawable.updateBounds(null);
			roundrectdrawable.invalidateSelf();
		}
        if (!cardbackgroundhost.getUseCompatPadding())
        {
            ((CardView)cardbackgroundhost).setShadowPadding(0, 0, 0, 0);
            return;
        } else {
			// The first value is the drawable's radius and the second its padding. Example: with
			// radius 4, padding 8 and overlap prevention, horizontal padding is ceil(4 + 0.293 ×
			// 8) = 7 and vertical padding is ceil(6 + 2.34) = 9.
			final float getElevation = this.getRadius(cardbackgroundhost);
			final float getRadius = this.getPadding(cardbackgroundhost);
			final int hpadding = (int) Math.ceil(ShadowMath.calcHorizontalPadding(getElevation, getRadius, cardbackgroundhost.getPreventCornerOverlap()));
			final int vpadding = (int) Math.ceil(ShadowMath.calcVerticalPadding(getElevation, getRadius, cardbackgroundhost.getPreventCornerOverlap()));
			((CardView)cardbackgroundhost).setShadowPadding(hpadding, vpadding, hpadding, vpadding);
        }
	}
}
