/*
 * Binds a "write a comment" row and, on tap, opens a full-screen comment dialog with the input at
 * the bottom, or asks the hosting video player activity for a login when the stored token id is
 * empty. Pressing send posts the text, with the bound widget's contentId, as a JSON POST through
 * NetworkManager. A successful response's "data" object is parsed into a DynamicWidget and
 * inserted into the adapter list just after the widget this comment box was bound to. doBinding
 * stores that widget in a field, which the dialog and sendComment then read, so a bind must happen
 * before the row can be tapped.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.ImageRequestManager;
import com.erfinderinc.networklib.NetworkManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.adapters.DynamicAdapter;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.dynamic.views.CircularNetworkImageViewPlus;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicWriteCommentViewHolder extends BaseDynamicViewHolder {
    /**
     * Request id passed to NetworkManager to tag the comment POST.
     */
    private static final int ID_POST_COMMENT = 1001;
    private TextView title;
    private TextView subTitle;
    private CircularNetworkImageViewPlus circularImageView;
    private ImageRequestManager imageRequestManager;
    /**
     * Widget from the latest bind; showCommentDialog reads its icon URL and sendComment reads its
     * params and uses it as the insertion anchor.
     */
    private DynamicWidget dynamicWidget;

    /**
     * Shows every result, failure and progress string as a long toast.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onStart() {}

        @Override
        public void onActionCompleted(String result) {
            Toast.makeText(view.getContext(), result, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionFailed(String reason) {
            Toast.makeText(view.getContext(), reason, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionProgress(String progress) {
            Toast.makeText(view.getContext(), progress, Toast.LENGTH_LONG).show();
        }
    };

    public DynamicWriteCommentViewHolder(View view, ImageRequestManager imageRequestManager) {
        super(view);
        this.imageRequestManager = imageRequestManager;
        circularImageView = (CircularNetworkImageViewPlus) view.findViewById(R.id.iv_user_icon);
        title=(TextView)view.findViewById(R.id.tv_title);
        subTitle =(TextView)view.findViewById(R.id.tv_add_comment);
        // Taps on the container reach this holder's onClick override rather than the map-based
        // dispatch.
        view.findViewById(R.id.write_comment_container).setOnClickListener(this);
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        // No id-to-action map is supplied; the one click this row handles is routed by view id in
        // onClick.
        return null;
    }

    @Override
    protected void onDynamicClick(int id, String onClickAction, List<BaseAction> actions) {

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.write_comment_container) {
            Context context = view.getContext();
            // A non-empty stored token id opens the dialog; otherwise login is requested, but only
            // when the context is a DynamicVideoPlayerActivity, and in other contexts the tap does
            // nothing.
            if(!SharedPrefrence.getTokenID().isEmpty()) {
                showCommentDialog(context);
            }else if(context instanceof DynamicVideoPlayerActivity) {
               ((DynamicVideoPlayerActivity)context).showLoginDialog(1008);
            }
        }
    }

    private void showCommentDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        // Android requires requestFeature before setContentView, so this order must stay.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_write_comment);
        dialog.getWindow().setBackgroundDrawable(null);
        // The window fills the screen and sits at the bottom with no background, so the dialog
        // layout controls the whole visible area.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        View parentView = dialog.getWindow().getDecorView();
        CircularNetworkImageViewPlus iconView = (CircularNetworkImageViewPlus)dialog.findViewById(R.id.iv_user_icon);
        if(iconView != null && !TextUtils.isEmpty(dynamicWidget.getCategoryIconUrl())) {
            iconView.setImageUrl(dynamicWidget.getCategoryIconUrl(), imageRequestManager.getImageLoader());
        }
        final EditText text = (EditText)dialog.findViewById(R.id.et_write_comment);
        final ImageView sendButton = (ImageView)dialog.findViewById(R.id.iv_send_comment);
        final InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayout l=(LinearLayout)dialog.findViewById(R.id.top_view);
        // The nearly transparent top area works as a tap-to-dismiss zone above the input.
        l.setAlpha(0.1f);
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggleSoftInput flips the keyboard state, so here it hides the keyboard that was
                // forced open before the dialog was shown.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                dialog.dismiss();

            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever text is present; the watcher below hides this button while the
                // text is empty.
                sendComment(text.getText().toString());
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                dialog.dismiss();
            }
        });
        text.requestFocus();
        // Focus is requested before the keyboard is forced open, so typed input goes straight to
        // the comment field.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        dialog.show();

        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility follows emptiness on each change, e.g. deleting the last character
                // hides the send button again.
                if(!s.toString().isEmpty()) {
                    sendButton.setVisibility(View.VISIBLE);
                }else {
                    sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void sendComment(String text) {
        final Context context = itemView.getContext();
        // The widget is captured at send time, so a later rebind of this recycled holder to
        // another widget does not change where the new comment is inserted.
        final DynamicWidget anchor = dynamicWidget;
        NetworkManager mNetworkManager = NetworkManager.newInstance(context);
        // A null NetworkManager ends the send silently, with no toast.
        if(mNetworkManager == null)
            return;

        // Post Comment Params
        JSONObject params = new JSONObject();
        try {
            params.put("tokenId",SharedPrefrence.getTokenID());
            // contentId comes from the bound widget's params map, and the user's token and
            // preferred language go with the request.
            params.put("contentId",dynamicWidget.getParams().get("contentId"));
            params.put("comment",text);
            params.put("lang",SharedPrefrence.getPreferLanguage(context));

            mNetworkManager.jsonRequest(ID_POST_COMMENT, AppSettings.BASE_URL+"dynamic_postComments.php"
                    , false, new Response.Listener<JSONObject>() {
                          @Override
                          public void onResponse(JSONObject response, Request request) {
                              // optBoolean returns false when "success" is missing or not a
                              // boolean, which leads to the error toast.
                              boolean isSuccess = response.optBoolean("success");
                              if(isSuccess) {
                                  // Success
                                 JSONObject object = response.optJSONObject("data");
                                  ObjectMapper mapper = new ObjectMapper();
                                  try {
                                      // Jackson maps the "data" object onto DynamicWidget; an
                                      // IOException while reading shows the read-error toast and
                                      // inserts nothing.
                                      DynamicWidget widget = mapper.readValue(object.toString(), DynamicWidget.class);
                                      onCommentSuccess(anchor, widget);
                                      Toast.makeText(context,context.getString(R.string.comment_posted),Toast.LENGTH_SHORT).show();
                                  } catch (IOException e) {
                                      Toast.makeText(context,context.getString(R.string.error_reading_comment),Toast.LENGTH_SHORT).show();
                                      e.printStackTrace();
                                  }
                              }else {
                                  // Error
                                  Toast.makeText(context,context.getString(R.string.error_posting_comment),Toast.LENGTH_SHORT).show();
                              }
                          }
                      }
                    , new Response.ErrorListener() {
                          @Override
                          public void onErrorResponse(VolleyError volleyError) {
                              // Network and HTTP errors show the same message as a response with
                              // success false.
                              Toast.makeText(context,context.getString(R.string.error_posting_comment),Toast.LENGTH_SHORT).show();
                          }
                      }
                    , null,Request.Method.POST,params);

        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void onCommentSuccess(DynamicWidget anchor, DynamicWidget newItem) {
        DynamicAdapter dynamicAdapter = getDynamicAdapter();
        List<DynamicWidget> items = dynamicAdapter.getItems();
        // Add after the comment box the comment was written in
        int anchorIndex = items.indexOf(anchor);
        if (anchorIndex < 0) {
            return;
        }
        int insertIndex = anchorIndex + 1;
        // Example: an anchor at index 3 puts the new comment at 4, and notifyItemInserted(4) makes
        // the adapter shift the later rows down.
        items.add(insertIndex, newItem);
        dynamicAdapter.notifyItemInserted(insertIndex);
    }

    private void onCommentSuccess(String newItem) {
        DynamicAdapter dynamicAdapter = getDynamicAdapter();
        List<DynamicWidget> items = dynamicAdapter.getItems();
        // Add after the current comment box
        int insertIndex = getAdapterPosition() + 1;
        DynamicWidget newWidget;
        newWidget = items.get(insertIndex);
        newWidget.setTitle(newItem);
        items.add(insertIndex, newWidget);
        dynamicAdapter.notifyItemInserted(insertIndex);
    }

    @Override
    protected void doBinding(DynamicWidget dynamicWidget) {
        // Stored before the checks below so the dialog and sendComment see this widget even when
        // some of its fields are null.
        this.dynamicWidget = dynamicWidget;
        // The view and the text are each checked for null, so a layout without one of these views,
        // or a widget without a title, leaves that view unchanged.
        if (title != null && dynamicWidget.getTitle()!=null) {
            title.setText(Utility.fromHtml(dynamicWidget.getTitle()));
        }

        if (subTitle != null && dynamicWidget.getSubTitle1()!=null) {
            subTitle.setText(Utility.fromHtml(dynamicWidget.getSubTitle1()));
        }

        if(circularImageView!=null && !TextUtils.isEmpty(dynamicWidget.getCategoryIconUrl())) {
            circularImageView.setImageUrl(dynamicWidget.getCategoryIconUrl(), imageRequestManager.getImageLoader());
        }
    }
}
