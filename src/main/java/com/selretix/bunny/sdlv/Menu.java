package com.selretix.bunny.sdlv;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide menu of the rows of a SlideAndDragListView.
 */
public class Menu {

    /**
     * What OnMenuItemClickListener.onMenuItemClick returns: do nothing, slide the row back, or
     * delete the row.
     */
    public static final int ITEM_NOTHING = 0;
    /**
     * Any other return value leaves the row as it is.
     */
    public static final int ITEM_SCROLL_BACK = 1;
    public static final int ITEM_DELETE_FROM_BOTTOM_TO_TOP = 2;

    /**
     * Package-private, read directly by SlideAndDragListView.
     */
    final boolean wannaTransparentWhileDragging;
    final boolean wannaOver;
    /**
     * Only rows whose adapter view type equals this get the menu.
     */
    final int viewType;
    final List<MenuItem> items = new ArrayList<>();

    /**
     * @param wannaTransparentWhileDragging the dragged row turns translucent
     * @param wannaOver                     a row may be slid past the width of its menu
     */
    public Menu(boolean wannaTransparentWhileDragging, boolean wannaOver) {
        this(wannaTransparentWhileDragging, wannaOver, 0);
    }

    public Menu(boolean wannaTransparentWhileDragging, boolean wannaOver, int viewType) {
        this.wannaTransparentWhileDragging = wannaTransparentWhileDragging;
        this.wannaOver = wannaOver;
        this.viewType = viewType;
    }

    public void addItem(MenuItem menuItem) {
        items.add(menuItem);
    }

    /**
     * Sums the widths of the items on one side. Any direction other than DIRECTION_LEFT counts as
     * the right. For example, left 100 and right 80 + 80 give getWidth(DIRECTION_RIGHT) = 160.
     */
    int getWidth(int direction) {
        int width = 0;
        for (MenuItem item : items) {
            if ((item.direction == MenuItem.DIRECTION_LEFT) == (direction == MenuItem.DIRECTION_LEFT)) {
                width += item.width;
            }
        }
        return width;
    }
}
