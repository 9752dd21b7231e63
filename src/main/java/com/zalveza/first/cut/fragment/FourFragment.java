/*
 * Shows the fragment_tour4 layout as a BaseFragment, so it gets the shared network helpers and the
 * default Volley listener behaviour. Its network-change and refresh hooks do nothing, and
 * newInstance attaches an empty argument bundle.
 */
package com.zalveza.first.cut.fragment;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalveza.first.cut.R;

public class FourFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_tour4, container, false);
    }

    public static FourFragment newInstance(String text) {

        FourFragment f = new FourFragment();
        Bundle b = new Bundle();
        f.setArguments(b);

        return f;
    }

    @Override
    public void updateNetworkChange(NetworkInfo.State state) {

    }

    @Override
    public void updateUi() {

    }
}
