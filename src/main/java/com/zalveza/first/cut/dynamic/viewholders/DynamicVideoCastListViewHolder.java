/*
 * Hosts a horizontal nested list of cast entries inside one dynamic row. Each bind builds a new
 * DynamicAdapter and passes on this holder's action manager, dialog controller, action, tracking
 * and points listeners, plus an image loader and network manager. It then fills the adapter from
 * the params entry response, which holds a nested dynamic response in generic form.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.erfinderinc.networklib.ImageRequestManager;
import com.erfinderinc.networklib.NetworkManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.adapters.DynamicAdapter;
import com.zalveza.first.cut.dynamic.models.DynamicResponse;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.io.IOException;
import java.util.List;

public class DynamicVideoCastListViewHolder extends BaseDynamicViewHolder {
    private RecyclerView rvVideoCastList;
    public DynamicVideoCastListViewHolder(View itemView) {
        super(itemView);
        rvVideoCastList = (RecyclerView) itemView.findViewById(R.id.rv_dynamic_video_cast_list);
        // The layout manager is set once, here; doBinding only swaps the adapter.
        rvVideoCastList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }
    @Override
    protected void doBinding(DynamicWidget dynamicWidget) {
        DynamicAdapter dynamicAdapter = new DynamicAdapter(getActionManager());
        dynamicAdapter.setDialogController(getDialogController());
        dynamicAdapter.setActionListener(getActionListener());
        dynamicAdapter.setTrackingListener(getTrackingListener());
        dynamicAdapter.setDynamicPointsCalculationListener(getDynamicPointsCalculationListener());
        dynamicAdapter.setImageLoaderListener(ImageRequestManager.getInstance(itemView.getContext()));
        dynamicAdapter.setNetworkRequestListener(NetworkManager.newInstance(itemView.getContext()));
        // The response object is serialised to JSON with Gson and read back with Jackson into
        // DynamicResponse. This turns the generic map structure into the typed model. Params must
        // be non-null for this get.
        Object  obj = dynamicWidget.getParams().get("response");
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        ObjectMapper mapper =new ObjectMapper();
        DynamicResponse response = null;
        try {
            response = mapper.readValue(json.toString(),DynamicResponse.class);
            dynamicAdapter.appendResponse(response);
            rvVideoCastList.setAdapter(dynamicAdapter);
        } catch (IOException e) {
            e.printStackTrace();
            rvVideoCastList.setAdapter(dynamicAdapter);
        }
    }

    @Override
    protected void onDynamicClick(int currentID, String action, List<BaseAction> actions) {

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }
}
