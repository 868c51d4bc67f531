package com.dorvedor.demoapp.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * 绑定AppKey
 */
public class BoundAppKeyActivity extends AppCompatActivity {

}
