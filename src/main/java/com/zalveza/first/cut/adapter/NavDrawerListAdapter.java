package com.zalveza.first.cut.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.model.NavDrawerItem;

import java.util.ArrayList;

/**
 * Builds the navigation drawer's rows from NavDrawerItem entries, recycling row views through a
 * ViewHolder kept in each row's tag. Each bind styles the row by whether the item is dynamic and
 * shows either a remote icon or a local drawable. It also highlights the last selected position
 * and shows a section header when the item is a header. Taps on a row's main container go to one
 * shared listener, which reads the position from the container's tag.
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private ArrayList<NavDrawerItem> navDrawerItems;
	private Context context;
	/**
	 * Position drawn with the selected background; -1 matches no row, so nothing is highlighted
	 * until lastSelectedItem is called.
	 */
	private int lastSelectedItem = -1;
	private ImageLoader mImageLoader;
	private View.OnClickListener mListener;
	private LayoutInflater mInflater;
	private ImageRequestManager mImageRequestManager;
	private ImageLoader imageLoader;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems, View.OnClickListener listener) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
		this.mListener = listener;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Records the selected row and redraws, so the old row loses the highlight and the new one
	 * gains it.
	 */
	public void lastSelectedItem(int position) {
		lastSelectedItem = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return navDrawerItems == null ? 0 : navDrawerItems.size();
	}

	@Override
	public NavDrawerItem getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		final NavDrawerItem m = getItem(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.navigation_drawer_row, null);

			holder.navImage = (ImageView) convertView.findViewById(R.id.iv_nav_image);
			holder.navigationTitle = (TextView) convertView.findViewById(R.id.tv_navigation_title);
			holder.itemTitle = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.headerView = (View) convertView.findViewById(R.id.ll_header_view);
			holder.mainItemContainer = (View) convertView.findViewById(R.id.ll_mainItem_container);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_nav_arrow);
			// The listener is attached once per inflated row; only the position tag changes when
			// the row is rebound.
			holder.mainItemContainer.setOnClickListener(mListener);
			holder.networkImage = (NetworkImageViewPlus) convertView.findViewById(R.id.networkImageView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind because a recycled row may have shown a different position before.
		holder.mainItemContainer.setTag(Integer.valueOf(position));

		holder.navImage.setVisibility(View.VISIBLE);
		holder.networkImage.setVisibility(View.GONE);

		// Non-dynamic items get the arrow, a bold title and a visible network image. Dynamic items
		// hide the arrow, use a normal title and keep the network image INVISIBLE, which hides it
		// but keeps its space.
		if (!m.isDynamic()) {
			holder.arrowImage.setVisibility(View.VISIBLE);
			holder.navigationTitle.setTypeface(holder.navigationTitle.getTypeface(), Typeface.BOLD);
			holder.navImage.setVisibility(View.GONE);
			holder.networkImage.setVisibility(View.VISIBLE);
		} else {
			holder.arrowImage.setVisibility(View.GONE);
			holder.navigationTitle.setTypeface(Typeface.create(holder.navigationTitle.getTypeface(), Typeface.NORMAL));

			holder.navImage.setVisibility(View.GONE);

			holder.networkImage.setVisibility(View.INVISIBLE);
		}

		// Items with an icon URL load it into the network image, showing the default category icon
		// while loading or on error. Otherwise the local drawable from getIcon is shown and the
		// network image is removed from the layout.
		if (m.isIconUrl()) {
			String imageurl = m.getIconUrl();
			try {
				if (mImageRequestManager == null) {
					mImageRequestManager = ImageRequestManager.getInstance(context);
				}

				imageLoader = mImageRequestManager.getImageLoader();
				imageLoader.get(imageurl,
						ImageLoader.getImageListener(holder.networkImage,
								R.drawable.ic_default_cat_icon, R.drawable.ic_default_cat_icon));
				holder.networkImage.setImageUrl(imageurl,
						imageLoader);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			holder.navImage.setVisibility(View.VISIBLE);
			holder.networkImage.setVisibility(View.GONE);
			holder.navImage.setImageResource(m.getIcon());
		}

		holder.navigationTitle.setText(m.getTitle());

		// Both branches set a background because a recycled row may still carry the highlight of
		// another position.
		if (position == lastSelectedItem) {
			holder.mainItemContainer.setBackgroundResource(R.color.category_bg);
		} else {
			holder.mainItemContainer.setBackgroundResource(R.color.primary_white);
		}

		navDrawerItems.get(position).getCounterVisibility();
		// Header rows show the section header with its title in a fixed gray; other rows hide it,
		// so a recycled header row does not keep it.
		if (m.isHeader()) {
			holder.headerView.setVisibility(View.VISIBLE);
			holder.itemTitle.setText(m.getHeaderTitle());
			holder.itemTitle.setTextColor(Color.parseColor("#868686"));
		} else {
			holder.headerView.setVisibility(View.GONE);
		}

		holder.navigationTitle.setText(m.getTitle());
		holder.navImage.setImageResource(m.getIcon());
		return convertView;
	}

	/**
	 * Swaps in the given list and redraws; the adapter holds this reference from now on.
	 */
	public void updateNavigationData(ArrayList<NavDrawerItem> navigationData) {
		navDrawerItems = navigationData;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView navigationTitle, itemTitle;
		ImageView arrowImage, navImage;
		View headerView;
		View mainItemContainer;
		NetworkImageViewPlus networkImage;
	}
}
