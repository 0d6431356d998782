/*
 * Starts the app through the YSDK application base. The real application logic is handed to
 * RealApplicationLike by its class name. The data-stat module is set up with the dmpAppID and
 * dmpAppkey config values.
 */
package com.lib.jsmaster.sdk;

import com.jsgame.master.utils.ConfigUtil;
import com.lib.jsmaster.utils.YSDKDataStat;
import com.tencent.ysdk.application.YSDKApplication;

public class JSMasterApplication extends YSDKApplication{

    @Override
    protected String getApplicationLike() {
        return RealApplicationLike.class.getName();
    }
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	// Runs after super.onCreate, so the base application has finished its own setup before
    	// stats are set up.
    	YSDKDataStat.init(this, ConfigUtil.loadConfig(this, new String[]{"dmpAppID", "dmpAppkey"}));
    }
}
