/*
 * Binds one cast entry: name, role and a round photo. load fetches the photo at 100x100 through
 * the shared image loader, crops it to a circle and guards against recycled views with a URL tag.
 * A tap on the container maps to castItemClick, which runs the widget's actions and attaches an
 * inert listener to artist page actions.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.OpenArtistPageInfoAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.dynamic.views.CircularNetworkImageViewPlus;

import java.util.List;

public class DynamicVideoCastViewHolder  extends BaseDynamicViewHolder{

    TextView castName;
    TextView castRole;
    ImageView castIcon;
    private Context context;

    /**
     * A constant click map shared by all instances, in which the container view maps to
     * castItemClick.
     */
    private static final SparseArray<String> dynamicOnClick = new SparseArray<String>();

    static {
        dynamicOnClick.put(R.id.container, "castItemClick");

    }

    public DynamicVideoCastViewHolder(View itemView) {
        super(itemView);

        castIcon = (ImageView) itemView.findViewById(R.id.series_cast_icon);
        castName = (TextView) itemView.findViewById(R.id.series_cast_name);
        castRole = (TextView) itemView.findViewById(R.id.series_cast_role);

    }

    @Override
    protected void doBinding(DynamicWidget dynamicWidget) {


        Context context = itemView.getContext();
        ImageRequestManager.getInstance(context);

        load(context,dynamicWidget);
        castName.setText(dynamicWidget.getTitle());
        castRole.setText(dynamicWidget.getSubTitle1());

    }

    /**
     * Clears the view and tags it with the URL before requesting the image. If a recycled holder
     * has been rebound to another URL, a late response for the old one fails the tag check and is
     * dropped instead of showing the wrong photo.
     */
    public void load(final Context context,DynamicWidget dynamicWidget) {
        final ImageLoader loader = ImageRequestManager.getInstance(context).getImageLoader();

        final String iconUrl = dynamicWidget.getCategoryIconUrl();
        castIcon.setImageDrawable(null);
        castIcon.setTag(iconUrl);
        loader.get(iconUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                // Only draws when the tag still matches and the loader reports the image cached at
                // 100x100. Otherwise the icon stays empty.
                if (iconUrl.equals(castIcon.getTag()) && loader.isCached(iconUrl, 100, 100)) {
                    Bitmap bitmap = CircularNetworkImageViewPlus.getCircularBitmap(imageContainer.getBitmap().getBitmap());
                    castIcon.setImageBitmap(bitmap);
                }
            }

            // On error the icon stays cleared and nothing is shown.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.toString();
            }
        }, 100, 100);
    }

    /**
     * Every action for castItemClick runs in order. Only OpenArtistPageInfoAction instances get
     * the listener attached.
     */
    @Override
    protected void onDynamicClick(int currentID, String value, List<BaseAction> actions) {

        if (value.equals("castItemClick")) {
            for (BaseAction baseAction : actions) {

                if (baseAction instanceof OpenArtistPageInfoAction) {
                    ((OpenArtistPageInfoAction) baseAction).addActionListener(openActionListener);
                }

                baseAction.performAction(view.getContext());

            }
        }

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }

    /**
     * All four callbacks are empty, so attached actions report nothing back to this row.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onActionProgress(String s) {

        }

        @Override
        public void onActionCompleted(String successMessage) {

        }

        @Override
        public void onActionFailed(String errorMessage) {

        }
    };
}
