/*
 * Binds a row that shows a web page in the chat. It sizes the container to the screen width less
 * 24dp in a 2:1 box, and loads the message URL only when the WebView is not already showing it.
 * The WebView is kept on its page, and touches become product-link callbacks on the config's
 * listener. JavaScript and DOM storage are enabled on every bind.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.IConfig;
import com.lornetec.imviewlibrary.message.DefaultWebMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.util.SizeUtils;

import java.util.List;

public class DefaultWebMessageHolder implements Iholder<DefaultWebMessage> {
    @Override
    public void bind(BaseViewHolder helper, final DefaultWebMessage defaultWebMessage, final IConfig iConfig, List<IMessage> data) {
        final ConstraintLayout cl = helper.getView(R.id.constraintLayout);
        final WebView contentWeb = helper.getView(R.id.content_web);
        LinearLayout linearLayout = helper.getView(R.id.ll);
        Context context = cl.getContext();
        int screenWidth = SizeUtils.getwidth(context);
        ViewGroup.LayoutParams linearLayoutLp = linearLayout.getLayoutParams();
        linearLayoutLp.width=screenWidth-SizeUtils.dp2px(context,24);
        // Height is half the width: at density 3 on a 1080 px screen, the width is 1080 - 72 =
        // 1008 and the height is 504.
        linearLayoutLp.height = linearLayoutLp.width / 2;
        linearLayout.setLayoutParams(linearLayoutLp);
        ViewGroup.LayoutParams clLp = cl.getLayoutParams();
        clLp.width = screenWidth - SizeUtils.dp2px(context, 24);
        clLp.height = linearLayoutLp.height;
        cl.setLayoutParams(clLp);
        WebBackForwardList webBackForwardList = contentWeb.copyBackForwardList();
        // A URL loads into a WebView with no history or one showing another message's page, so a
        // view that already shows this message keeps its current page on rebind.
        if (webBackForwardList == null || webBackForwardList.getSize() == 0
                || !TextUtils.equals(defaultWebMessage.getUrl(), contentWeb.getOriginalUrl())) {
            contentWeb.loadUrl(defaultWebMessage.getUrl());
        }
        contentWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebBackForwardList webBackForwardList = contentWeb.copyBackForwardList();
                if (webBackForwardList == null || webBackForwardList.getSize() == 0) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        contentWeb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event consumes it, so the WebView gets no touches: no
                // scrolling, taps or links. Only ACTION_UP calls the product-link callback, once
                // per gesture.
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    IConfig.ClickProductLinkListeren clickProductLinkListeren = iConfig.getClickProductLinkListeren();
                    if (clickProductLinkListeren != null) {
                        clickProductLinkListeren.onClick();
                    }
                }
                return true;
            }
        });
        // JavaScript is enabled and may open windows. Zoom is off, and the page uses the view
        // width, without a wide viewport, zoomed out to fit.
        contentWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        contentWeb.getSettings().setJavaScriptEnabled(true);
        contentWeb.getSettings().setSupportZoom(false);
        contentWeb.getSettings().setBuiltInZoomControls(false);
        contentWeb.getSettings().setUseWideViewPort(false);
        contentWeb.getSettings().setLoadWithOverviewMode(true);
        contentWeb.getSettings().setAppCacheEnabled(true);
        contentWeb.getSettings().setDomStorageEnabled(true);
    }
}
