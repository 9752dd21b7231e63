package com.elmelia.ads.lw.mraid;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.elmelia.ads.lw.ElmeliaLogger;

import java.io.InputStream;
import java.net.URL;

/** Downloads the picture of an MRAID storePicture call and saves it to the device's pictures. */
class PictureSaveTask extends AsyncTask<Void, Void, String> {

    private final Activity activity;
    private final ELMELIAMraidView mraidView;
    private final String url;

    PictureSaveTask(Activity activity, ELMELIAMraidView mraidView, String url) {
        this.activity = activity;
        this.mraidView = mraidView;
        this.url = url;
    }

    /** Returns null on success, else the reason of the failure. */
    @Override
    protected String doInBackground(Void... params) {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return "Not a picture: " + url;
            }
            String name = Uri.parse(url).getLastPathSegment();
            String saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                    name == null ? "picture" : name, url);
            return saved != null ? null : "Picture could not be saved";
        } catch (Exception e) {
            return String.valueOf(e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(String error) {
        if (error == null) {
            mraidView.fireNativeCommandCompleteEvent("storePicture");
        } else {
            ElmeliaLogger.e("PictureSaveTask", error);
            MraidUtility.fireErrorEvent(mraidView, error, "storePicture");
        }
    }
}
