package com.lornetec.live800lib.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lornetec.live800lib.ui.view.actionbar.ActionbarView1;

/**
 * Shows the web page of the "path" extra (a link in a message or a product card) under an action
 * bar titled with the "title" extra, or with the page's own title when there is none. The screen
 * is built in code.
 */
public class WebActivity extends BaseActivity {
    private ActionbarView1 actionbarView = null;
    private LinearLayout root_ll = null;
    private WebView webview = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root_ll = new LinearLayout(this);
        root_ll.setOrientation(LinearLayout.VERTICAL);
        webview = new WebView(this);
        root_ll.addView(webview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root_ll);

        actionbarView = new ActionbarView1(this);
        actionbarView.setListener(new ActionbarView1.BackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        root_ll.addView(actionbarView, 0);

        String path = getIntent().getStringExtra("path");
        String title = getIntent().getStringExtra("title");
        actionbarView.titleTv.setText(title);

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this WebView, not in an external browser.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if (TextUtils.isEmpty(title)) {
            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    actionbarView.titleTv.setText(title);
                }
            });
        }
        webview.loadUrl(path);
    }

    /**
     * The back key first walks back through the pages opened inside the WebView.
     */
    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
