package com.selretix.bunny.media.visibility.items;

import android.view.View;

/**
 * A list row that can be the active one, e.g. a feed video that plays while it is the most
 * visible row.
 */
public interface ListItem {

    void setActive(View newActiveView, int newActiveViewPosition);

    /**
     * Called with the view and position last passed to setActive.
     */
    void deactivate(View currentView, int position);
}
