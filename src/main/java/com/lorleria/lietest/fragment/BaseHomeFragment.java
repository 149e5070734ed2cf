/*
 * Fixes the order in which a home fragment builds its view. The layout chosen by the subclass is
 * inflated, then the subclass hooks run in turn to find views, set them up, attach listeners and
 * fetch data.
 */
package com.lorleria.lietest.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHomeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);

        // findViews runs first, so the later hooks can use the views it stored.
        findViews(rootView);

        setupViews(savedInstanceState);

        setListener();

        fetchData();

        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void setupViews(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void fetchData();

    protected abstract void findViews(View mRootView);
}
