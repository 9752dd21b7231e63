/*
 * Shows a horizontal carousel of nested dynamic widgets that settles on one page at a time. The
 * constructor sets up a horizontal LinearLayoutManager, attaches a PagerSnapHelper and adds side
 * padding so neighbouring pages peek in at the edges. On each bind, the widget's "response" param
 * is written to JSON with Gson and read back with Jackson as a typed DynamicResponse. A fresh
 * DynamicAdapter, wired with this holder's controllers and listeners, then renders that response
 * inside the pager.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class DynamicPromotionPagerHolder extends BaseDynamicViewHolder {

	private final Context context;
	private RecyclerView viewPager;
	private final TextView badgeTv;
	private Timer timer;
	private final ImageRequestManager imageRequestManager;
    private ArrayList<DynamicWidget> items;

	public DynamicPromotionPagerHolder(View itemView,ImageRequestManager imageRequestManager) {
		super(itemView);
		context = itemView.getContext();
		viewPager = (RecyclerView) itemView.findViewById(R.id.pager);
		viewPager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		badgeTv = (TextView) itemView.findViewById(R.id.tv_badge);
		this.imageRequestManager = imageRequestManager;
		
		 // After a fling, the snap helper brings the scroll to rest on a single item instead of
		 // stopping midway between two.
		 PagerSnapHelper  snapHelper = new PagerSnapHelper ();
 	    snapHelper.attachToRecyclerView(viewPager);
 	   // With clipping off, items draw into the padding area, so the pages on either side stay
 	   // partly visible.
 	   viewPager.setClipToPadding(false);
       // The padding is 8dp on top and bottom and 24dp on each side. For example, at density 2.0,
       // basePadding = 16px and leftPadding = 16 + 32 = 48px.
       float density = context.getResources().getDisplayMetrics().density;
       int basePadding = (int) (8*density);
       int leftPadding = basePadding + (int) (16*density);
       viewPager.setPadding(leftPadding, basePadding, leftPadding, basePadding);
		}

	@Override
	protected void doBinding(DynamicWidget data) {
		// A new adapter is built on every bind and given the same action manager, dialog
		// controller and listeners as this holder, so nested widgets report through the same
		// handlers.
		DynamicAdapter dynamicAdapter = new DynamicAdapter(getActionManager());
		dynamicAdapter.setDialogController(getDialogController());
		dynamicAdapter.setActionListener(getActionListener());
		dynamicAdapter.setTrackingListener(getTrackingListener());
		dynamicAdapter.setDynamicPointsCalculationListener(getDynamicPointsCalculationListener());
		dynamicAdapter.setImageLoaderListener(ImageRequestManager.getInstance(context));
		dynamicAdapter.setNetworkRequestListener(NetworkManager.newInstance(context));
		// The param comes back as a loosely typed Object. Serializing it to a string and parsing
		// that string is how it becomes a DynamicResponse.
		Object responseTest = data.getParams().get("response");
        String jsonInString = new Gson().toJson(responseTest);
        ObjectMapper objectMapper = new ObjectMapper();
         try {
			DynamicResponse dynamicResponse = objectMapper.readValue(jsonInString.toString(), DynamicResponse.class);
			dynamicAdapter.appendResponse(dynamicResponse);
			viewPager.setAdapter(dynamicAdapter);
		} catch (IOException e) {
			e.printStackTrace();
			// Clearing the adapter keeps a reused holder from showing pages left over from its
			// previous bind when the new response fails to parse.
			viewPager.setAdapter(null);
		}
       
      
      
	}
	

	@Override
	protected void onDynamicClick(int viewId, String key,
			List<BaseAction> actions) {
	}
	/**
	 * Returns no map, so no view ids in this holder are tied to click keys.
	 */
	@Override
	protected SparseArray<String> getAvailableOnClickActions() {
		return null;
	}

}
