/*
 * Supplies the tutorial pages to the ViewPager, each a TutorialPageFragment with an empty video
 * path, its own guide background and the pager's size. All four pages are built in the constructor
 * and kept in a fixed list, so getCount is 4 and getItem returns the same instance for a position
 * each time.
 */
package app.tutorial.pager;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dradenix.mjemotion.novice.R;

import app.tutorial.page.TutorialPageFragment;

import java.util.ArrayList;

public class GuidePagerAdapter extends FragmentStatePagerAdapter {
    @SuppressLint("WrongConstant")
    public GuidePagerAdapter(FragmentManager fm, int width, int height) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is
        // resumed, which is when its playback starts.
        super(fm, 1);
        firstPage = TutorialPageFragment.newInstance("", R.drawable.guide_bg_1, width, height);
        secondPage = TutorialPageFragment.newInstance("", R.drawable.guide_bg_2, width, height);
        thirdPage = TutorialPageFragment.newInstance("", R.drawable.guide_bg_3, width, height);
        fourthPage = TutorialPageFragment.newInstance("", R.drawable.guide_bg_4, width, height);

        fragments.add(firstPage);
        fragments.add(secondPage);
        fragments.add(thirdPage);
        fragments.add(fourthPage);
    }

    /**
     * Order of adding sets page order: position 0 is guide_bg_1, position 3 is guide_bg_4.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<Fragment>(4);

    public TutorialPageFragment firstPage = null;
    public TutorialPageFragment secondPage = null;
    public TutorialPageFragment thirdPage = null;
    public TutorialPageFragment fourthPage = null;

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
