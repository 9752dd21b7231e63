/*
 * Binds one category row: a title, a horizontally scrolling nested list and a more button. Each
 * doBinding builds a fresh DynamicAdapter wired with this holder's action manager and listeners.
 * It converts the widget's params entry "response" into a DynamicResponse by writing it to JSON
 * with Gson and reading it back with Jackson. It then installs a scroll listener that shows the
 * more button once the list leaves its start. Tapping the button runs the category actions through
 * the static click map and onDynamicClick.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.erfinderinc.networklib.ImageRequestManager;
import com.erfinderinc.networklib.NetworkManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.BaseActivity;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.OpenCategoryAction;
import com.zalveza.first.cut.dynamic.adapters.DynamicAdapter;
import com.zalveza.first.cut.dynamic.models.DynamicResponse;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.io.IOException;
import java.util.List;

public class DynamicHorizontalListHolder extends BaseDynamicViewHolder {



    private RecyclerView rvVideoCastList;

    private Button moreButton;

    /**
     * Taken from the item view at construction and used by doBinding and the scroll listener. The
     * listener casts it to BaseActivity, so the item view must live in a BaseActivity context.
     */
    private Context context;

    private TextView catTitle;

    /**
     * Pairs the more button's view ID with the only action ID onDynamicClick handles.
     */
    private static final SparseArray<String> dynamicOnClick;

    static {

        dynamicOnClick = new SparseArray<>();
        dynamicOnClick.put(R.id.btn_more, "openCategory");

    }

    public DynamicHorizontalListHolder(View consumerView, ImageRequestManager imageRequestManager) {
        super(consumerView);
        context = consumerView.getContext();
        rvVideoCastList = (RecyclerView) consumerView.findViewById(R.id.recycler_view);
        catTitle = (TextView) consumerView.findViewById(R.id.tv_cat_title);

        moreButton = (Button) consumerView.findViewById(R.id.btn_more);
        // INVISIBLE keeps the button's space in the layout, so showing it later does not shift
        // neighbouring views.
        moreButton.setVisibility(View.INVISIBLE);

        rvVideoCastList.setLayoutManager(new LinearLayoutManager(consumerView.getContext(), LinearLayoutManager.HORIZONTAL, false));

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }

    @Override
    protected void onDynamicClick(int viewId, String actionId, List<BaseAction> actions) {
        // Every action in the list is performed, but only OpenCategoryAction instances also get
        // the toast listener.
        if (actionId.equals("openCategory")) {
            for (BaseAction baseAction : actions) {
                if (baseAction instanceof OpenCategoryAction) {
                    ((OpenCategoryAction) baseAction).addActionListener(openActionListener);
                }
                baseAction.performAction(view.getContext());
            }

        }
    }

    @Override
    protected void doBinding(DynamicWidget dynamicWidget) {
        if (dynamicWidget == null)
            return;
        if (dynamicWidget.getTitle() != null)
        {
            catTitle.setText(dynamicWidget.getTitle());
        } else {
            catTitle.setText("");
        }

        // A new adapter per binding means the nested list never carries items over from the
        // previous widget.
        DynamicAdapter adapter = new DynamicAdapter(getActionManager());
        adapter.setDialogController(getDialogController());
        adapter.setActionListener(getActionListener());
        adapter.setTrackingListener(getTrackingListener());
        adapter.setDynamicPointsCalculationListener(getDynamicPointsCalculationListener());
        adapter.setImageLoaderListener(ImageRequestManager.getInstance(context));
        adapter.setNetworkRequestListener(NetworkManager.newInstance(context));
        Object object = (Object) dynamicWidget.getParams().get("response");


        // The params value is an untyped object, so it is serialized to JSON and then parsed by
        // Jackson into the typed DynamicResponse. A missing entry serializes as the JSON text
        // null.
        String byhandleResponse = new Gson().toJson(object);

        ObjectMapper objectMapper = new ObjectMapper();

        try {
            DynamicResponse byhandleDynamicResponse = objectMapper.readValue(byhandleResponse.toString(), DynamicResponse.class);

            adapter.appendResponse(byhandleDynamicResponse);

            rvVideoCastList.setAdapter(adapter);

            // Clearing first stops listeners from earlier bindings piling up, since each binding
            // adds a new one.
            rvVideoCastList.clearOnScrollListeners();
            rvVideoCastList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // The layout manager is the horizontal LinearLayoutManager set in the
                    // constructor, so this cast holds.
                    LinearLayoutManager linearLayoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                    ((BaseActivity)context).log("dx"+dx);
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int findFirstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int visibleItemCount = linearLayoutManager.getChildCount();

                    // the "more" button is only shown once the list is scrolled away from its start
                    if (findFirstCompletelyVisibleItemPosition == 0) {
                        // For example, when item 0 is fully on screen the position is 0 and the
                        // button hides. After scrolling so item 0 is cut off, the position is 1 or
                        // more, or -1 when no item is fully visible, and the button shows.
                        moreButton.setVisibility(View.INVISIBLE);
                    } else {
                        moreButton.setVisibility(View.VISIBLE);
                    }

                }
            });

        } catch (IOException e) {
            // If parsing fails, the adapter is still attached, with no response appended.
            e.printStackTrace();
            rvVideoCastList.setAdapter(adapter);
        }

    }

    /**
     * Reused for every category action of this holder. Progress, failure and completion messages
     * appear as long toasts, and the start event is ignored.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onActionProgress(String s) {
            //show message in toast
            Toast.makeText(view.getContext(), s, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionFailed(String s) {
            //show message in toast
            Toast.makeText(view.getContext(), s, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionCompleted(String s) {
            //show message in toast
            Toast.makeText(view.getContext(), s, Toast.LENGTH_LONG).show();
        }
    };
}
