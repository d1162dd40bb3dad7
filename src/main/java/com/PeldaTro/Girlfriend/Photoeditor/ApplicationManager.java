/*
 * Application subclass with no extra startup work, holding one static ad count.
 */
package com.PeldaTro.Girlfriend.Photoeditor;

import android.app.Application;

public class ApplicationManager extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static int NUMBER_OF_ADS = 5;
}
