/*
 * Shows a satisfaction-rating web page in a WebView and receives the result from the page's script
 * through a bridge object. The page URL is built from the base URL in the cached connect response
 * plus the message id of the stored conversation. When the page reports success, the stored
 * conversation is marked as evaluated and saved. The "type" extra decides whether the bridge
 * callback and back navigation clear the whole chat activity list or only the top chat activity.
 * onCreate and onDestroy set and clear a ChatData flag that says whether this screen is showing.
 */
package com.lornetec.live800lib.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;
import com.lornetec.live800lib.ui.data.ChatData;
import com.lornetec.live800lib.ui.view.actionbar.ActionbarView1;
import com.lornetec.live800sdk.R;

public class EvaluateWebActivity extends BaseActivity {
    private ActionbarView1 actionbarView = null;
    private LinearLayout root_ll = null;
    private WebView webview = null;
    /**
     * Holds the caller's "type" extra, default 0, which is compared with
     * EvaluateActivity.CHAT_ACTIVITY and END_MESSAGE to choose how leaving this screen clears
     * other activities.
     */
    private int type = 0;

    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast", "JavascriptInterface"})
    private void assignViews() {
        // Page scripts can call only the @JavascriptInterface methods of ExchangeDataObj, through
        // the name given here.
        webview.addJavascriptInterface(new ExchangeDataObj(), "Live800PageConnector");

        WebSettings settings = webview.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //开启javascript
        settings.setJavaScriptEnabled(true);
        //支持缩放
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);

        // Sets an 8 MiB limit (1024 * 1024 * 8 bytes), with the cache stored under the app's cache
        // directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(true);
        // Every link loads inside this WebView rather than opening another app, and returning true
        // tells WebView the load is already handled.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Stays empty unless all of these exist: a stored conversation with a non-empty message
        // id, a connect response with content, and a non-empty base URL.
        String evaluateUrl = "";
        LIVConnectResponse livConnectRes = LIVChaterData.getInstance().getLIVConnectResponse();
        Conversation mConversation = SQLModule.getInstance().getConversationForDB();
        if (mConversation != null) {
            String msgId = mConversation.getMsgId();
            if (!TextUtils.isEmpty(msgId) && livConnectRes != null) {
                LIVConnectResponse.ContentBean con = livConnectRes.getContent();
                if (con != null) {
                    String url = con.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // The parameters are appended with '&'; for example, base "…/eval?x=1",
                        // msgId "m9" and language "zh" give
                        // "…/eval?x=1&imsgid=m9&syslanguage=zh&isClose=isClose&os=Android".
                        evaluateUrl = url + "&imsgid=" + msgId +"&syslanguage=" + getResources().getConfiguration().locale.getLanguage()+ "&isClose=isClose&os=Android";
                    }
                }
            }
        }
        // Without a URL, only a short toast is shown and the activity stays open with a blank
        // page.
        if (TextUtils.isEmpty(evaluateUrl)) {
            Toast.makeText(this, "缺少参数", Toast.LENGTH_SHORT).show();
        } else {
            webview.loadUrl(evaluateUrl);
        }
    }

    /**
     * Page scripts call this bridge on a WebView background thread, so toasts and database writes
     * are posted to the UI thread with runOnUiThread.
     */
    class ExchangeDataObj {
        public ExchangeDataObj() {
        }

        @JavascriptInterface
        public void evaluateStatus(int code, String msg) {
        	//正常评价 保存评价状态
            if (code == 200) {
            	runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(EvaluateWebActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                        // Reads the conversation from the database again and saves it with
                        // hasEvaluated set, so the rating is recorded.
                        Conversation mConversation = SQLModule.getInstance().getConversationForDB();
                        if (mConversation != null) {
                            mConversation.setHasEvaluated(true);
                            SQLModule.getInstance().getConversationSQLModule().savedata(mConversation);
                        }
                    }
                });
            } else {
            	runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(EvaluateWebActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            
            // Runs on the bridge thread for both success and failure, right after the toast is
            // posted. Any type other than the two known values leaves other activities untouched.
            if (type == EvaluateActivity.CHAT_ACTIVITY) {
                ChatData.getInstance().cleanActivityList();
            } else if (type == EvaluateActivity.END_MESSAGE) {
                ChatData.getInstance().cleanchatTopActivity();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before the layout is inflated and cleared in onDestroy, so ChatData
        // reports this screen for exactly its lifetime.
        ChatData.getInstance().setShowWebEvaluateActivity(true);
        setContentView(R.layout.liv_activity_web_evaluate);
        actionbarView = new ActionbarView1(this);
        actionbarView.titleTv.setText("满意度评价");
        // For the two known types, the ChatData clean-up is the only action here; finish is called
        // only for any other type.
        actionbarView.setListener(new ActionbarView1.BackListener() {
            @Override
            public void onBack() {
                if (type == EvaluateActivity.CHAT_ACTIVITY) {
                    ChatData.getInstance().cleanActivityList();
                } else if (type == EvaluateActivity.END_MESSAGE) {
                    ChatData.getInstance().cleanchatTopActivity();
                } else {
                    finish();
                }
            }
        });
        root_ll = findViewById(R.id.liv_root_ll);
        root_ll.addView(actionbarView, 0);
        webview = findViewById(R.id.web);
        Intent mIntent = getIntent();
        // Every back path and the bridge callback branch on this value. A missing extra gives 0.
        type = mIntent.getIntExtra("type", 0);
        assignViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatData.getInstance().setShowWebEvaluateActivity(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key. After the type-specific clean-up, cleanchatTopActivity runs again
        // for every type, so END_MESSAGE triggers it twice and any other type once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == EvaluateActivity.CHAT_ACTIVITY) {
                ChatData.getInstance().cleanActivityList();
            } else if (type == EvaluateActivity.END_MESSAGE) {
                ChatData.getInstance().cleanchatTopActivity();
            }
            ChatData.getInstance().cleanchatTopActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
