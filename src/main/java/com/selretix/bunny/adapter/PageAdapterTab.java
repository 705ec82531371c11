package com.selretix.bunny.adapter;

import com.selretix.bunny.fragment.MyPersonInfoAngleFeedFragment;
import com.selretix.bunny.fragment.MyPersonInfoCommentFragmentV3;
import com.selretix.bunny.fragment.MyPersonInfoFeedFragment;

/**
 * Tabs of SlidingPagerAdapter in their order: the user's feeds, comments and angle records, as on
 * the personal page.
 */
public enum PageAdapterTab {
    /**
     * tabIndex equals the declaration order here.
     */
    FEED(0, MyPersonInfoFeedFragment.class, 0),
    COMMENT(1, MyPersonInfoCommentFragmentV3.class, 0),
    ANGLE(2, MyPersonInfoAngleFeedFragment.class, 0);

    public final int tabIndex;
    public final Class<?> clazz;
    /**
     * Title string resource; 0 shows no title.
     */
    public final int resId;

    PageAdapterTab(int tabIndex, Class<?> clazz, int resId) {
        this.tabIndex = tabIndex;
        this.clazz = clazz;
        this.resId = resId;
    }

    /**
     * Scans the three tabs; an index with no tab gives null, so callers must check before using
     * clazz or resId.
     */
    public static PageAdapterTab fromTabIndex(int tabIndex) {
        for (PageAdapterTab tab : values()) {
            if (tab.tabIndex == tabIndex) {
                return tab;
            }
        }
        return null;
    }
}
