/*
 * Shows a screen without a title bar whose web view displays a short attribution sentence linking
 * to the photo page given in the "license" extra. Without that extra the web view stays empty, and
 * onClickClose just finishes the activity.
 */
package com.km.phototextblend.naturebackgrounds.flickr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.km.phototextblend.R;

public class PhotoLicenseActivity extends Activity {

    private WebView licenseView;

    String htmlHead =  "<HTML><BODY>The Photo is used under Creative Commons License from Flickr. Original Photo can be found <a href=\"";

    String htmlTail = "\">here.</a></BODY></HTML>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_license);
        licenseView = (WebView)findViewById(R.id.webview_license);
        String url = getIntent().getStringExtra("license");


        if (url != null) {
            // htmlHead ends inside the href quotes, so the address, inserted as it is, becomes the
            // link target.
            String html = htmlHead+url+ htmlTail;
            licenseView.loadDataWithBaseURL("", html, "text/html", "UTF-8","");
        }

    }

    public void onClickClose(View v){
        finish();
    }

}
