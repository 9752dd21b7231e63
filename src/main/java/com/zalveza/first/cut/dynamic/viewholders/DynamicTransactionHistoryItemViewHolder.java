/*
 * Binds one transaction history row. The title and HTML badge become the description and amount,
 * the category and payment icons load through the given ImageLoader, and the subscribed, expiry,
 * points and status texts come from the widget's params. The status background is recoloured per
 * row. Rows have no click actions: onDynamicClick is empty and the click map is null.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.ui.NetworkImageViewPlus;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

public class DynamicTransactionHistoryItemViewHolder extends BaseDynamicViewHolder {

    TextView transactionTitle;
    TextView expiredTitle;
    TextView pointsGainedTitle;
    TextView subscribedTitle;
    TextView amount;
    NetworkImageViewPlus icon;
    NetworkImageViewPlus paymentByIcon;
    TextView status;
    private ImageLoader imageLoader;

    public DynamicTransactionHistoryItemViewHolder(View itemView, ImageLoader imageLoader) {
        super(itemView);
        transactionTitle = (TextView) itemView.findViewById(R.id.transaction_title);
        expiredTitle = (TextView) itemView.findViewById(R.id.transaction_title_expired);
        pointsGainedTitle = (TextView) itemView.findViewById(R.id.transaction_title_points_gained);
        subscribedTitle = (TextView) itemView.findViewById(R.id.transaction_title_subscribed);
        amount = (TextView) itemView.findViewById(R.id.transaction_amount);
        icon = (NetworkImageViewPlus) itemView.findViewById(R.id.transaction_icon);
        paymentByIcon = (NetworkImageViewPlus) itemView.findViewById(R.id.transaction_payment_by_icon);
        status = (TextView) itemView.findViewById(R.id.transaction_status);

        this.imageLoader = imageLoader;
    }

    @Override
    protected void onDynamicClick(int currentID, String value, List<BaseAction> actions) {

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }

    /**
     * Params must be non-null and hold String values under payment, subscribed, expire, points,
     * statusText and statusColor. A non-String value fails its cast, and a null params map fails
     * on the first get.
     */
    @Override
    protected void doBinding(DynamicWidget dynamicWidget) {
        transactionTitle.setText(dynamicWidget.getTitle());
        amount.setText(Html.fromHtml(dynamicWidget.getBadge()));
        icon.setImageUrl(dynamicWidget.getCategoryIconUrl(), this.imageLoader);
        paymentByIcon.setImageUrl((String)dynamicWidget.getParams().get("payment"), this.imageLoader);
        subscribedTitle.setText((String) dynamicWidget.getParams().get("subscribed"));
        expiredTitle.setText((String) dynamicWidget.getParams().get("expire"));
        pointsGainedTitle.setText((String) dynamicWidget.getParams().get("points"));
        status.setText((String) dynamicWidget.getParams().get("statusText"));

        // mutate() gives this status view its own copy of the background state, so recolouring it
        // leaves other rows that use the same drawable unchanged. The background must be a
        // GradientDrawable. statusColor must be in a form Color.parseColor accepts, such as
        // #RRGGBB, or it throws IllegalArgumentException.
        GradientDrawable bgShape = (GradientDrawable)status.getBackground().mutate();
        bgShape.setColor(Color.parseColor((String) dynamicWidget.getParams().get("statusColor")));

    }
}
