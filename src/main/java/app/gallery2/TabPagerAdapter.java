package app.gallery2;

import b.m.a.r;

public class TabPagerAdapter extends r {
    /**
     * Titles of the four tabs, in page order.
     */
    public String[] titles = new String[]{"THEME", "EDIT", "TIME", "FRAME"};

    public TabPagerAdapter(b.m.a.j manager) {
        super(manager);
    }
}
