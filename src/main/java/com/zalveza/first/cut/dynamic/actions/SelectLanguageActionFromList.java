/*
 * Stores the language code picked from a list as the preferred language and publishes the language
 * name as the result. With no code it stores nothing and publishes the name as an error instead.
 * The Builder fills both fields on the action it created in its constructor.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.text.TextUtils;

import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;

/**
 * Saves the chosen content language; the pages listening to the setting reload in it.
 */
public class SelectLanguageActionFromList extends BaseAction<String, String, String> {

    private String languageName;
    private String languageCode;

    protected SelectLanguageActionFromList(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        // Both null and an empty code take this branch, so the stored preference keeps its earlier
        // value.
        if (TextUtils.isEmpty(languageCode)) {
            publishError(languageName);
            return;
        }
        // Saved before the result is published, so a listener that reads the preference when the
        // result arrives sees the new code.
        SharedPrefrence.setPreferLanguage(context, languageCode);
        publishResult(languageName);
    }

    public static class Builder extends BaseAction.Builder {
        SelectLanguageActionFromList action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new SelectLanguageActionFromList(this);
        }

        public Builder languageName(String languageName) {
            action.languageName = languageName;
            return this;
        }

        public Builder LanguageCode(String languageCode) {
            action.languageCode = languageCode;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
