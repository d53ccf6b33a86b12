/*
 * Groups camera sizes by aspect ratio. Each ratio key maps to a TreeSet ordered by Size.compareTo,
 * which sorts by area. addSize files a size under the first existing key whose matches accepts it.
 * If no key accepts it, a new key is created from the size's own width and height.
 */
package app.camera.preview;

import androidx.collection.ArrayMap;

import com.dradenix.cameraview.AspectRatio;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class AspectRatioSizeMap
{
    /*********************************************** Variables ***********************************************/

    public final ArrayMap<AspectRatio, SortedSet<Size>> ratioSizes = new ArrayMap<>();

    /*********************************************** Methods ***********************************************/

    public boolean addSize(Size size)
    {
        SortedSet<Size> sortedSet;
        for (AspectRatio aspectRatio : ratioSizes.keySet())
        {
            if (aspectRatio.matches(size))
            {
                sortedSet = ratioSizes.getOrDefault(aspectRatio, null);
                // TreeSet membership uses compareTo, so a size counts as present when one of equal
                // area is already stored under this ratio.
                if (sortedSet.contains(size))
                {
                    // Duplicates are rejected with false, leaving the set unchanged.
                    return false;
                }
                else
                {
                    sortedSet.add(size);
                    return true;
                }
            }
        }
        sortedSet = new TreeSet<>();
        sortedSet.add(size);
        ratioSizes.put(AspectRatio.of(size.width, size.height), sortedSet);
        return true;
    }

    public Set<AspectRatio> getAspectRatios()
    {
        return ratioSizes.keySet();
    }

    public SortedSet<Size> getSizes(AspectRatio aspectRatio)
    {
        // Returns null when the ratio has no entry; lookup relies on AspectRatio equality.
        return ratioSizes.getOrDefault(aspectRatio, null);
    }

}
