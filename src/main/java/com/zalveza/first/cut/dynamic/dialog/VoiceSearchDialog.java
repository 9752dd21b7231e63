/*
 * Shows a voice-search dialog with a microphone control and a server-supplied list of spoken
 * languages. onCreateView binds the views and requests the language list; onResponse turns the
 * languages array into Language objects, and addAdapter builds the list, checks the stored current
 * language and handles selection. The host sets a VoiceSearchListener, a VoiceSpeakListener and a
 * DynamicAdvanceSearchActivity close listener, and drives the ripple animation, instruction text
 * and mic enabled state through the public methods. A chosen language is saved as both the current
 * speaking language and the preferred language, and a mic click reads it back from
 * SharedPrefrence.
 */
package com.zalveza.first.cut.dynamic.dialog;

import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.NetworkManager;
import com.skyfishjy.library.RippleBackground;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.adapter.LanguageAdapter;
import com.zalveza.first.cut.dynamic.activity.DynamicAdvanceSearchActivity;
import com.zalveza.first.cut.dynamic.listeners.VoiceSearchListener;
import com.zalveza.first.cut.dynamic.listeners.VoiceSpeakListener;
import com.zalveza.first.cut.dynamic.models.Language;
import com.zalveza.first.cut.fragment.BaseFragment;
import com.zalveza.first.cut.utils.AppSettings;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceSearchDialog extends BaseFragment implements View.OnClickListener, Response.Listener<JSONObject> {

    private Button viewPacksButton;
    private ImageButton crossImageButton;
    private boolean isCross;

    private ListView langList;
    private LanguageAdapter languageAdapter;

    private ArrayList<Language> languageArrayList;

    private static final int ID_GET_REQUEST_LANG = 111;
    private ImageView voiceSearchStartIv;
    private TextView voiceSearchInstructionTv;
    /**
     * Notified from onDismiss when set; typed as the activity itself rather than a listener
     * interface.
     */
    private DynamicAdvanceSearchActivity dialogCloseListener;
    private VoiceSearchListener voiceSearchListener;
    private VoiceSpeakListener voiceSpeakListener;

    public DynamicAdvanceSearchActivity getDialogCloseListener() {
        return dialogCloseListener;
    }

    public VoiceSpeakListener getVoiceSpeakListener() {
        return voiceSpeakListener;
    }

    public void setVoiceSpeakListener(VoiceSpeakListener voiceSpeakListener) {
        this.voiceSpeakListener = voiceSpeakListener;
    }

    public VoiceSearchListener getVoiceSearchListener() {
        return voiceSearchListener;
    }

    public void setVoiceSearchListener(VoiceSearchListener voiceSearchListener) {
        this.voiceSearchListener = voiceSearchListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_voice_search, container, false);
        // Requires the arguments Bundle created by newInstance.
        isCross = getArguments().getBoolean("isCross");
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        langList = (ListView) rootView.findViewById(R.id.lang_list);
        languageArrayList = new ArrayList<>();
        // The request is asynchronous, so the views bound after it are in place before its reply
        // reaches addAdapter; langList is bound first because addAdapter uses it.
        networkHitForLanguage();
        voiceSearchStartIv = (ImageView) rootView.findViewById(R.id.initiate_voice_search);
        voiceSearchStartIv.setOnClickListener(this);
        rippleBackground = (RippleBackground) rootView.findViewById(R.id.content);
        voiceSearchInstructionTv = (TextView) rootView.findViewById(R.id.tv_speech_instruction);
        setVoiceInstructionText(getString(R.string.say_some_thing));
        return rootView;
    }

    /**
     * Ignores the call when the view is not yet bound or the text is null, so the host may call it
     * before onCreateView.
     */
    public void setVoiceInstructionText(String text) {
        if (voiceSearchInstructionTv != null && text != null) {
            voiceSearchInstructionTv.setText(text);
        }
    }

    /**
     * Does nothing until onCreateView has bound the mic view.
     */
    public void setMicEnableOrDisable(boolean enable) {
        if (voiceSearchStartIv != null)
            voiceSearchStartIv.setEnabled(enable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.initiate_voice_search:
                // Passes the language last stored by a list selection; the search listener must be
                // set before the mic is tapped.
                getVoiceSearchListener().voiceSearchAction(SharedPrefrence.retrieveCurrentSpeakingLang(getActivity()));
                break;
            case R.id.text1:
                showMessage("Start language narration in particular language");
                break;

        }
    }

    private RippleBackground rippleBackground;

    /**
     * Does nothing until onCreateView has bound the ripple view.
     */
    public void startRippleAnimation() {
        if (rippleBackground != null) {
            rippleBackground.startRippleAnimation();
        }
    }

    public static VoiceSearchDialog newInstance(boolean isCross) {
        VoiceSearchDialog fragment = new VoiceSearchDialog();
        Bundle args = new Bundle();
        args.putBoolean("isCross", isCross);
        fragment.setArguments(args);
        return fragment;
    }

    private void networkHitForLanguage() {
        NetworkManager networkManager = NetworkManager.newInstance(getActivity());
        String appSpecificUrl = AppSettings.languageUrl(getString(R.string.scheme), getString(R.string.AUTHORITY), "dynamic_language.php", SharedPrefrence.getTokenID(), SharedPrefrence.getPreferLanguage(getActivity()), getString(R.string.contry_code), Utility.getVersionCode(getActivity()));
        // Errors are ignored, so on failure the list simply stays empty.
        networkManager.jsonRequest(ID_GET_REQUEST_LANG, appSpecificUrl, true, this, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, null, 0, null);
    }

    @Override
    public void updateUi() {

    }

    @Override
    public void updateNetworkChange(NetworkInfo.State newState) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        try {
            // A reply without languages leaves the list untouched. Any parse failure is logged;
            // entries read before it stay in languageArrayList, but the adapter is not built.
            if (response.has("languages")) {
                JSONArray languageArray = response.getJSONArray("languages");

                for (int i = 0; i < languageArray.length(); i++) {
                    JSONObject languageObj = languageArray.getJSONObject(i);
                    Language language = new Language();
                    language.setName(languageObj.optString("name", ""));
                    // Missing keys fall back to an empty string, so every code is non-null.
                    language.setCode(languageObj.optString("code", ""));
                    language.setSpeakCode(languageObj.optString("code_speak", ""));
                    language.setMsg(languageObj.optString("msg", ""));
                    languageArrayList.add(language);
                }
                // The adapter is built only when at least one language was parsed.
                if (languageArrayList != null && languageArrayList.size() > 0)
                    addAdapter();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addAdapter() {
        languageAdapter = new LanguageAdapter(getActivity(), languageArrayList, this);
        langList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A selection is ignored unless both listeners are set. Otherwise it reports the
                // language and saves it as the current speaking language and, by code, as the
                // preferred language.
                if (getVoiceSearchListener() == null)
                    return;
                if (getVoiceSpeakListener() == null)
                    return;
                getVoiceSpeakListener().voiceSpeakAction(languageArrayList.get(position));
                SharedPrefrence.storeCurrentSpeakingLang(languageArrayList.get(position), getActivity());
                SharedPrefrence.setPreferLanguage(getActivity(), languageArrayList.get(position).getCode());

            }
        });
        langList.setAdapter(languageAdapter);
        Language currentSpeakLang = SharedPrefrence.retrieveCurrentSpeakingLang(getActivity());
        // getIndexByLangCode returns -1 when the stored code matches no entry, for example a code
        // absent from the server list.
        int index = getIndexByLangCode(currentSpeakLang.getCode());
        langList.setItemChecked(index, true);
    }

    /**
     * Linear scan that returns the position of the first entry whose code equals lang, or -1; a
     * null lang matches nothing because the comparison calls equals on the entry's code.
     */
    public int getIndexByLangCode(String lang) {
        for (Language e : languageArrayList) {
            if (e.getCode().equals(lang)) return languageArrayList.indexOf(e);
        }
        return -1;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ripple so the animation does not keep running after the fragment is destroyed.
        stopRippleAnimation();
    }

    public void stopRippleAnimation() {
        if (rippleBackground != null) {
            rippleBackground.stopRippleAnimation();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After the framework's dismiss handling, notifies the search activity if one was set.
        super.onDismiss(dialog);
        if (getDialogCloseListener() == null)
            return;
        getDialogCloseListener().dialogCloseListener();
    }

    public void setDialogCloseListener(DynamicAdvanceSearchActivity dialogCloseListener) {
        this.dialogCloseListener = dialogCloseListener;
    }
}
