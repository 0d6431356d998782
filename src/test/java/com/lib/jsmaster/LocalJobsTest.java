/*
 * Robolectric tests of the channel's local state: the SQLite pay-record table, the saved login
 * channel and user, a boolean preference, the QQ member signature and the GDT stats switch. Each
 * test uses the application context and expects empty defaults at the start. The static
 * YSDKDataStat.OPEN is put back to true after a test turns it off.
 */
package com.lib.jsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jsgame.master.entity.JSMasterSDKConfigInfo;
import com.lib.jsmaster.db.DBaseHelper;
import com.lib.jsmaster.db.PayInfoDao;
import com.lib.jsmaster.entity.YYBPayInfo;
import com.lib.jsmaster.entity.YsdkUserInfo;
import com.lib.jsmaster.utils.AccreditState;
import com.lib.jsmaster.utils.MemberSign;
import com.lib.jsmaster.utils.SPUtils;
import com.lib.jsmaster.utils.YSDKDataStat;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Pay records, saved login state, preferences, QQ member signature, stats. */
@RunWith(RobolectricTestRunner.class)
public class LocalJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void payRecordsAreKeptPerOpenIdAndDeleted() {
        PayInfoDao dao = new PayInfoDao(context);
        // The six-argument insert stores a ratio; a positive result is taken as success.
        assertTrue(dao.insert("open1", "T1", "1", "role", "6", 10) > 0);
        // The five-argument form leaves ratio at 0, as checked below.
        assertTrue(dao.insert("open1", "T2", "1", "role", "30") > 0);
        // Rows come back in insert order, with T1 first and T2 second.
        List<YYBPayInfo> saved = dao.query("open1");
        assertEquals(2, saved.size());
        assertEquals("T1", saved.get(0).getAppgame_order_id());
        assertEquals(10, saved.get(0).getRatio());
        assertEquals("30", saved.get(1).getAmount());
        assertEquals(0, saved.get(1).getRatio());
        // Another openId sees none of open1's rows.
        assertTrue(dao.query("open2").isEmpty());

        // Deleting by order id keeps the other row, and deleteAllByOpenId then clears the rest.
        dao.deleteByTradeId("T1");
        assertEquals("T2", dao.query("open1").get(0).getAppgame_order_id());
        dao.deleteAllByOpenId("open1");
        assertTrue(dao.query("open1").isEmpty());
    }

    @Test
    public void anOlderDatabaseIsDroppedAndMadeAgain() {
        // Writes a version-3 database, with an older payInfo layout and one row, where DBaseHelper
        // looks for it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DBaseHelper.name), null);
        old.execSQL("create table payInfo(_id integer primary key autoincrement,openId text,trade text)");
        old.execSQL("insert into payInfo(openId,trade) values('open1','T0')");
        old.setVersion(3);
        old.close();

        PayInfoDao dao = new PayInfoDao(context);
        // The helper drops and recreates the table, so T0 is gone and the ratio column now exists.
        assertTrue(dao.query("open1").isEmpty());
        dao.insert("open1", "T1", "1", "role", "6", 10);
        assertEquals(10, dao.query("open1").get(0).getRatio());
    }

    @Test
    public void loginStateIsSavedAndReadBack() {
        // With nothing saved yet, the channel name is empty and the platform is 0.
        assertEquals("", AccreditState.getChannel(context));
        assertEquals(0, AccreditState.getUserInfo(context).platform);

        // The channel is stored by the enum constant's name, WX.
        AccreditState.setChannel(context, ePlatform.WX);
        assertEquals("WX", AccreditState.getChannel(context));
        UserLoginRet ret = new UserLoginRet();
        ret.platform = 2;
        ret.open_id = "open1";
        ret.pf = "pf";
        ret.pf_key = "pfkey";
        ret.msg = "ok";
        ret.accessToken = "access";
        ret.payToken = "pay";
        AccreditState.saveUserInfo(context, ret);
        YsdkUserInfo saved = AccreditState.getUserInfo(context);
        assertEquals(2, saved.platform);
        // Every saved field comes back, including both tokens through their getters.
        assertEquals("open1 pf pfkey ok access pay", saved.open_id + " " + saved.pf + " " + saved.pf_key + " "
                + saved.msg + " " + saved.getAccessToken() + " " + saved.getPayToken());
    }

    @Test
    public void preferencesKeepABoolean() {
        // The default true is returned while the key is unset; once false is stored, the default
        // no longer applies.
        assertTrue(SPUtils.getBoolean(context, SPUtils.KEY_PRIVACY, true));
        SPUtils.putBoolean(context, SPUtils.KEY_PRIVACY, false);
        assertFalse(SPUtils.getBoolean(context, SPUtils.KEY_PRIVACY, true));
    }

    @Test
    public void memberSignSkipsUnderscoreKeysSortsAndSignsWithQQKey() throws Exception {
        JSMasterSDKConfigInfo config = new JSMasterSDKConfigInfo(Collections.singletonMap("qqKey", "key"));
        // The expected signing input drops _t, sorts the keys so openid comes before org_loc,
        // writes each as key=value&, and then appends the qqKey value.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("openid=a&org_loc=/v3&key".getBytes("UTF-8"));
        // %032x keeps leading zeros, so the expected value is 32 hex digits, the same form
        // MD5.getMD5 gives.
        assertEquals(String.format("%032x", new BigInteger(1, md5)),
                MemberSign.memberSign(config, "org_loc=/v3&_t=1&openid=a&"));
        md5 = MessageDigest.getInstance("MD5").digest("openid=a&openkey=&key".getBytes("UTF-8"));
        // An empty value such as openkey= is kept and sorted like any other, not skipped.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), MemberSign.memberSign(config, "openkey=&openid=a&"));
    }

    @Test
    public void statsReachGDTOnlyWhenOn() {
        // While OPEN is true, each call logs one action; the 0.5-yuan purchase checks a fractional
        // amount.
        YSDKDataStat.logRegister(context);
        YSDKDataStat.pay(context, "6", "60元宝");
        YSDKDataStat.pay(context, "0.5", "5元宝");
        YSDKDataStat.logStartApp(context);
        YSDKDataStat.logAddToCart();
        // With OPEN off, none of these calls may log anything.
        YSDKDataStat.OPEN = false;
        YSDKDataStat.logRegister(context);
        YSDKDataStat.pay(context, "6", "60元宝");
        YSDKDataStat.logStartApp(context);
        YSDKDataStat.logAddToCart();
        YSDKDataStat.OPEN = true;
        List<String> actions = ShadowLog.getLogsForTag("GDTAction").stream().map(log -> log.msg).collect(Collectors.toList());
        // Only the start's init and the first five actions may appear. The expected PURCHASE
        // values are the amounts times 70: 6 gives 420 and 0.5 gives 35.
        assertEquals("[init 1110000001, REGISTER, PURCHASE {\"value\":420,\"name\":\"60元宝\"}, PURCHASE {\"value\":35,\"name\":\"5元宝\"}, START_APP, ADD_TO_CART]",
                actions.toString());
    }
}
