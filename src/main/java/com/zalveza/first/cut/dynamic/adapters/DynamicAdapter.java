/*
 * Shows a server-described list of widgets as rows in a RecyclerView, choosing each row's layout
 * and holder from the widget's type string. appendResponse flattens response sections into the
 * items list. For each position, getItemViewType turns the type into a layout resource id,
 * onCreateViewHolder inflates that layout and picks the matching holder class, and
 * onBindViewHolder gives the holder its widget. The listeners and managers set through the setters
 * reach a holder only when it is created, so they should be set before the first rows are laid
 * out. The update methods change widget data in place and leave redrawing to later binds.
 */
package com.zalveza.first.cut.dynamic.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.erfinderinc.networklib.ImageRequestManager;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.listeners.DynamicActionListener;
import com.zalveza.first.cut.dynamic.listeners.DynamicPointsCalculationListener;
import com.zalveza.first.cut.dynamic.listeners.DynamicTrackingListener;
import com.zalveza.first.cut.dynamic.models.DynamicResponse;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.dynamic.models.Section;
import com.zalveza.first.cut.dynamic.models.Target;
import com.zalveza.first.cut.dynamic.viewholders.BaseDynamicViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicBannerAdViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicBannerViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicBannerViewHolderProAd;
import com.zalveza.first.cut.dynamic.viewholders.DynamicBigVideoFullScreenHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicBigVideoHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicBigVideoHolderProAd;
import com.zalveza.first.cut.dynamic.viewholders.DynamicButtonViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicCatageoryIntrestViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicCategoriesViewHolders;
import com.zalveza.first.cut.dynamic.viewholders.DynamicCategoryListHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicChannelArtistPageInfoViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicChannelHomeViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicChannelStatsViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicChannelSubscribeViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicChannelVideoHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicEmptyViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicGoProBannerHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicGoProOperatorViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicGoProPlansHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicHeaderViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicHorizontalListHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicLeaderBoardOwnerViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicLeaderBoardViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicLineViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicLoginAndUpdateProfileViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicLuckyUsersViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicNativeAdViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicNewLineViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicPackDetailPurchaseHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicPackDetailsHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicPackDetailsRowHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicProVideoHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicProVideoTransacHistoryHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicPromotionPagerHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicReadCommentViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicSearchHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicSelectableChannelViewHolders;
import com.zalveza.first.cut.dynamic.viewholders.DynamicSelectorViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicSeriesAboutViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicSeriesCastViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicSeriesVideoHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicSmallVideoHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicSmallVideoNewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicSpaceViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicStyledCardHeaderHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicStyledHeaderViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicSubscribePackErrorViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicSubscriptionPackViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicSubscriptionVideoOptionVideoViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicTransactionHistoryItemViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicVediosViewsAndDescriptionViewHoldel;
import com.zalveza.first.cut.dynamic.viewholders.DynamicVideoCastListViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicVideoCastViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicVideoInfoViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicVideoOptionViewHolder;
import com.zalveza.first.cut.dynamic.viewholders.DynamicWriteCommentViewHolder;
import com.zalveza.first.cut.protocols.ProgressDialogController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<BaseDynamicViewHolder> {

    /**
     * Flattened rows in display order, where each index is the adapter position. Section headers
     * sit right before their section's items, and this list is the single source for getItemCount,
     * getItemViewType and onBindViewHolder.
     */
    private List<DynamicWidget> items = new ArrayList<>();
    private DynamicActionListener actionListener;
    private ActionManager actionManager;
    private ProgressDialogController dialogController;
    private DynamicTrackingListener trackingListener;
    private DynamicPointsCalculationListener dynamicPointsCalculationListener;
    private ImageRequestManager imageRequestManager;
    private NetworkManager networkManager;

    /**
     * Returns the live list, not a copy, so callers that change it must notify the adapter
     * themselves. clearAllExistingData swaps in a new list, so a reference taken before that call
     * no longer tracks the adapter.
     */
    public List<DynamicWidget> getItems() {
        return items;
    }

    /**
     * Only the action manager comes in here. Every other collaborator arrives through a setter and
     * stays null until that setter is called.
     */
    public DynamicAdapter(ActionManager actionManager) {
        this.actionManager = actionManager;

    }

    /**
     * Builds a holder for one view type and wires the shared collaborators into it. The view type
     * is already a layout resource id, so it is inflated as is and also used to choose the holder
     * class.
     */
    @Override
    public BaseDynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params from the XML are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        BaseDynamicViewHolder currentHolder = null;
        // Every layout id that getItemViewType can return has a case here. A new widget type needs
        // a case in both switches, or currentHolder stays null and the wiring calls below fail.
        switch (viewType) {
            // Holder constructors differ: many take the image request manager, the two small-video
            // holders also take the network manager, and the rest take only the view. Each gets
            // the adapter's field as it stands at creation time.
            case R.layout.item_dynamic_big_video_pro_ad:
                currentHolder = new DynamicBigVideoHolderProAd(view, imageRequestManager);
                break;
            case R.layout.item_dynamic_pro_video_transaction_history:
                currentHolder = new DynamicProVideoTransacHistoryHolder(view, imageRequestManager);
                break;
            case R.layout.item_dynamic_pro_video:
                currentHolder = new DynamicProVideoHolder(view, imageRequestManager);
                break;
            case R.layout.item_small_video_new:
                currentHolder = new DynamicSmallVideoNewHolder(view, imageRequestManager, networkManager);
                break;
            case R.layout.item_big_video_full_screen:
                currentHolder = new DynamicBigVideoFullScreenHolder(view, imageRequestManager);
                break;
            case R.layout.item_dynamic_cat_interest:
                currentHolder = new DynamicCatageoryIntrestViewHolder(view, imageRequestManager);
                break;
            case R.layout.item_styled_card_header:
                currentHolder = new DynamicStyledCardHeaderHolder(view, imageRequestManager);
                break;
            case R.layout.item_category_list:
                currentHolder = new DynamicCategoryListHolder(view, imageRequestManager);
                break;
            case R.layout.item_horizonal_list:
                currentHolder = new DynamicHorizontalListHolder(view, imageRequestManager);
                break;
            case R.layout.dynamic_native_ad:
                currentHolder = new DynamicNativeAdViewHolder(view);
                break;
            case R.layout.dynamic_banner_ad_view:
                currentHolder = new DynamicBannerAdViewHolder(view);
                break;
            case R.layout.item_dynamic_leader_board_fview:
                currentHolder = new DynamicLeaderBoardViewHolder(view);
                break;
            case R.layout.item_promotion_pager:
                currentHolder = new DynamicPromotionPagerHolder(view, imageRequestManager);
                break;
            case R.layout.item_dynamic_video_cast:
                currentHolder = new DynamicVideoCastViewHolder(view);
                break;
            case R.layout.item_dynamic_video_cast_list:
                currentHolder = new DynamicVideoCastListViewHolder(view);
                break;
            case R.layout.item_dynamic_series_cast:
                currentHolder = new DynamicSeriesCastViewHolder(view);
                break;
            case R.layout.item_dynamic_series_about:
                currentHolder = new DynamicSeriesAboutViewHolder(view);
                break;
            case R.layout.item_dynamic_space:
                currentHolder = new DynamicSpaceViewHolder(view);
                break;
            case R.layout.item_login_update_profile:
                currentHolder = new DynamicLoginAndUpdateProfileViewHolder(view, imageRequestManager);
                break;
            // Series headers and plain headers use different layouts but share one holder class,
            // so they stay separate view types and are never recycled into each other.
            case R.layout.item_dynamic_header_series:
            case R.layout.item_dynamic_header:
                currentHolder = new DynamicHeaderViewHolder(view);
                break;
            case R.layout.item_dynamic_categories:
                currentHolder = new DynamicCategoriesViewHolders(view);
                break;
            case R.layout.item_dynamic_big_video:
                currentHolder = new DynamicBigVideoHolder(view, imageRequestManager);
                break;
            case R.layout.item_dynamic_small_video:
                currentHolder = new DynamicSmallVideoHolder(view, imageRequestManager, networkManager);
                break;
            case R.layout.item_button:
                currentHolder = new DynamicButtonViewHolder(view, imageRequestManager);
                break;
            // Both line layouts share one holder, just as the two header layouts above do.
            case R.layout.item_line:
            case R.layout.item_line_no_top_margin:
                currentHolder = new DynamicLineViewHolder(view, imageRequestManager);
                break;
            case R.layout.item_dynamic_channel_video:
                currentHolder = new DynamicChannelVideoHolder(view, imageRequestManager);
                break;
            case R.layout.item_subscription_video_option:
                currentHolder = new DynamicSubscriptionVideoOptionVideoViewHolder(view, imageRequestManager);
                break;
            case R.layout.item_dynamic_language_selection:
                currentHolder = new DynamicSelectorViewHolder(view, imageRequestManager);
                break;
            case R.layout.item_dynamic_subscription_pack:
                currentHolder = new DynamicSubscriptionPackViewHolder(view, imageRequestManager);
                break;
            case R.layout.item_dynamic_series_video:
                currentHolder = new DynamicSeriesVideoHolder(view, imageRequestManager);
                break;
            case R.layout.item_subscription_pack_error:
                currentHolder = new DynamicSubscribePackErrorViewHolder(view);
                break;
            case R.layout.item_dynamic_selectable_channel:
                currentHolder = new DynamicSelectableChannelViewHolders(view, imageRequestManager);
                break;
            case R.layout.item_video_options:
                currentHolder = new DynamicVideoOptionViewHolder(view);
                break;
            case R.layout.item_template_vedio_info:
                currentHolder = new DynamicVideoInfoViewHolder(view);
                break;
            case R.layout.item_video_comment_read:
                currentHolder = new DynamicReadCommentViewHolder(view, imageRequestManager);
                break;
            case R.layout.item_video_comment_write:
                currentHolder = new DynamicWriteCommentViewHolder(view, imageRequestManager);
                break;
            case R.layout.item_video_description:
                currentHolder = new DynamicVediosViewsAndDescriptionViewHoldel(view);
                break;
            case R.layout.item_dynamic_channel_home:
                currentHolder = new DynamicChannelHomeViewHolder(view);
                break;
            case R.layout.item_dynamic_channel_artist_page_info:
                currentHolder = new DynamicChannelArtistPageInfoViewHolder(view);
                break;
            case R.layout.item_dynamic_channel_stats:
                currentHolder = new DynamicChannelStatsViewHolder(view);
                break;
            case R.layout.item_dynamic_channel_subscribe:
                currentHolder = new DynamicChannelSubscribeViewHolder(view);
                break;
            case R.layout.item_dynamic_header_styled:
                currentHolder = new DynamicStyledHeaderViewHolder(view, imageRequestManager);
                break;
            case R.layout.item_dynamic_banner:
                currentHolder = new DynamicBannerViewHolder(view, imageRequestManager);
                break;
            case R.layout.item_dynamic_banner_pro_ad:
                currentHolder = new DynamicBannerViewHolderProAd(view, imageRequestManager);
                break;
            case R.layout.item_dynamic_search:
                currentHolder = new DynamicSearchHolder(view, imageRequestManager);
                break;
            case R.layout.item_empty:
                currentHolder = new DynamicEmptyViewHolder(view, imageRequestManager);
                break;
            case R.layout.itme_dynamic_go_pro_banner:
                currentHolder = new DynamicGoProBannerHolder(view);
                break;
            case R.layout.item_dynamic_go_pro_plans:
                currentHolder = new DynamicGoProPlansHolder(view);
                break;
            case R.layout.item_dynamic_go_pro_payment_operator:
                currentHolder = new DynamicGoProOperatorViewHolder(view);
                break;
            case R.layout.item_dynamic_leader_board_owner:
                currentHolder = new DynamicLeaderBoardOwnerViewHolder(view);
                break;
            case R.layout.item_view_pack_details:
                currentHolder = new DynamicPackDetailsHolder(view, imageRequestManager);
                break;
            case R.layout.item_purchase_pack:
                currentHolder = new DynamicPackDetailPurchaseHolder(view, imageRequestManager);
                break;
            case R.layout.item_pack_detail_row:
                currentHolder = new DynamicPackDetailsRowHolder(view, imageRequestManager);
                break;
            case R.layout.item_dynamic_transaction_history:
                // This is the only case that calls a method on the image request manager while
                // creating the holder. setImageLoaderListener must therefore have been called
                // before a transactionHistoryItem row is created.
                currentHolder = new DynamicTransactionHistoryItemViewHolder(view, imageRequestManager.getImageLoader());
                break;
            case R.layout.item_dynamic_lucky_users:
                currentHolder = new DynamicLuckyUsersViewHolder(view);
                break;
            case R.layout.item_line_new:
                currentHolder = new DynamicNewLineViewHolder(view, imageRequestManager);
                break;
        }

        // The same listeners and controllers go to every holder, whatever its type. Holders made
        // before a setter call keep the value that was current when they were built.
        currentHolder.bindActionListener(actionListener);
        currentHolder.setActionManager(actionManager);
        currentHolder.setDialogController(dialogController);
        currentHolder.bindTrackingListener(trackingListener);
        currentHolder.bindPointsCalculationListener(dynamicPointsCalculationListener);
        // Gives the holder a back reference, so a click inside a row can call this adapter's
        // update and remove methods with its own position.
        currentHolder.setDynamicAdapter(this);

        return currentHolder;
    }

    /**
     * Gives the holder the widget at this position. The holder's type already matches the widget,
     * because RecyclerView picked it through getItemViewType for the same position.
     */
    @Override
    public void onBindViewHolder(BaseDynamicViewHolder holder, int position) {
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Matches the widget type exactly and case-sensitively. For example, "Header" does not
        // match "header" and falls through to the empty layout. The type must not be null, because
        // a switch on a null String throws.
        switch (items.get(position).getType()) {
            case "header":
                return R.layout.item_dynamic_header;
            case "line":
                return R.layout.item_line;
            case "newLine":
                return R.layout.item_line_new;
            case "lineNoTopMargin":
                return R.layout.item_line_no_top_margin;
            case "smallVideo":
                return R.layout.item_dynamic_small_video;
            case "smallVideoNew":
                return R.layout.item_small_video_new;
            case "selectableChannel":
                return R.layout.item_dynamic_selectable_channel;
            case "button":
                return R.layout.item_button;
            case "bigVideo":
                return R.layout.item_dynamic_big_video;
            case "bigVideoProAd":
                return R.layout.item_dynamic_big_video_pro_ad;
            case "proPurchasedVideo":
                return R.layout.item_dynamic_pro_video_transaction_history;
            case "bigVideoFullScreen":
                return R.layout.item_big_video_full_screen;
            case "bannerProfileHead":
                return R.layout.item_dynamic_channel_home;
            case "artistPageInfo":
                return R.layout.item_dynamic_channel_artist_page_info;
            case "channelStatsVideos1":
                return R.layout.item_dynamic_channel_stats;
            case "channelSubscribe1":
                return R.layout.item_dynamic_channel_subscribe;
            case "banner":
                return R.layout.item_dynamic_banner;
            case "bannerProAd":
                return R.layout.item_dynamic_banner_pro_ad;
            case "bannerAd":
                return R.layout.dynamic_banner_ad_view;
            // "channelBanner" shares the plain banner layout, so both types are drawn by
            // DynamicBannerViewHolder and can be recycled into each other.
            case "channelBanner":
                return R.layout.item_dynamic_banner;
            case "styledHeader":
                return R.layout.item_dynamic_header_styled;
            case "selector":
                return R.layout.item_dynamic_language_selection;
            case "subPackSmall":
                return R.layout.item_dynamic_subscription_pack;
            case "seriesVideo":
                return R.layout.item_dynamic_series_video;
            case "channelVideo":
                return R.layout.item_dynamic_channel_video;
            case "channelCategoriesVideo":
                return R.layout.item_dynamic_categories;
            case "searchSuggetion":
                return R.layout.item_dynamic_search;
            // Returns the series header layout, which onCreateViewHolder maps to the same holder
            // as "header".
            case "headerSeries":
                return R.layout.item_dynamic_header_series;
            case "styledCardHeader":
                return R.layout.item_styled_card_header;
            case "subscriptionerror":
                return R.layout.item_subscription_pack_error;
            case "subscriptionVideoOption":
                return R.layout.item_subscription_video_option;
            case "videoOptions":
                return R.layout.item_video_options;
            case "commentWrite":
                return R.layout.item_video_comment_write;
            case "commentRead":
                return R.layout.item_video_comment_read;
            case "videoViewAndDescription":
                return R.layout.item_video_description;
            case "videoInfo":
                return R.layout.item_template_vedio_info;
            case "horizontalList":
                return R.layout.item_horizonal_list;
            case "nativeAd":
                return R.layout.dynamic_native_ad;
            case "categoryList":
                return R.layout.item_category_list;
            case "viewPackDetails":
                return R.layout.item_view_pack_details;
            case "viewPackDetailRow":
                return R.layout.item_pack_detail_row;
            case "purchasePack":
                return R.layout.item_purchase_pack;
            case "categoryInterest":
                return R.layout.item_dynamic_cat_interest;
            case "leaderBoard":
                return R.layout.item_dynamic_leader_board_fview;
            case "leaderBoardOwner":
                return R.layout.item_dynamic_leader_board_owner;
            case "promotionPager":
                return R.layout.item_promotion_pager;
            case "videoCast":
                return R.layout.item_dynamic_video_cast;
            case "videoCastList":
                return R.layout.item_dynamic_video_cast_list;
            case "seriesCast":
                return R.layout.item_dynamic_series_cast;
            case "seriesAbout":
                return R.layout.item_dynamic_series_about;
            case "space":
                return R.layout.item_dynamic_space;
            case "proVideo":
                return R.layout.item_dynamic_pro_video;
            case "goProBanner":
                return R.layout.itme_dynamic_go_pro_banner;
            case "goProPlans":
                return R.layout.item_dynamic_go_pro_plans;
            case "goProPaymentOperator":
                return R.layout.item_dynamic_go_pro_payment_operator;
            case "transactionHistoryItem":
                return R.layout.item_dynamic_transaction_history;
            case "luckyUser":
                return R.layout.item_dynamic_lucky_users;
            case "loginAndUpdateProfile":
                return R.layout.item_login_update_profile;
        }

        // Any type not listed above becomes the empty row, so unknown types from the server still
        // get a holder instead of failing in onCreateViewHolder.
        return R.layout.item_empty;
    }

    /**
     * Counts flattened rows, so section headers count as rows too.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adds a response's rows after the existing ones, keeping section order, with each section's
     * header (if any) before that section's items. For example, with 5 rows present, a header plus
     * 3 items in one section and 2 items with no header in the next, the list grows to 11 and the
     * call reports 6 rows inserted at 5.
     */
    public void appendResponse(DynamicResponse dynamicResponse) {
        int preSize = items.size();
        // Arrays.asList only wraps the sections array. getSections must not return null, and
        // neither may any section's getItems, since Collections.addAll loops over that array.
        List<Section> sections = java.util.Arrays.asList(dynamicResponse.getSections());
        for (Section s : sections) {
            // A section without a header adds only its items, so headers are optional while items
            // are not.
            if (s.getHeaderItem() != null) {
                items.add(s.getHeaderItem());
            }
            Collections.addAll(items, s.getItems());
        }
        int postSize = items.size();
        // Reports only the new range, so rows already on screen are not rebound. A response with
        // no rows gives a count of 0.
        notifyItemRangeInserted(preSize, postSize - preSize);
    }

    /**
     * Stored for holders created from now on, because onCreateViewHolder hands it to each new
     * holder.
     */
    public void setActionListener(DynamicActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Passed to holders in onCreateViewHolder, so it affects only holders created after this call.
     */
    public void setTrackingListener(DynamicTrackingListener trackingListener) {
        this.trackingListener = trackingListener;
    }

    /**
     * Like the other listeners, this reaches only holders that are created after it is set.
     */
    public void setDynamicPointsCalculationListener(DynamicPointsCalculationListener dynamicPointsCalculationListener) {
        this.dynamicPointsCalculationListener = dynamicPointsCalculationListener;
    }

    /**
     * Stores the image request manager passed to many holder constructors. It must be set before
     * any transactionHistoryItem row is created, because that case calls getImageLoader on it.
     */
    public void setImageLoaderListener(ImageRequestManager imageRequestManager) {
        this.imageRequestManager = imageRequestManager;
    }

    /**
     * The progress dialog controller is handed to each holder as it is created, so set it before
     * rows appear.
     */
    public void setDialogController(ProgressDialogController dialogController) {
        this.dialogController = dialogController;
    }

    /**
     * Stores the network manager that only the two small-video holder types receive at
     * construction.
     */
    public void setNetworkRequestListener(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    /**
     * Replaces the list instead of clearing it, so a list taken earlier from getItems keeps its
     * old rows. notifyDataSetChanged then rebinds everything against the empty list.
     */
    public void clearAllExistingData() {
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * -1 is RecyclerView's NO_POSITION, which a holder reports when it is not bound to a position,
     * so such a call does nothing. Any other index outside the list throws from List.remove.
     */
    public void removeItemFromPosition(int position) {
        if (position == -1) return;
        items.remove(position);
        // Reporting just this removal lets RecyclerView shift the later rows by one instead of
        // rebuilding the whole list.
        notifyItemRemoved(position);
    }

    /**
     * Marks the channel as subscribed by writing isSubscribed=true into the params of the first
     * target under "channelSubscription". The widget must have an actionOnClick map with that key
     * and a non-empty array. Nothing is notified, so the current row is not redrawn; the new value
     * is read the next time the row binds or that action runs.
     */
    public void updateSubscriptionButton(int position) {
        if (position == -1) return;
        DynamicWidget widget = items.get(position);
        HashMap<String, Target[]> actionOnClick = widget.getActionOnClick();
        Target[] targets = actionOnClick.get("channelSubscription");
        // Only the first target is changed. Any other targets under the same key keep their old
        // params.
        Target target = targets[0];
        HashMap<String, Object> params = target.getParams();
        // Params is the map the target keeps, so this put changes the widget's own state, not a
        // copy made here.
        params.put("isSubscribed", true);
    }

    /**
     * Stores the selection state on the widget and does not notify, so the row shown keeps its
     * look until it is bound again or redraws itself.
     */
    public void updateCheckboxIsSelected(int position, boolean isSeleted) {
        if (position == -1) return;

        DynamicWidget widget = items.get(position);
        widget.setIsSelected(isSeleted);
    }

    /**
     * Saves the like state and count into the "likeVideo" action params, so a later click or
     * rebind sends or shows the new values. A widget with no actionOnClick map returns early. Past
     * that point, the map must contain "likeVideo" with at least one target.
     */
    public void updateLike(int position, boolean like, int likeCount) {
        if (position == -1) return;

        DynamicWidget widget = items.get(position);
        HashMap<String, Target[]> actionOnClick = widget.getActionOnClick();
        if (actionOnClick == null) return;
        Target[] targets = actionOnClick.get("likeVideo");
        // only the last target gets the new values
        Target target = null;
        // Walks to the end of the array to find the last target. For example, with targets [A, B],
        // B receives isLike and like while A is left as it was.
        for (Target current : targets) {
            target = current;
        }
        // Boxes like and likeCount into the Object params map under "isLike" and "like". Nothing
        // is notified, so the count shown on screen changes only when the holder updates it or the
        // row binds again.
        target.getParams().put("isLike", like);
        target.getParams().put("like", likeCount);
    }

    /**
     * Mirrors updateLike for the "dislikeVideo" action, writing isDislike and dislike into its
     * last target's params. The same rules hold: a null map returns early, the key must be
     * present, and no redraw is triggered.
     */
    public void updateDislike(int position, boolean unlike, int unLikeCount) {
        if (position == -1) return;
        DynamicWidget widget = items.get(position);
        HashMap<String, Target[]> actionOnClick = widget.getActionOnClick();
        if (actionOnClick == null) return;
        Target[] targets = actionOnClick.get("dislikeVideo");
        // only the last target gets the new values
        Target target = null;
        // Keeps only the last target's reference. For example, a single-target array gives that
        // target, and an empty array leaves target null for the puts below.
        for (Target current : targets) {
            target = current;
        }
        target.getParams().put("isDislike", unlike);
        target.getParams().put("dislike", unLikeCount);
    }

    /**
     * Works the same way as removeItemFromPosition: -1 is ignored, any other index is removed from
     * the list, and the later rows shift up by one.
     */
    public void removeSearchHistory(int adapterPosition) {
        if (adapterPosition == -1) return;
        items.remove(adapterPosition);
        notifyItemRemoved(adapterPosition);
    }
}
