/*
 * Computes shadow insets. Horizontal padding is the radius and vertical padding is 1.5 times it,
 * each plus (1 − cos 45°) ≈ 0.293 of padding when preventOverlap is set. Without it, radius 4
 * gives 4 and 6. The Drawable methods draw nothing.
 */
package app.card;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public class ShadowMath extends Drawable
{
	public static final double cos45 = Math.cos(Math.toRadians(45D));

	public ShadowMath()
	{
	}

    public static float calcHorizontalPadding(float radius, float padding, boolean preventOverlap)
    {
        if(preventOverlap)
            return (float)((double)radius + (1.0D - cos45) * (double)padding);
        else
            return radius;
    }

    public static float calcVerticalPadding(float radius, float padding, boolean preventOverlap)
    {
        if(preventOverlap)
            return (float)((double)(1.5F * radius) + (1.0D - cos45) * (double)padding);
        else
            return 1.5F * radius;
    }

	public void draw(Canvas canvas)
	{
	}

	public int getOpacity()
	{
		return 0;
	}

	public void setAlpha(int alpha)
	{
	}

	public void setColorFilter(ColorFilter colorfilter)
	{
	}
}
