/*
 * Shows the static fragment_tour2 layout and keeps no state; newInstance returns a fragment
 * carrying an empty argument Bundle.
 */
package com.zalveza.first.cut.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalveza.first.cut.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class SecondFragment extends Fragment {

    /**
     * The empty public constructor lets the framework recreate the fragment.
     */
    public SecondFragment() {
    }

    public static SecondFragment newInstance(String param1) {
        SecondFragment fragment = new SecondFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_tour2, container, false);
        return rootView;
    }
}
