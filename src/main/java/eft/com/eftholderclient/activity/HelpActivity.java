/*
 * Fills the whole screen with a WebView created in code, with no layout file, and loads the help
 * page URL from UrlConstants into it.
 */
package eft.com.eftholderclient.activity;

import android.os.Bundle;
import android.webkit.WebView;

import eft.com.eftholderclient.BaseActivity;
import eft.com.eftholderclient.Globle.UrlConstants;

public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(UrlConstants.getHelpPageUrl());
    }
}
