/*
 * Binds a leaderboard widget for the signed-in user, showing a title, a user-type tag, an optional
 * rank section, an optional watch section and an optional redeem area, each driven by the widget's
 * params and text fields. doBinding does two things. It picks one click action from the widget's
 * actionOnClick keys and stores it in the class-wide map that getAvailableOnClickActions hands
 * back. It also reads updateProfile, userType, redeemTextMessage and redeemBtnText from the params
 * to decide which views are visible. onDynamicClick then runs the actions for the chosen name, and
 * the shared listener reports each outcome as a toast.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.RedeemUserAction;
import com.zalveza.first.cut.dynamic.actions.UpdateProfileActions;
import com.zalveza.first.cut.dynamic.actions.UserLoginActions;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.Utility;

import java.util.List;

public class DynamicLeaderBoardOwnerViewHolder extends BaseDynamicViewHolder {



    TextView titleView,watchTitleView,rankingTextView,rankingTitleView;
    private TextView redeemTextViewMessage;

    /**
     * The button card and its label are shown or hidden together, driven only by redeemBtnText.
     */
    private CardView redeemBtnContainer;
    private TextView redeembtnTextView;

    /**
     * Outer frame of the redeem area. It is visible when there is a button text, a message, or
     * both.
     */
    FrameLayout redeemView;

    /**
     * Containers for the watch and rank sections. Both are shown only when the updateProfile param
     * is true.
     */
    LinearLayout  watchContainer,
            rankContainer;
    TextView proTextView;
    CardView proTextContainer;
    /**
     * Background layout behind the user-type tag. Its colour depends on whether userType is
     * "free".
     */
    RelativeLayout proTextMainLayout;


    /**
     * Every view is looked up once here and reused on each bind. setPreventCornerOverlap(true)
     * keeps the button card's content clear of its rounded corners.
     */
    public DynamicLeaderBoardOwnerViewHolder(View view) {
        super(view);
        titleView =  view.findViewById(R.id.tv_title);

        watchTitleView =  view.findViewById(R.id.tv_watch_title);
        rankingTitleView =  view.findViewById(R.id.tv_title_ranking);
        rankingTextView =  view.findViewById(R.id.tv_ranking_text);
        watchContainer = view.findViewById(R.id.watch_container);
        rankContainer = view.findViewById(R.id.rank_container);
        proTextView = view.findViewById(R.id.pro_text);
        proTextContainer = view.findViewById(R.id.pro_text_container);
        proTextMainLayout =  view.findViewById(R.id.rl_pro_text_main);

        redeemView = view.findViewById(R.id.redeem_view);
        redeembtnTextView = (TextView) view.findViewById(R.id.tv_title_btn);
        redeemTextViewMessage = (TextView) view.findViewById(R.id.sub_title1);

        redeemBtnContainer = view.findViewById(R.id.btn_text_container);
        redeemBtnContainer.setPreventCornerOverlap(true);

    }

    @Override
    protected void doBinding(DynamicWidget widget) {



        // Keys are tested in a fixed order: updateProfile, then loginUser, then redeemUser. Only
        // the first one present is mapped. For example, a widget with both loginUser and
        // redeemUser gets only the loginUser click on ll_container_click.
        SparseArray<String> dynamicOnClick = new SparseArray<>();
        if(widget.getActionOnClick() != null)
        {

            if(widget.getActionOnClick().containsKey("updateProfile"))
            {
                dynamicOnClick.put(R.id.ll_container_click,"updateProfile");
            }
            else if(widget.getActionOnClick().containsKey("loginUser"))
            {
                dynamicOnClick.put(R.id.ll_container_click,"loginUser");
            }
            else if(widget.getActionOnClick().containsKey("redeemUser"))
            {
                // A redeem click is wired to both the outer redeem frame and the button card, so
                // tapping either one fires the same action.
                dynamicOnClick.put(R.id.redeem_view,"redeemUser");
                dynamicOnClick.put(R.id.btn_text_container,"redeemUser");
            }
            // This assigns the static map, so the mapping from the most recent bind is what
            // getAvailableOnClickActions returns for every instance of this holder. When
            // actionOnClick is null, the previous map is kept.
            this.dynamicOnClick = dynamicOnClick;
        }




        // These defaults hide the optional sections when params is null, empty or missing a key.
        boolean updateProfile = false;
        String userType = "";

        String redeemBtnText = "";

        String redeemTextMessage = "";
        if(widget.getParams() != null && !widget.getParams().isEmpty())
        {

            if(widget.getParams().containsKey("updateProfile"))
            {
                // The stored value must be a Boolean. Any other type makes this cast throw
                // ClassCastException.
                updateProfile = (boolean) widget.getParams().get("updateProfile");
            }



            if(widget.getParams().containsKey("userType"))
            {
                userType = (String) widget.getParams().get("userType");

            }

            if(widget.getParams().containsKey("redeemTextMessage"))
            {
                redeemTextMessage = (String) widget.getParams().get("redeemTextMessage");
            }

            if(widget.getParams().containsKey("redeemBtnText"))
            {
                redeemBtnText = (String) widget.getParams().get("redeemBtnText");
            }

        }

        // The button text is rendered as HTML. An empty or missing redeemBtnText hides the button,
        // its card and, for now, the whole redeem frame.
        if(redeembtnTextView != null && !TextUtils.isEmpty(redeemBtnText)) {
            redeembtnTextView.setText(Utility.fromHtml(redeemBtnText));
            redeembtnTextView.setVisibility(View.VISIBLE);
            redeemBtnContainer.setVisibility(View.VISIBLE);
            redeemView.setVisibility(View.VISIBLE);
        } else {
            redeembtnTextView.setVisibility(View.GONE);
            redeemBtnContainer.setVisibility(View.GONE);
            redeemView.setVisibility(View.GONE);
        }

        // This block can re-show the frame that the button step hid. Trace with button "" and
        // message "Win": first the frame is GONE, then it is VISIBLE. Trace with button "Go" and
        // message "": the else branch keeps the frame VISIBLE because the button text is
        // non-empty.
        if(redeemTextViewMessage != null && !TextUtils.isEmpty(redeemTextMessage)) {
            redeemTextViewMessage.setText(Utility.fromHtml(redeemTextMessage));
            redeemTextViewMessage.setVisibility(View.VISIBLE);
            redeemView.setVisibility(View.VISIBLE);
        } else {
            redeemTextViewMessage.setVisibility(View.GONE);
            redeemView.setVisibility(TextUtils.isEmpty(redeemBtnText) ? View.GONE : View.VISIBLE);
        }




        if(proTextView != null && !TextUtils.isEmpty(userType)) {
            proTextView.setVisibility(View.VISIBLE);
            proTextView.setText(Utility.fromHtml(userType));
            proTextContainer.setVisibility(View.VISIBLE);


            // The comparison ignores case, so "Free" or "FREE" also gets base_color. Any other
            // non-empty type gets old_base_color.
            if(userType.equalsIgnoreCase("free"))
            {

                proTextMainLayout.setBackgroundColor(proTextMainLayout.getContext().getResources().getColor(R.color.base_color));
            }
            else
                {
                proTextMainLayout.setBackgroundColor(proTextMainLayout.getContext().getResources().getColor(R.color.old_base_color));
            }
        } else {
            proTextView.setVisibility(View.GONE);
            proTextContainer.setVisibility(View.GONE);
        }






        if(titleView != null && !TextUtils.isEmpty(widget.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(Html.fromHtml(widget.getTitle()));
        } else {
            titleView.setVisibility(View.GONE);
        }


        // With updateProfile false, the rank section is hidden whatever subTitle2 and badge hold.
        if(updateProfile)
        {
            rankContainer.setVisibility(View.VISIBLE);


            // subTitle2 supplies the rank heading and badge supplies the rank value. Each is
            // hidden on its own when empty.
            if(!TextUtils.isEmpty(widget.getSubTitle2())) {
                rankingTitleView.setVisibility(View.VISIBLE);
                rankingTitleView.setText(Utility.fromHtml(widget.getSubTitle2()));

            } else {
                rankingTitleView.setVisibility(View.GONE);
            }


            if(!TextUtils.isEmpty(widget.getBadge())) {
                rankingTextView.setVisibility(View.VISIBLE);
                rankingTextView.setText(Utility.fromHtml(widget.getBadge()));
            } else {
                rankingTextView.setVisibility(View.GONE);
            }
        }
        else  if(rankContainer != null)
        {
            rankContainer.setVisibility(View.GONE);

        }




        // The watch section needs both a non-empty subTitle1 and updateProfile true. If either is
        // missing, the text and its container are hidden.
        if(watchTitleView != null && !TextUtils.isEmpty(widget.getSubTitle1()) && updateProfile) {
            watchTitleView.setVisibility(View.VISIBLE);
            watchTitleView.setText(Html.fromHtml(widget.getSubTitle1()));
            watchContainer.setVisibility(View.VISIBLE);
        } else {
            watchTitleView.setVisibility(View.GONE);
            watchContainer.setVisibility(View.GONE);
        }

    }
    /**
     * Class-wide click map. Before any bind replaces it, it maps only the container to
     * updateProfile.
     */
    private static SparseArray<String> dynamicOnClick;
    static {
        dynamicOnClick = new SparseArray<>();
        dynamicOnClick.put(R.id.ll_container_click,"updateProfile");

    }

    /**
     * For the chosen name, the shared listener is attached only to actions of the matching type.
     * performAction is still called on every action in the list, whatever its type.
     */
    @Override
    protected void onDynamicClick(int resourceId, String actionName, List<BaseAction> actions) {

        if (actionName.equals("updateProfile")) {
            for (BaseAction action : actions) {
                if (action instanceof UpdateProfileActions)
                    ((UpdateProfileActions) action).addActionListener(openActionListener);
                action.performAction(view.getContext());
            }
        }
        else if (actionName.equals("loginUser")) {
            for (BaseAction action : actions) {
                if (action instanceof UserLoginActions)
                    ((UserLoginActions) action).addActionListener(openActionListener);
                action.performAction(view.getContext());
            }
        }
        else if (actionName.equals("redeemUser")) {
            for (BaseAction action : actions) {
                if (action instanceof RedeemUserAction)
                    ((RedeemUserAction) action).addActionListener(openActionListener);
                action.performAction(view.getContext());
            }
        }



    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }



    /**
     * onStart does nothing. Completion, failure and progress each show the given message as a long
     * toast in the holder's context.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onActionCompleted(String s) {

            Toast.makeText(view.getContext(),s , Toast.LENGTH_LONG).show();

        }

        @Override
        public void onActionFailed(String s) {
            Toast.makeText(view.getContext(),s , Toast.LENGTH_LONG).show();

        }

        @Override
        public void onActionProgress(String s) {
            Toast.makeText(view.getContext(),s , Toast.LENGTH_LONG).show();

        }
    };
}
