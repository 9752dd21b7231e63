/*
 * Fills a comment row with an HTML-rendered title and subtitle and a circular image loaded through
 * the injected ImageRequestManager's loader. Each field is set only when its view exists in the
 * layout and its value is non-null; otherwise the view keeps what it already held, which on a
 * reused holder can be the previous row's content. The holder handles no clicks.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.dynamic.views.CircularNetworkImageViewPlus;
import com.zalveza.first.cut.utils.Utility;

import java.util.List;

public class DynamicReadCommentViewHolder extends BaseDynamicViewHolder {
	private TextView title,subTitle;
	private CircularNetworkImageViewPlus circularImageView;
	private ImageRequestManager imageRequestManager;

	public DynamicReadCommentViewHolder(View itemView,ImageRequestManager imageRequestManager) {
		super(itemView);
		this.imageRequestManager = imageRequestManager;
		circularImageView = (CircularNetworkImageViewPlus) itemView.findViewById(R.id.iv_user_icon); 
		title = (TextView) itemView.findViewById(R.id.tv_title);
		subTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
	}

	@Override
	protected void doBinding(DynamicWidget data) {
		if (title != null) {
			if(data.getTitle()!=null){
				title.setText(Utility.fromHtml(data.getTitle()));
			}
		}
		if (subTitle != null) {
			if(data.getSubTitle1()!=null){
				subTitle.setText(Utility.fromHtml(data.getSubTitle1()));
			}
		}
		if(circularImageView!=null){
			if(data.getCategoryIconUrl()!=null){
				// The category icon URL serves as the user's picture, and it is fetched through
				// the image loader passed in at construction.
				circularImageView.setImageUrl(data.getCategoryIconUrl(), imageRequestManager.getImageLoader());
			}
		}
	}
	
	@Override
	protected void onDynamicClick(int viewId, String key,
			List<BaseAction> actions) {
	}
	

	@Override
	protected SparseArray<String> getAvailableOnClickActions() {
		return null;
	}

}
