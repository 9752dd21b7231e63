/*
 * Binds a paid-plan card with up to six text lines, an image view beside each of the first four,
 * and three tappable payment frames. The static map pairs each frame's view ID with an action ID
 * string. onDynamicClick receives that string with a list of actions, hooks the shared toast
 * listener onto the action of the matching payment type, and performs every action in the list.
 * The title and first two subtitles come from widget getters, and subtitles three to six come from
 * the widget's params map.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.CodaPayAction;
import com.zalveza.first.cut.dynamic.actions.MobileOperatorPayAction;
import com.zalveza.first.cut.dynamic.actions.PaytmPayAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

public class DynamicGoProOperatorViewHolder extends BaseDynamicViewHolder {

    /**
     * Shared by all instances. The three strings stored here are the only action IDs
     * onDynamicClick responds to, so a new frame needs both an entry here and a matching branch
     * there.
     */
    private static final SparseArray<String> dynamicOnClick;

    private TextView tvTitle;
    private TextView tvSubTitle1;
    private TextView tvSubTitle2;
    private TextView tvSubTitle3;
    private TextView tvSubTitle4;
    private TextView tvSubTitle5;
    private TextView tvSubTitle6;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;


    static {
        dynamicOnClick = new SparseArray<>();
        dynamicOnClick.put(R.id.frame_payttm, "paytmPackClick");
        dynamicOnClick.put(R.id.frame_mobile_operator, "mobileOperatorPackClick");
        dynamicOnClick.put(R.id.frame_codapay, "codaPackClick");

    }

    /**
     * Looks up all text and image views once, so doBinding only fills them and toggles their
     * visibility.
     */
    public DynamicGoProOperatorViewHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvSubTitle1 = (TextView) itemView.findViewById(R.id.tv_sub_title1);
        tvSubTitle2 = (TextView) itemView.findViewById(R.id.tv_sub_title2);
        tvSubTitle3 = (TextView) itemView.findViewById(R.id.tv_sub_title3);

        tvSubTitle4 = (TextView) itemView.findViewById(R.id.tv_sub_title4);
        tvSubTitle5 = (TextView) itemView.findViewById(R.id.tv_sub_title5);
        tvSubTitle6 = (TextView) itemView.findViewById(R.id.tv_sub_title6);

        iv1 = (ImageView) itemView.findViewById(R.id.iv_1);
        iv2 = (ImageView) itemView.findViewById(R.id.iv_2);
        iv3 = (ImageView) itemView.findViewById(R.id.iv_3);
        iv4 = (ImageView) itemView.findViewById(R.id.iv_4);


    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }

    @Override
    protected void onDynamicClick(int viewId, String actionId, List<BaseAction> actions) {
        // At most one branch can match because the three IDs differ. Every action in the list is
        // performed, but only an action of the expected payment type gets the toast listener. For
        // example, a paytm tap with a PaytmPayAction and one other action attaches the listener to
        // the first and runs both.
        if (actionId.equals("paytmPackClick")) {
            for (BaseAction baseAction : actions) {
                if (baseAction instanceof PaytmPayAction) {
                    ((PaytmPayAction) baseAction).addActionListener(openActionListener);
                }
                baseAction.performAction(view.getContext());
            }

        }
        if (actionId.equals("mobileOperatorPackClick")) {
            for (BaseAction baseAction : actions) {
                if (baseAction instanceof MobileOperatorPayAction) {
                    ((MobileOperatorPayAction) baseAction).addActionListener(openActionListener);
                }
                baseAction.performAction(view.getContext());
            }
        }
        if (actionId.equals("codaPackClick")) {
            for (BaseAction baseAction : actions) {
                if (baseAction instanceof CodaPayAction) {
                    ((CodaPayAction) baseAction).addActionListener(openActionListener);
                }
                baseAction.performAction(view.getContext());
            }
        }
    }

    @Override
    protected void doBinding(DynamicWidget dynamicWidget) {
        if (dynamicWidget == null)
            return;
        if (tvTitle != null && dynamicWidget.getTitle() != null) {
            tvTitle.setText(dynamicWidget.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // The image beside a subtitle follows that subtitle's visibility, so a missing line hides
        // its image too. Subtitles five and six have no image.
        if (tvSubTitle1 != null && dynamicWidget.getSubTitle1() != null) {
            tvSubTitle1.setText(dynamicWidget.getSubTitle1());
            tvSubTitle1.setVisibility(View.VISIBLE);
            iv1.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle1.setVisibility(View.GONE);
            iv1.setVisibility(View.GONE);
        }
        if (tvSubTitle2 != null && dynamicWidget.getSubTitle2() != null) {
            tvSubTitle2.setText(dynamicWidget.getSubTitle2());
            tvSubTitle2.setVisibility(View.VISIBLE);
            iv2.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle2.setVisibility(View.GONE);
            iv2.setVisibility(View.GONE);
        }
        // With no params map, subtitles three to six and their images keep whatever text and
        // visibility they had before this call.
        if (dynamicWidget.getParams() != null) {
            // Values read from params are cast to String, so a non-String value under these keys
            // throws ClassCastException.
            if (tvSubTitle3 != null && dynamicWidget.getParams().get("subTitle3") != null) {
                tvSubTitle3.setText((String) dynamicWidget.getParams().get("subTitle3"));
                tvSubTitle3.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
            } else {
                tvSubTitle3.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
            }
            if (tvSubTitle4 != null && dynamicWidget.getParams().get("subTitle4") != null) {
                tvSubTitle4.setText((String) dynamicWidget.getParams().get("subTitle4"));
                tvSubTitle4.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.VISIBLE);
            } else {
                tvSubTitle4.setVisibility(View.GONE);
                iv4.setVisibility(View.GONE);
            }
            if (tvSubTitle5 != null && dynamicWidget.getParams().get("subTitle5") != null) {
                tvSubTitle5.setText((String) dynamicWidget.getParams().get("subTitle5"));
                tvSubTitle5.setVisibility(View.VISIBLE);
            } else {
                tvSubTitle5.setVisibility(View.GONE);
            }
            if (tvSubTitle6 != null && dynamicWidget.getParams().get("subTitle6") != null) {
                tvSubTitle6.setText((String) dynamicWidget.getParams().get("subTitle6"));
                tvSubTitle6.setVisibility(View.VISIBLE);
            } else {
                tvSubTitle6.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One listener per holder, reused for every payment action. Progress, failure and completion
     * messages each appear as a long toast in the item view's context, and the start event is
     * ignored.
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
