/*
 * Fetches the list of selectable languages from the server and shows it as a single-choice dialog;
 * the code the user picks is saved as the preferred language. performActionImpl stores the context
 * and sends the request. onResponse turns the "languages" array into Language objects and hands
 * them to showAlertDialogForLang, which preselects the stored language and builds the dialog with
 * an inflated header and a footer holding the Cancel and Choose buttons. Those buttons route
 * through onClick(View), which reads languageSelectedPos, the index shared by the row click
 * listener and the Choose handler.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.models.Language;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action to open the language selection dialog.
 */
public class OpenLanguageDialogAction extends
        BaseAction<String, String, String>
        implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
    /**
     * Request identifier checked in onResponse so that only the language request's reply is
     * parsed.
     */
    private static final int ID_GET_REQUEST_LANG = 2001;

    /**
     * Kept as a field so the footer buttons, which are not dialog buttons, can cancel the dialog
     * they sit in.
     */
    private AlertDialog alertdialog;
    /**
     * Parsed entries in server order; the checked index from the dialog is looked up in this list
     * when Choose is pressed.
     */
    private ArrayList<Language> languageItems = new ArrayList<>();
    /**
     * Index of the checked row: set from the stored preference before the dialog opens, then
     * updated on every row tap; -1 means no row is checked.
     */
    private int languageSelectedPos;
    private Context context;

    public OpenLanguageDialogAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        // Stored before the request because the response handler, the dialog building and the
        // preference calls all read this field.
        this.context = context;
        networkHitForLanguage(context);
        performTrack();
    }

    private void networkHitForLanguage(Context context) {
        // The URL is built from the scheme and authority resources, the script name, the token,
        // the current preferred language, the country code and the app version code; this object
        // is both the success listener and the error listener.
        NetworkManager.newInstance(context).jsonRequest(ID_GET_REQUEST_LANG,
                AppSettings.languageUrl(context.getString(R.string.scheme),
                        context.getString(R.string.AUTHORITY), "dynamic_language.php",
                        SharedPrefrence.getTokenID(),
                        SharedPrefrence.getPreferLanguage(context),
                        context.getString(R.string.contry_code),
                        Utility.getVersionCode(context)),
                false, this, this,
                null, 0, null);


    }


    @Override
    public void onErrorResponse(VolleyError error) {
        publishError("");
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        if (request.getIdentifier() == ID_GET_REQUEST_LANG) {
            try {
                // A reply without a "languages" key shows no dialog; a missing name or code field
                // becomes an empty string.
                if (response.has("languages")) {
                    JSONArray jsonArray = response.getJSONArray("languages");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Language language = new Language();
                        language.setName(object.optString("name", ""));
                        language.setCode(object.optString("code", ""));
                        languageItems.add(language);
                    }
                    showAlertDialogForLang(languageItems);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                publishError("");
            } catch (Exception e) {
                e.printStackTrace();
                publishError("");
            }

        }
    }

    private void showAlertDialogForLang(ArrayList<Language> languageItems) {
        ArrayList<String> alertArray = new ArrayList<>();
        ArrayList<String> langCodeArray = new ArrayList<>();
        // An empty list opens no dialog and leaves the action not marked done.
        if (languageItems.size() > 0) {
            // Names and codes go into parallel lists, so row i of the dialog matches code i.
            for (int j = 0; j < languageItems.size(); j++) {
                alertArray.add(languageItems.get(j).getName());
                langCodeArray.add(languageItems.get(j).getCode());
            }

            String[] languages = alertArray.toArray(new String[alertArray.size()]);
            // Runs before the builder reads languageSelectedPos as the initial checked row.
            setLanguageSelectionPos(langCodeArray);
            alertdialog = new AlertDialog.Builder(context)
                    .setSingleChoiceItems(languages,
                            languageSelectedPos,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // whichButton is the tapped row index; nothing is saved until
                                    // Choose is pressed.
                                    languageSelectedPos = whichButton;
                                }
                            }).create();

            ListView listView = alertdialog.getListView();

            View view =
                    ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.item_language_bottom_button, null, false);

            // The buttons are added as a list footer, so they scroll with the rows instead of
            // sitting in the dialog's button bar.
            listView.addFooterView(view);
            Button cancelButton = (Button) view.findViewById(R.id.btn_cancel_alert_dialog);
            cancelButton.setOnClickListener(this);

            Button okButton = (Button) view.findViewById(R.id.btn_choose_alert_dialog);
            okButton.setOnClickListener(this);

            Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/ROBOTO-MEDIUM.TTF");
            Typeface lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");

            okButton.setTypeface(boldTypeface);
            cancelButton.setTypeface(boldTypeface);

            View titleView =
                    ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.item_language_header, null, false);

            TextView main_title = (TextView) titleView.findViewById(R.id.tv_lang_title);
            TextView sub_title = (TextView) titleView.findViewById(R.id.tv_lang_subtitle);
            main_title.setTypeface(boldTypeface);
            sub_title.setTypeface(lightTypeface);

            alertdialog.setCustomTitle(titleView);
            alertdialog.show();
            // The action is marked done as soon as the dialog is visible, before the user makes a
            // choice.
            markDone();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes the dialog and reports an empty error through publishError.
            case R.id.btn_cancel_alert_dialog:
                if (alertdialog != null && alertdialog.isShowing()) {
                    alertdialog.cancel();
                }
                publishError("");
                break;

            // Choose publishes nothing; it saves the code only when a row is checked, then closes
            // the dialog.
            case R.id.btn_choose_alert_dialog:
                if (alertdialog != null && alertdialog.isShowing()) {
                    // Nothing is checked when the stored language is not in the list
                    if (languageSelectedPos >= 0) {
                        String langCode = languageItems.get(languageSelectedPos).getCode();
                        SharedPrefrence.setPreferLanguage(context, langCode);
                    }
                    if (alertdialog != null && alertdialog.isShowing()) {
                        alertdialog.cancel();
                    }
                }
                break;
        }
    }

    /**
     * Example: with codes [en, hi], a stored hi gives 1, a stored ta gives -1 from indexOf, and no
     * stored value gives 0, the first row.
     */
    private void setLanguageSelectionPos(ArrayList<String> langCode) {
        if (!SharedPrefrence.getPreferLanguage(context).isEmpty()) {
            languageSelectedPos = langCode.indexOf(SharedPrefrence.getPreferLanguage(context));
        } else {
            languageSelectedPos = 0;
        }
    }

    /**
     * Creates the action in its constructor and returns that same instance from build, so every
     * build call yields one shared object.
     */
    public static class Builder extends BaseAction.Builder {
        OpenLanguageDialogAction action;

        public Builder(String identifier, ActionManager actionHandler) {
            super(identifier, actionHandler);
            action = new OpenLanguageDialogAction(this);
        }

        @Override
        public BaseAction build() {
            return action;
        }

    }

}
