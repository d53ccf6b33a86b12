/*
 * Interns ratios. of() divides x and y by their greatest common divisor and looks the pair up in a
 * two-level sparse array, first by x, then by y. On first use it creates and stores the instance.
 * This is why matches() can compare by identity.
 */
package com.dradenix.cameraview;

import android.util.SparseArray;

import app.camera.preview.Size;

/**
 * A width:height ratio in lowest terms. of() hands out one cached instance per ratio, so two
 * equal ratios are the same object.
 */
public class AspectRatio
{
    /*********************************************** Variables ***********************************************/

    public static final SparseArray<SparseArray<AspectRatio>> CACHE = new SparseArray<>();

    public final int x;
    public final int y;

    /*********************************************** Constructor ***********************************************/

    public AspectRatio(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    /*********************************************** Methods ***********************************************/

    public static AspectRatio of(int x, int y)
    {
        int gcd = gcd(x, y);
        x /= gcd;
        y /= gcd;
        SparseArray<AspectRatio> ratios = CACHE.get(x);
        if (ratios == null)
        {
            ratios = new SparseArray<>();
            CACHE.put(x, ratios);
        }
        AspectRatio ratio = ratios.get(y);
        if (ratio == null)
        {
            ratio = new AspectRatio(x, y);
            ratios.put(y, ratio);
        }
        return ratio;
    }

    /**
     * A 1920×1080 size reduces to 16:9 and gives the cached 16:9 instance. So only ratios made
     * through of() can match; one built with the public constructor is never in the cache and
     * never matches.
     */
    public boolean matches(Size size)
    {
        return of(size.width, size.height) == this;
    }

    public static int gcd(int a, int b)
    {
        // Euclid's algorithm. gcd(1920, 1080) steps through (1080, 840), (840, 240), (240, 120)
        // and (120, 0), and returns 120.
        while (b != 0)
        {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

}
