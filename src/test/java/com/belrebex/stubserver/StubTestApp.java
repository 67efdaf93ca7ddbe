package com.belrebex.stubserver;

import com.belrebex.component.MyApplication;
import com.facebook.soloader.SoLoader;

/** The app's Application for Robolectric: Fresco needs SoLoader's test mode first. */
public class StubTestApp extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
