/*
 * Checks the app start under Robolectric. The manifest's JSMasterApplication creates a
 * RealApplicationLike and turns YSDK stats on from the shipped config, and an empty dmpAppkey
 * turns them off.
 */
package com.lib.jsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jsgame.master.entity.JSMasterSDKConfigInfo;
import com.lib.jsmaster.sdk.JSMasterApplication;
import com.lib.jsmaster.sdk.RealApplicationLike;
import com.lib.jsmaster.utils.YSDKDataStat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/** Android starts the application from the manifest, YSDK's start, then the stats. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startTurnsStatsOnWithTheShippedConfigAndOffWithAnEmptyKey() {
        JSMasterApplication app = (JSMasterApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.applicationLike instanceof RealApplicationLike);
        assertTrue(YSDKDataStat.OPEN);
        // The first GDTAction log line must be the start's init with the configured dmpAppID.
        assertEquals("init 1110000001", ShadowLog.getLogsForTag("GDTAction").get(0).msg);

        Map<String, String> config = new HashMap<>();
        config.put("dmpAppID", "1110000001");
        config.put("dmpAppkey", "");
        // Same app ID but an empty key: init must switch OPEN off.
        YSDKDataStat.init(app, new JSMasterSDKConfigInfo(config));
        assertFalse(YSDKDataStat.OPEN);
        // OPEN is static, so it is set back for the tests that follow, such as LocalJobsTest's
        // stats check.
        YSDKDataStat.OPEN = true;
    }
}
