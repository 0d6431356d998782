// Stand-in for the YSDK (Tencent login, payment and anti-addiction SDK), which no registry serves:
// only what this channel calls, run on this machine.
package com.tencent.ysdk.application;

import android.app.Application;

/**
 * Android's application class for a YSDK game: its start creates the class that
 * getApplicationLike() names.
 */
public abstract class YSDKApplication extends Application {
    public Object applicationLike;

    protected abstract String getApplicationLike();

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            applicationLike = Class.forName(getApplicationLike()).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + getApplicationLike(), e);
        }
    }
}
