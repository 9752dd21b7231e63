/*
 * Binds a category card: the poster comes from the widget's banner URL, the title from its title
 * and the subtitle from its first subtitle, and no click actions are declared.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

public class DynamicCategoriesViewHolders extends BaseDynamicViewHolder {

    public DynamicCategoriesViewHolders(View itemView) {
        super(itemView);
    }

    @Override
    protected void doBinding(DynamicWidget widget) {
        // The views and the ImageRequestManager, taken from the item view's context, are looked up
        // on every bind instead of being kept in fields.
        ImageRequestManager imageRequestManager = ImageRequestManager.getInstance(itemView.getContext());
        NetworkImageViewPlus categoryPoster = (NetworkImageViewPlus) itemView.findViewById(R.id.category_poster);
        categoryPoster.setImageUrl(widget.getBannerUrl(), imageRequestManager.getImageLoader());
        TextView title = (TextView) itemView.findViewById(R.id.title);
        title.setText(widget.getTitle());
        TextView subtitle = (TextView) itemView.findViewById(R.id.subtitle);
        subtitle.setText(widget.getSubTitle1());
    }

    @Override
    protected void onDynamicClick(int viewId, String action, List<BaseAction> actions) {

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }
}
