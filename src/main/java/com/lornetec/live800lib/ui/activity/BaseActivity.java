package com.lornetec.live800lib.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lornetec.live800lib.ui.data.ChatData;

/**
 * Base of the chat screens. Each screen is in ChatData's activity list from onCreate to onDestroy,
 * so cleanActivityList and cleanchatTopActivity can close it after a rating. The permission
 * callbacks the screens override (onRequestPermissionsResult) come from AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatData.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatData.getInstance().removeActivity(this);
    }
}
