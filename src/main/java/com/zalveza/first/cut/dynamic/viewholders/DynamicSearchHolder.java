/*
 * Shows a search suggestion row with an icon, an HTML title and a cross button. The constructor
 * hands the suggestion container to the base class's default action listener. A static map ties
 * the cross button to the "removeSearch" key. When that button is clicked, onDynamicClick runs
 * every action for the key. A RemoveSearchHistoryAction first gets a listener that, on completion,
 * asks the adapter to drop this row.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.RemoveSearchHistoryAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.Utility;

import java.util.List;

public class DynamicSearchHolder extends BaseDynamicViewHolder {

	private final NetworkImageViewPlus searchIcon;
	private final TextView suggestionTxt;
	private RelativeLayout searchContainer;
	private final ImageRequestManager imageRequestManager;

	public DynamicSearchHolder(View itemView,
			ImageRequestManager imageRequestManager) {
		super(itemView);
		this.imageRequestManager = imageRequestManager;
		searchIcon = (NetworkImageViewPlus) itemView.findViewById(R.id.icon);
		suggestionTxt = (TextView) itemView
				.findViewById(R.id.tv_search_suggestion);
		searchContainer = (RelativeLayout) itemView
				.findViewById(R.id.suggestion_container);
		setDefaultActionListener(R.id.suggestion_container);
	}

	@Override
	protected void doBinding(DynamicWidget data) {
		// Null data leaves every view as it was.
		if (data == null)
			return;
		if (searchIcon != null) {
			if (data.getCategoryIconUrl() != null) {
				searchIcon.setImageUrl(data.getCategoryIconUrl(),
						imageRequestManager.getImageLoader());
			}
		}
		if (suggestionTxt != null) {
			if (data.getTitle() != null) {
				suggestionTxt.setText(Utility.fromHtml(data.getTitle()));
			}
		}
		data.getActionOnClick();
	}

	@Override
	protected void onDynamicClick(int viewId, String key,
			List<BaseAction> actions) {
		// Each action is run in list order. The listener is attached before performAction so that
		// the completion callback reaches it.
		if (key.equals("removeSearch")) {
			for (BaseAction baseAction : actions) {
				if (baseAction instanceof RemoveSearchHistoryAction) {
					RemoveSearchHistoryAction removeSearchAction = (RemoveSearchHistoryAction) baseAction;
					removeSearchAction.addActionListener(openActionListener);
				}
				baseAction.performAction(view.getContext());
			}
		}

	}

	private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {

		@Override
		public void onStart() {
		}

		@Override
		public void onActionProgress(String data) {
		}

		@Override
		public void onActionFailed(String data) {
		}

		@Override
		public void onActionCompleted(String data) {
			// The position is read when the action completes, not when it was clicked, so it
			// reflects any rows that moved in between. RecyclerView gives NO_POSITION (-1) if the
			// holder is no longer bound.
			getDynamicAdapter().removeSearchHistory(getAdapterPosition());
		}

	};

	/**
	 * The map is static, so all instances share it. It maps view ids to the keys that
	 * onDynamicClick receives.
	 */
	private static final SparseArray<String> dynamicOnClick;
	static {
		dynamicOnClick = new SparseArray<String>();
		dynamicOnClick.put(R.id.ib_cross, "removeSearch");
	}

	@Override
	protected SparseArray<String> getAvailableOnClickActions() {
		return dynamicOnClick;
	}
}
