/*
 * Base for the home search screens. It keeps a search key that is set through a chainable setter,
 * and it starts lazyLoad as soon as the view exists. It resets hasShow to false whenever the view
 * is destroyed, the fragment pauses or it stops being visible to the user.
 */
package com.selretix.bunny.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.selretix.bunny.base.BaseFragment;

import java.util.LinkedList;

/**
 * 主页搜索界面父类，做一些初始化的工作
 */

public abstract class  BaseSearchFragment extends BaseFragment {
    private String searchKey;
    public LinkedList<Long> notifyListUserID = new LinkedList<>();
    protected boolean hasShow;

    public String getSearchKey() {
        return searchKey;
    }

    /**
     * Returns this, so a caller can set the key in the same expression that creates the fragment.
     */
    public BaseSearchFragment setSearchKey(String key) {
        searchKey = key;
        return this;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hasShow = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        hasShow = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after the superclass has stored it. Only the hidden case clears
        // hasShow; becoming visible leaves the flag unchanged.
        if (!getUserVisibleHint()) {
            hasShow = false;
        }
    }
}
