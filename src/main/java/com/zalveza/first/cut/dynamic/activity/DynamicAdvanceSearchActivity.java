/*
 * Runs a search screen whose toolbar SearchView switches one container between a suggestion
 * fragment and a results fragment, and adds voice search. Typed text of three or more characters
 * refreshes suggestions, a submitted query shows results, and an empty submission goes back to
 * suggestions. When the box is empty, the SearchView's close button acts as a mic: it checks the
 * audio permission, creates a SpeechRecognizer and opens VoiceSearchDialog. The dialog calls back
 * with a Language, and the activity either starts listening at once or first speaks a prompt
 * through TextToSpeech; AudioListener then drives the dialog and sends the first recognised phrase
 * to the results fragment. The recognizer and TTS engine are torn down when the dialog closes or
 * the activity is destroyed, and are recreated lazily on the next use.
 */
package com.zalveza.first.cut.dynamic.activity;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.BaseActivity;
import com.zalveza.first.cut.dynamic.dialog.VoiceSearchDialog;
import com.zalveza.first.cut.dynamic.fragments.DynamicSearchFragment;
import com.zalveza.first.cut.dynamic.fragments.DynamicSearchSuggestionFragment;
import com.zalveza.first.cut.dynamic.listeners.DialogCloseListener;
import com.zalveza.first.cut.dynamic.listeners.VoiceSearchListener;
import com.zalveza.first.cut.dynamic.listeners.VoiceSpeakListener;
import com.zalveza.first.cut.dynamic.models.Language;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class DynamicAdvanceSearchActivity extends BaseActivity implements TextToSpeech.OnInitListener,

        SearchView.OnQueryTextListener, View.OnClickListener, DialogCloseListener,VoiceSearchListener,VoiceSpeakListener {
    /**
     * Query taken from the "SEARCH_KEY" extra; it picks the first fragment, prefills the search
     * box and is replaced by onNewIntent.
     */
    private String serachKey;
    private AutoCompleteTextView searchTextView;
    private SearchView searchView;
    private TextView serachKeyTV;
    /**
     * Request code that onRequestPermissionsResult matches before opening the voice dialog.
     */
    private static final int RC_AUDIO_PERMISSION = 10001;
    private static final String TAG = "AudioRecognition";
    private String contentId;
    /**
     * Created lazily and reused; null means the next voice search must build a new one, which
     * stopAndDestroySpeechListening forces.
     */
    private SpeechRecognizer speechRecognizer;
    /**
     * Null until the first voiceSpeakAction and again after shutDownTTS.
     */
    private TextToSpeech tts;
    private MediaPlayer mPlayer2;

    /**
     * The SearchView's own close button, reused: it shows the mic icon while the box is empty and
     * the cross icon once text is typed.
     */
    private ImageView searchClose;
    private String currentPage;
    /**
     * Dialog that is currently open, or null; recognition callbacks check it before updating the
     * dialog.
     */
    private VoiceSearchDialog dialogFragment;
    /**
     * Language code passed to the recognizer extras and used as the TTS locale; voice callbacks
     * overwrite it with Language.getSpeakCode().
     */
    private String currentLanguage="en";
    /**
     * Prompt spoken before listening; voiceSpeakAction replaces it with Language.getMsg().
     */
    private String speakMessage="Speak to Search";

    public String getSpeakMessage() {
        return speakMessage;
    }

    public void setSpeakMessage(String speakMessage) {
        this.speakMessage = speakMessage;
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read before the layout is built so that the fragment choice below can use
        // it.
        if (getIntent() != null) {
            serachKey = getIntent().getStringExtra("SEARCH_KEY");
        }

        setContentView(R.layout.activity_search_dynamic);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

        }
        // A null or empty key opens suggestions with an empty query; otherwise results open
        // straight away for the key.
        if (TextUtils.isEmpty(serachKey))
            addSearchSuggetionFragment("");
        else
            addSearchContentFragment(serachKey);

    }





    private void intialiseTTS(){
        // The engine starts asynchronously, and onInit receives the status later, which then
        // speaks the prompt or starts listening.
        tts=new TextToSpeech(this,this);
    }

    /**
     * Overwrites the field without destroying an older instance, and each caller in this class
     * calls it only when speechRecognizer is null.
     */
    private SpeechRecognizer getSpeechRecognitionInstance() {
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        audioListener = new AudioListener();
        speechRecognizer.setRecognitionListener(audioListener);
        return speechRecognizer;
    }

    private void stopAndDestroySpeechListening() {
        // Exceptions are printed and swallowed so that onDestroy and dialogCloseListener still go
        // on to shutDownTTS.
        try {

            if (speechRecognizer != null) {
                speechRecognizer.stopListening();
                if (speechRecognizer != null)
                    speechRecognizer.destroy();
                // Nulling the field makes the next voice search build a fresh recognizer.
                speechRecognizer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopSpeechListening() {
        if (speechRecognizer != null) {
            // cancel drops the current session but keeps the instance, so startVoiceSearch can
            // reuse it.
            speechRecognizer.cancel();
        }
    }


    /**
     * A new suggestion fragment is installed when the container is empty or holds another fragment
     * type; if one is already shown, its existing argument bundle is updated in place and
     * refreshSearch is called, so repeated typing does not start a fragment transaction each time.
     */
    private void addSearchSuggetionFragment(String query) {
        Fragment fragByTag = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragByTag == null) {
            DynamicSearchSuggestionFragment searchDynamicFragment = DynamicSearchSuggestionFragment.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString("SEARCH_KEY", query);
            searchDynamicFragment.setArguments(bundle);
            replaceFragment(searchDynamicFragment);
        } else {
            if (fragByTag instanceof DynamicSearchSuggestionFragment) {
                fragByTag.getArguments().putString("SEARCH_KEY", query);
                ((DynamicSearchSuggestionFragment) fragByTag).refreshSearch();
            } else {
                DynamicSearchSuggestionFragment searchDynamicFragment = DynamicSearchSuggestionFragment.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("SEARCH_KEY", query);
                searchDynamicFragment.setArguments(bundle);
                replaceFragment(searchDynamicFragment);
            }
        }
    }


    /**
     * Same rule as addSearchSuggetionFragment, for the results fragment: it is reused and
     * refreshed when already shown, and replaced otherwise.
     */
    private void addSearchContentFragment(String query) {
        Fragment fragByTag = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragByTag == null) {
            DynamicSearchFragment searchDynamicFragment = DynamicSearchFragment.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString("SEARCH_KEY", query);

            searchDynamicFragment.setArguments(bundle);
            replaceFragment(searchDynamicFragment);
        } else {
            if (fragByTag instanceof DynamicSearchFragment) {
                fragByTag.getArguments().putString("SEARCH_KEY", query);
                ((DynamicSearchFragment) fragByTag).refreshSearch();
            } else {
                DynamicSearchFragment searchDynamicFragment = DynamicSearchFragment.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("SEARCH_KEY", query);

                searchDynamicFragment.setArguments(bundle);
                replaceFragment(searchDynamicFragment);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                manageBackButtonClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The toolbar up arrow and the back key both just finish the screen.
     */
    private void manageBackButtonClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Focus is cleared before finishing so the search field lets go of the keyboard.
        if (searchTextView != null)
            searchTextView.clearFocus();
        manageBackButtonClick();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        hideSoftKeyboard();
        // Submitting an empty query returns the container to suggestions with an empty key.
        if (TextUtils.isEmpty(query))
            addSearchSuggetionFragment("");
        else
            addSearchContentFragment(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Returning early on empty text means clearing the box neither changes fragments nor
        // resets the icon; the close button's click handler does that instead.
        if (TextUtils.isEmpty(newText)) return false;

        if (searchClose != null && !TextUtils.isEmpty(newText))
            searchClose.setImageResource(R.drawable.cross_btn_white);

        // For example, "ca" leaves the fragment alone and returns false, while "cat" refreshes
        // suggestions for "cat" and reports the change as handled.
        if (newText.length() >= 3) {
                addSearchSuggetionFragment(newText);
            return true;
        }

        return false;
    }

    private boolean isNumeric(String strQuery) {
        // The whole string must be one or more digits: "123" matches, while "12a" and "" do not.
        return Pattern.matches("\\d+", strQuery);
    }




    /**
     * HIDE_NOT_ALWAYS is used, and nothing happens when no view has focus.
     */
    void hideSoftKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View v = getCurrentFocus();
            if (v != null) {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        return getSearchMenu(menu);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Builds the expanded SearchView and wires the close button as a mic/clear toggle, then
     * returns true so the menu is shown.
     */
    private boolean getSearchMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dynamic_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchActionView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchActionView.setOnSearchClickListener(this);
        // Assumes current activity is the searchable activity
        searchActionView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Opens the SearchView expanded instead of as an icon.
        searchActionView.setIconified(false);
        searchActionView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchClose = searchActionView.findViewById(R.id.search_close_btn);
        // The close button starts as a mic because the box starts empty unless it is prefilled
        // below.
        searchClose.setImageResource(R.drawable.ic_mic);

        // Returning true and re-expanding keeps the SearchView from ever collapsing; clearing text
        // is left to the click listener set on searchClose.
        searchActionView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (searchActionView != null)
                    searchActionView.setIconified(false);
                return true;
            }
        });
        searchTextView = (AutoCompleteTextView) searchActionView.findViewById(R.id.search_src_text);
        // The prefill is written before this activity is registered as the query listener, so it
        // does not trigger onQueryTextChange.
        if (searchTextView != null && !TextUtils.isEmpty(serachKey)) {
            searchTextView.setText(serachKey);
            searchActionView.setOnQueryTextListener(null);
        }
        searchActionView.setOnQueryTextListener(this);
        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box means the button is a mic; otherwise it clears the text and
                // switches the icon back to the mic.
                if (TextUtils.isEmpty(searchTextView.getText())) {

                    // When permission is missing, the request goes out with RC_AUDIO_PERMISSION,
                    // and onRequestPermissionsResult opens the dialog if it is granted.
                    if (!isPermitted(audioPermissions)) {
                        requestPermissions(RC_AUDIO_PERMISSION, audioPermissions, getString(R.string.perm_desc_record_audio));
                    } else {
                        if (speechRecognizer == null) {
                            speechRecognizer = getSpeechRecognitionInstance();
                        }
                        // Checks that the device offers a speech recognition service before
                        // showing the dialog.
                        if (SpeechRecognizer.isRecognitionAvailable(DynamicAdvanceSearchActivity.this)) {
                            openVoiceSearchDialog();
                        } else {
                            showToast("Please enable Voice recognition from setting");
                        }
                    }

                } else {
                    searchTextView.setText("");
                    if (searchClose != null)
                        searchClose.setImageResource(R.drawable.ic_mic);
                }
            }
        });

        // Sets the cursor drawable through the private TextView field by reflection; if the field
        // is missing or blocked, the exception is printed and the default cursor stays.
        try {
            Field f;
            f = TextView.class.getDeclaredField("mCursorDrawableRes");

            f.setAccessible(true);
            f.set(searchTextView, R.drawable.curser);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Open dialog fragment to start Voice search
     */
    private void openVoiceSearchDialog() {
        // isFinishing is checked before and after creating the dialog, and any exception while
        // showing it is silently ignored.
        try {
            if (this.isFinishing()) return;
            FragmentManager fragmentManager = getSupportFragmentManager();
            dialogFragment = VoiceSearchDialog.newInstance(true);
            if (this.isFinishing()) return;
            dialogFragment.show(fragmentManager, "");
            // Listeners are attached after show, so all three callbacks go back to this activity.
            dialogFragment.setVoiceSearchListener(this);
            dialogFragment.setVoiceSpeakListener(this);
            dialogFragment.setDialogCloseListener(this);
        } catch (Exception e) {

        }
    }

    /**
     * Close dialog fragment and release its object from memory
     */
    private void closeVoiceSearchDialog() {
        // When the activity is finishing, the method returns early and leaves the dialog and the
        // field unchanged.
        if (this.isFinishing()) return;
        if (dialogFragment != null) {
            // Listeners are detached before dismissing so that late dialog callbacks cannot reach
            // this activity.
            dialogFragment.setVoiceSearchListener(null);
            dialogFragment.setVoiceSpeakListener(null);
            dialogFragment.setDialogCloseListener(null);
            dialogFragment.dismiss();
        }
        dialogFragment = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the custom search action is handled: the new intent's key opens results if it is
        // non-empty, and the box always shows it with the cursor at the end.
        if ("com.zalveza.first.cut.search".equals(intent.getAction())) {
            if (getIntent() != null) {
                serachKey = intent.getStringExtra("SEARCH_KEY");
                if (!TextUtils.isEmpty(serachKey))
                    addSearchContentFragment(serachKey);
                if (searchTextView != null) {
                    searchTextView.setText(serachKey);
                    searchTextView.setSelection(searchTextView.getText().length());
                }
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public void voiceSearchAction(final Language language) {
        setCurrentLanguage(language.getSpeakCode());
        startVoiceSearch();
    }

    private void startVoiceSearch() {
        // Cancelling first drops any running session; the ERROR_RECOGNIZER_BUSY retry also depends
        // on this.
        stopSpeechListening();
        if (speechRecognizer == null) {
            speechRecognizer = getSpeechRecognitionInstance();
        }
        // Free-form model with the current language as both preference and language; results come
        // back through AudioListener.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, getCurrentLanguage());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getCurrentLanguage());
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getApplication().getPackageName());
        speechRecognizer.startListening(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recognizer and TTS are released after the framework's onDestroy, with both teardown
        // methods tolerating already-null fields.
        stopAndDestroySpeechListening();
        shutDownTTS();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any media player is released whenever the screen leaves the foreground.
        releaseMediaPlayer();
    }



    /**
     * Stops playback if it is running, then releases and nulls the field so a second call does
     * nothing.
     */
    private void releaseMediaPlayer() {
        if (mPlayer2 != null) {
            // regardless of the current state of the media player, release its resources
            // because we no longer need it.
            if (mPlayer2.isPlaying())
                mPlayer2.stop();
            if(mPlayer2 != null)
                mPlayer2.release();
            mPlayer2 = null;

        }
    }

    @Override
    public void voiceSpeakAction(final Language language) {
        setCurrentLanguage(language.getSpeakCode());
        setSpeakMessage(language.getMsg());
       if(tts!=null)
            speakOut();
       else
           intialiseTTS();
    }

    @Override
    public void dialogCloseListener() {
        stopAndDestroySpeechListening();
        shutDownTTS();
    }

    @Override
    public void onInit(int status) {
        if(status==TextToSpeech.SUCCESS)
        {
            speakOut();
        }
        else
        {
           startVoiceSearch();
        }

    }
    private void speakOut() {
        // The stored code becomes the locale, for example "en" becomes new Locale("en").
        Locale locSpanish = new Locale(getCurrentLanguage());
        int result = tts.setLanguage(locSpanish);
        // When voice data is missing or the language is unsupported, the prompt is skipped and
        // listening starts directly.
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.e("TTS", "This Language is not supportedLang " + getCurrentLanguage());
            startVoiceSearch();
        } else {

            // QUEUE_FLUSH drops earlier utterances; speak returns without waiting, so recognition
            // starts while the prompt may still be playing.
            tts.speak(getSpeakMessage(), TextToSpeech.QUEUE_FLUSH, null);
           startVoiceSearch();
        }
    }


    /**
     * Stops and shuts down the engine and nulls the field so voiceSpeakAction builds a new one;
     * exceptions are printed and ignored.
     */
    private void shutDownTTS(){
        try
        {
            if (tts != null) {
                tts.stop();
            }
            if (tts != null) {
                tts.shutdown();
            }
            tts=null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Shows the message in the dialog, re-enables the mic and stops the ripple; it does nothing
     * when no dialog is open.
     */
    private void setRecognizerError(String message)
    {
        if (dialogFragment != null) {
            dialogFragment.setVoiceInstructionText(message);
            dialogFragment.setMicEnableOrDisable(true);
            dialogFragment.stopRippleAnimation();
        }
    }



    /**
     * Permission set passed both to the permission check and to the request.
     */
    String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};
    private AudioListener audioListener;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
         // Results that arrive while finishing are ignored.
         if (this.isFinishing()) return;

        // A granted result for any code returns without calling super; only RC_AUDIO_PERMISSION
        // opens the dialog, and a denied result shows a toast before delegating to super.
        if (isPermitted(permissions, grantResults)) {
            if (requestCode == RC_AUDIO_PERMISSION) {
                if (speechRecognizer == null) {
                    speechRecognizer = getSpeechRecognitionInstance();
                }
                openVoiceSearchDialog();
            }
            return;
        }
        Toast.makeText(this, R.string.perm_msg_denied, Toast.LENGTH_SHORT).show();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Inner class so that recognition callbacks can reach dialogFragment, searchTextView and the
     * fragment helpers of the activity.
     */
    class AudioListener implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle params) {
            showLogs("AudioRecognition", "onReadyForSpeech");
            // While listening, the ripple runs, the mic is disabled and the instruction text asks
            // the user to speak.
            if (dialogFragment != null) {
                dialogFragment.startRippleAnimation();
                dialogFragment.setMicEnableOrDisable(false);
                dialogFragment.setVoiceInstructionText(getString(R.string.say_some_thing));
            }

        }

        @Override
        public void onBeginningOfSpeech() {
            showLogs("AudioRecognition", "onBeginningOfSpeech");

        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            showLogs("AudioRecognition", "onBufferReceived");

        }

        @Override
        public void onEndOfSpeech() {
            showLogs("AudioRecognition", "onEndofSpeech");

            // Speech has ended, so the ripple stops and the mic is enabled again for another try.
            if (dialogFragment != null) {
                dialogFragment.stopRippleAnimation();
                dialogFragment.setMicEnableOrDisable(true);
            }


        }

        @Override
        public void onError(int error) {
            // The six listed codes all show the same message; ERROR_RECOGNIZER_BUSY also retries
            // at once, because startVoiceSearch cancels the busy session first.
            switch (error) {
                case SpeechRecognizer.ERROR_NETWORK:
                    setRecognizerError(getString(R.string.not_get_u));
                    break;
                case SpeechRecognizer.ERROR_AUDIO:
                    setRecognizerError(getString(R.string.not_get_u));
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                    setRecognizerError(getString(R.string.not_get_u));
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    setRecognizerError(getString(R.string.not_get_u));
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                    setRecognizerError(getString(R.string.not_get_u));
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    setRecognizerError(getString(R.string.not_get_u));
                    startVoiceSearch();
                    break;
                // Other codes, such as ERROR_CLIENT, leave the dialog unchanged and are only
                // logged.
                default:
                    break;
            }
            showLogs("AudioRecognition", "error " + error);
        }

        @Override
        public void onResults(Bundle results) {
            String str = new String();
            showLogs("AudioRecognition", "onResults " + results);
            ArrayList data = results
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Without a result list, the dialog stays open with the mic enabled for another
            // attempt.
            if (data == null) {
                dialogFragment.setMicEnableOrDisable(true);
                dialogFragment.stopRippleAnimation();
            }
            else
            {
                // A list, even an empty one, closes the dialog; an empty list then searches
                // nothing.
                closeVoiceSearchDialog();
                // The loop always breaks on its first pass, so only the first candidate is used,
                // and only when searchTextView exists: it fills the box, moves the cursor to the
                // end and opens results.
                for (int i = 0; i < data.size(); i++) {
                    if (data.size() > 0 && searchTextView != null) {
                        searchTextView.setText((String) data.get(0));
                        searchTextView.setSelection(searchTextView.getText().length());
                        addSearchContentFragment((String) data.get(0));
                        break;
                    }
                }


                // Each log line repeats every earlier candidate: for ["cat", "cart"] it logs
                // "\ncat" and then "\ncat\ncart".
                for (int i = 0; i < data.size(); i++) {
                    str += "\n" + data.get(i);
                    showLogs("AudioRecognition", str);

                }

            }


        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            showLogs("AudioRecognition", "onPartialResults");

        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            showLogs("AudioRecognition", "onEvent " + eventType);

        }
    }

}
