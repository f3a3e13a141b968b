/*
 * Supplies the four tabs of the editing screen: titles sets the tab count and the labels, and
 * getItem builds a new fragment for each index.
 */
package app.gallery2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.frame.ui.EditOptionsFragment;
import app.frame.ui.FrameFragment;
import app.frame.ui.ThemeFragment;
import app.frame.ui.TimeFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public String[] titles = new String[]{"THEME", "EDIT", "TIME", "FRAME"};

    public TabPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ThemeFragment();
            case 1:
                return new EditOptionsFragment();
            case 2:
                return new TimeFragment();
            // Any position past 2 yields FrameFragment, so a new title also needs its own case
            // above.
            default:
                return new FrameFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions are bounded by getCount, which is the length of titles.
        return titles[position];
    }
}
