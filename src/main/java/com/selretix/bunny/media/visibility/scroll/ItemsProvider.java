package com.selretix.bunny.media.visibility.scroll;

import com.selretix.bunny.media.visibility.items.ListItem;

/**
 * Gives the calculator the ListItem at a list position (null for rows that are not one).
 */
public interface ItemsProvider {

    ListItem getListItem(int position);

    /**
     * When this is 0, the calculator activates nothing and keeps the current active item.
     */
    int listItemSize();
}
