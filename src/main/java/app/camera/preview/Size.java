/*
 * Immutable width/height pair. Equality and hashing use both dimensions, while ordering compares
 * only area.
 */
package app.camera.preview;

public class Size implements Comparable
{
    /*********************************************** Variables ***********************************************/

    public final int width;
    public final int height;

    /*********************************************** Constructor ***********************************************/

    public Size(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /*********************************************** Overridden Methods ***********************************************/

    @Override
    public int compareTo(Object another)
    {
        Size other = (Size) another;
        // Ordering is by area: 1920x1080 against 1280x720 gives 2073600 - 921600, a positive
        // result. Different sizes with equal area, such as 4x1 and 2x2, compare as 0, so a TreeSet
        // keeps only one of them.
        return width * height - other.width * other.height;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (object instanceof Size) {
            Size another = (Size) object;
            return width == another.width && height == another.height;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Swaps the 16-bit halves of width, then XORs with height: width 1, height 1 gives 0x10000
        // ^ 1 = 0x10001.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString()
    {
        // Formats as width "x" height, for example "1920x1080".
        return width + "x" + height;
    }

}
