/*
 * Picks the statistics app key from the build_level string resource: "online" and "dev" each map
 * to their own key, compared without case, and any other value throws a RuntimeException.
 */
package com.dorvedor.demoapp.util;

import com.dorvedor.demoapp.App;
import com.dorvedor.demoapp.R;

/**
 * 百度统计AppKey，按构建级别区分
 */
public class ServerKeys {

    public static String getAppKey() {
        String buildLevel = App.getAppContext().getString(R.string.build_level);
        if ("online".equalsIgnoreCase(buildLevel)) {
            return "YOUR_BAIDU_ONLINE_APP_KEY";
        } else if ("dev".equalsIgnoreCase(buildLevel)) {
            return "YOUR_BAIDU_DEV_APP_KEY";
        } else {
            throw new RuntimeException("BUILD_LEVEL should be \"dev\" or \"online\".");
        }
    }

}
