/*
 * Callback passing the chosen Language model to a speak action.
 */
package com.zalveza.first.cut.dynamic.listeners;

import com.zalveza.first.cut.dynamic.models.Language;

public interface VoiceSpeakListener {
    void voiceSpeakAction(Language language);
}
