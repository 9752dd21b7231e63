/*
 * Plain support Fragment, not a BaseFragment, that only inflates the fragment_tour layout.
 * newInstance attaches an empty argument bundle and does not use its text parameter.
 */
package com.zalveza.first.cut.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalveza.first.cut.R;

public class FirstFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the parent adds the returned view itself.
        return inflater.inflate(R.layout.fragment_tour, container, false);
    }

    public static FirstFragment newInstance(String text) {

        FirstFragment f = new FirstFragment();
        Bundle b = new Bundle();
        f.setArguments(b);

        return f;
    }

}
