/*
 * Settings tab with three rows: one shows the server URL and app key from DemoSdkHelper in a
 * dialog, one shows the app's version name, and one deletes stored messages for the demo user
 * through LIVManager and confirms with a Snackbar. The inflated view is kept in a field because
 * onClick and getAppVersion both need it for a Context or an anchor, so they only work after
 * onCreateView has run.
 */
package com.dorvedor.demoapp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornetec.live800lib.live800sdk.manager.LIVManager;
import com.dorvedor.demoapp.DemoSdkHelper;
import com.dorvedor.demoapp.R;

public class SettingFragment extends Fragment implements View.OnClickListener {

    /**
     * This field is assigned in onCreateView and dereferenced without a null check by onClick and
     * getAppVersion.
     */
    private View rootView;

    public SettingFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting2, null);
        rootView.findViewById(R.id.setting_bound_app_key_cl).setOnClickListener(this);
        rootView.findViewById(R.id.setting_about_cl).setOnClickListener(this);
        rootView.findViewById(R.id.setting_clear_history_cl).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_bound_app_key_cl: {
                String serverUrl = DemoSdkHelper.getServerUrl();
                String appKey = DemoSdkHelper.getAppKey();
                new AlertDialog.Builder(rootView.getContext()).setTitle("Live800").setMessage("ServerUrl:  " + serverUrl + "\nAppKey:  " + appKey).setCancelable(true).create().show();
            }
            break;
            case R.id.setting_about_cl: {
                String appVersion = getAppVersion();
                new AlertDialog.Builder(rootView.getContext()).setTitle("当前版本").setMessage(appVersion).setCancelable(true).create().show();
            }
            break;
            case R.id.setting_clear_history_cl: {
                // The user id comes from a UserInfo built by the same DemoSdkHelper.createUserInfo
                // call that HomeFragment passes to startService.
                String userId = DemoSdkHelper.createUserInfo().getUserId();
                LIVManager.getInstance().deleteMessageForUser(userId);
                // The Snackbar follows the delete call directly, and no result from
                // deleteMessageForUser is read here.
                Snackbar.make(rootView, "删除成功", Snackbar.LENGTH_SHORT).show();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Returns the app's version name, or an empty string if it can't be read.
     */
    public String getAppVersion() {
        Context context = rootView.getContext();
        if (context == null) {
            return "";
        }
        try {
            // Passing flag 0 asks only for basic package info, which includes versionName. Any
            // exception while doing so falls through to the empty string below, and the about
            // dialog then shows that as its message.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {

        }
        return "";
    }
}
