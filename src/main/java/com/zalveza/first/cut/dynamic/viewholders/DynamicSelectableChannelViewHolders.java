/*
 * Renders one row of a selectable channel list: checkbox, title, subtitle, badge and banner. The
 * selected state lives in the widget and is written through the adapter's
 * updateCheckboxIsSelected. The container background mirrors that state: base_color when selected,
 * category_bg when not. A checkbox toggle updates the adapter, recolours the row and then asks the
 * hosting DynamicSelectableChannelActivity to recompute the remaining balance, so the view's
 * context must be that activity. Tapping the container runs the "openChannel" actions, whose
 * progress, failure and completion messages appear as long toasts.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.OpenChannelAction;
import com.zalveza.first.cut.dynamic.activity.DynamicSelectableChannelActivity;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.Utility;

import java.util.List;

public class DynamicSelectableChannelViewHolders extends BaseDynamicViewHolder {

	private NetworkImageViewPlus banner;
	private TextView badge, title, subTitle;
	private CheckBox checkBox;

	private ImageRequestManager imageRequestManager;
	private Context context;
	private final FrameLayout container;

	public DynamicSelectableChannelViewHolders(View itemView,
			ImageRequestManager imageRequestManager) {
		super(itemView);
		context = itemView.getContext();
		this.imageRequestManager = imageRequestManager;
		checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
		title = (TextView) itemView.findViewById(R.id.title);
		subTitle = (TextView) itemView.findViewById(R.id.subtitle);
		badge = (TextView) itemView.findViewById(R.id.tv_prizePoint);
		banner = (NetworkImageViewPlus) itemView.findViewById(R.id.banner);
		container = (FrameLayout) itemView
				.findViewById(R.id.fl_select_subscription);
	}

	@Override
	protected void doBinding(final DynamicWidget data) {
		// Because RecyclerView never reuses this holder, a checkbox listener that captures one
		// widget's data is never carried over to another row.
		setIsRecyclable(false);
		if (data == null)
			return;
		if (data.getIsSelected())
			container.setBackgroundColor(context.getResources().getColor(
					R.color.base_color));
		else
			container.setBackgroundColor(context.getResources().getColor(
					R.color.category_bg));
		// A disabled widget gets a greyed-out checkbox and no change listener, so its selection
		// cannot change from this row.
		checkBox.setEnabled(!data.getIsDisabled());
		if (!data.getIsDisabled())
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						// Toggles on a widget without params are ignored. The adapter and
						// background stay as they were, although the checkbox itself still flips.
						if (data.getParams() == null) {
							return;
						}
						// The row is looked up by its current adapter position. The cast below
						// throws ClassCastException if the context is any other activity.
						getDynamicAdapter().updateCheckboxIsSelected(
								getAdapterPosition(), true);
						container.setBackgroundColor(context.getResources()
								.getColor(R.color.base_color));
						((DynamicSelectableChannelActivity) context)
								.setRemainingBalance();
					} else {
						if (data.getParams() == null) {
							return;
						}
						getDynamicAdapter().updateCheckboxIsSelected(
								getAdapterPosition(), false);
						container.setBackgroundColor(context.getResources()
								.getColor(R.color.category_bg));
						((DynamicSelectableChannelActivity) context)
								.setRemainingBalance();
					}

				}
			});
	
		// This only ever checks the box, never unchecks it. If the box is unchecked at this point,
		// setChecked(true) fires the listener above, which records the selection and recomputes
		// the balance once more.
		if (data.getIsSelected())
			checkBox.setChecked(data.getIsSelected());
		if (title != null) {
			if (data.getTitle() != null) {
				title.setText(Utility.fromHtml(data.getTitle()));
			}
		}
		if (subTitle != null) {
			if (data.getSubTitle1() != null) {
				subTitle.setText(Utility.fromHtml(data.getSubTitle1()));
			}
		}
		if (badge != null) {
			if (data.getBadge() != null) {
				badge.setText(data.getBadge());
			}
		}

		if (banner != null) {
			if (data.getBannerUrl() != null) {
				// The placeholder is set before the load starts so it shows during the fetch. The
				// error image covers a failed load.
				banner.setDefaultImageResId(R.drawable.loading_image_home);
				banner.setImageUrl(data.getBannerUrl(),
						imageRequestManager.getImageLoader());
				banner.setErrorImageResId(R.drawable.loading_image_home);
			}
		}
	}
	
	@Override
	protected void onDynamicClick(int viewId, String key,
			List<BaseAction> actions) {
		// Each action for the key runs in order. OpenChannelAction gets the toast listener first,
		// so its callbacks surface as toasts.
		if (key.equals("openChannel")) {
			for (BaseAction baseAction : actions) {
				if (baseAction instanceof OpenChannelAction) {
					OpenChannelAction openChannelAction = (OpenChannelAction) baseAction;
					openChannelAction.addActionListener(openActionListener);
				}
				baseAction.performAction(view.getContext());
			}
		}
	}


	/**
	 * Each callback except onStart shows the action's message string as a long toast.
	 */
	private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {

		@Override
		public void onStart() {
		}

		@Override
		public void onActionProgress(String data) {
			Toast.makeText(view.getContext(), data, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onActionFailed(String data) {
			Toast.makeText(view.getContext(), data, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onActionCompleted(String data) {
			Toast.makeText(view.getContext(), data, Toast.LENGTH_LONG).show();
		}

	};

	/**
	 * Only the subscription container is clickable here, and it maps to "openChannel".
	 */
	private static final SparseArray<String> dynamicOnClick;
	static {
		dynamicOnClick = new SparseArray<String>();
		dynamicOnClick.put(R.id.fl_select_subscription, "openChannel");
	}

	@Override
	protected SparseArray<String> getAvailableOnClickActions() {
		return dynamicOnClick;
	}

}
