package com.selretix.api.core;

/**
 * View setup steps of every base screen: find the views, fill them, attach the listeners.
 */
public interface InitViews {

    /**
     * First step: looks up the views that setViews fills and setListeners wires.
     */
    void getViews();

    void setViews();

    void setListeners();
}
