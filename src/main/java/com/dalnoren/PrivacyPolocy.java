/*
 * Shows the privacy policy by loading a fixed web page into the layout's WebView.
 */
package com.dalnoren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class PrivacyPolocy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_polocy);
        WebView webView = (WebView)findViewById(R.id.webview);
        webView.loadUrl("https://policy.example/privacy");
    }
    @Override
    public void onBackPressed() {

        // super finishes this page first; CLEAR_TOP with SINGLE_TOP then returns to an AboutPage
        // already in the task instead of stacking a new one.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), AboutPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
