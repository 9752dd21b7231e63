/*
 * Opens the banner's callback URL with an ACTION_VIEW intent when the banner view is tapped, and
 * does nothing if that URL is null or empty.
 */
package com.zalveza.first.cut.promotion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

public class BannerClickListener implements View.OnClickListener {

    private Banner banner;
    private Context context;

    public BannerClickListener(Context context, Banner banner) {
        this.context = context;
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        if(TextUtils.isEmpty(banner.getCallbackUrl())){
            return;
        }
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(banner.getCallbackUrl()));
        // Failures to start an activity, such as no app being able to handle the URL, are caught
        // and only printed.
        try{
            context.startActivity(webIntent);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

}
