/*
 * Keeps one shared instance, created when the class loads. Its initialize hands the Application to
 * DisplayUtils.init, which fills in the screen width and tablet flag.
 */
package com.mibetor.tlwriting;

import android.app.Application;

import com.mibetor.tlwriting.util.DisplayUtils;

/**
 * 应用启动时的初始化：读取屏幕参数，供不带Context的DisplayUtils使用
 */
public class AppInitializer {

    private static final AppInitializer instance = new AppInitializer();

    public static AppInitializer getInstance() {
        return instance;
    }

    public void initialize(Application application) {
        DisplayUtils.init(application);
    }
}
