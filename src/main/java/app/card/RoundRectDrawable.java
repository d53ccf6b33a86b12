/*
 * Fills a rounded rectangle in one colour, with the corners rounded by the padding field rather
 * than by radius. rectF and bounds mirror the drawable's bounds. When compatPadding is set, both
 * are shrunk by ShadowMath's paddings, so drawing and the outline both use the inset shape.
 */
package app.card;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable
{

	public float radius;
	public final Paint paint;
	public final RectF rectF;
    public float padding;
    public boolean compatPadding = false, preventOverlap = true;
	public final Rect bounds;
	public RoundRectDrawable(int color, float padding)
	{
		this.padding = padding;
		paint = new Paint(5);
		paint.setColor(color);
		rectF = new RectF();
		bounds = new Rect();
	}

	@Override
	public void draw(Canvas canvas)
	{
		canvas.drawRoundRect(rectF, padding, padding, paint);
	}

    @Override
    public void getOutline(Outline outline)
    {
        outline.setRoundRect(bounds, padding);
    }

    @Override
    public int getOpacity()
    {
        return -3;
    }

    @Override
    public void onBoundsChange(Rect rect)
    {
        super.onBoundsChange(rect);
        updateBounds(rect);
    }

	@Override
	public void setAlpha(int alpha)
	{
	}

	@Override
	public void setColorFilter(ColorFilter colorfilter)
	{
	}

    /**
     * Pass null to recompute from the current bounds after changing radius, padding or the flags,
     * as CardHelper.setRadius does. Example: bounds 0,0,100,100 with radius 4, padding 8 and
     * preventOverlap are inset by 7 horizontally and 9 vertically, giving 7,9,93,91.
     */
    public final void updateBounds(Rect rect)
    {
        if(rect == null)
            rect = getBounds();
        rectF.set(rect.left, rect.top, rect.right, rect.bottom);
        bounds.set(rect);
        if(compatPadding)
        {
            float vertical = ShadowMath.calcVerticalPadding(radius, padding, preventOverlap);
            float horizontal = ShadowMath.calcHorizontalPadding(radius, padding, preventOverlap);
            bounds.inset((int)Math.ceil(horizontal), (int)Math.ceil(vertical));
            rectF.set(bounds);
        }
    }
}
