/*
 * Stores, reads and deletes pending payment records in the payInfo table, keyed by the player's
 * openId. Each write method reopens a writable database through DBaseHelper and closes it after
 * its single statement. query opens a readable database and closes only its cursor. Orders may be
 * saved with or without a ratio; rows saved without one hold NULL in that column.
 */
package com.lib.jsmaster.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lib.jsmaster.entity.YYBPayInfo;

import java.util.ArrayList;

public class PayInfoDao {
    private DBaseHelper dBaseHelper;
    private SQLiteDatabase dataBase;

    public PayInfoDao(Context context) {
        dBaseHelper = new DBaseHelper(context);
        // The database opened here is replaced by each method, which calls getWritableDatabase or
        // getReadableDatabase again because the write methods close it.
        dataBase = dBaseHelper.getWritableDatabase();
    }

    /**
     * 保存支付信息及比例
     */
    public long insert(String openId, String trade, String zoneId, String roleName, String amount, int ratio) {
        dataBase = dBaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        //向该对象中插入值
        values.put("openId", openId);//openid
        values.put("trade", trade);//该订单的appgame_order_id
        values.put("zoneId", zoneId);//区服Id
        values.put("roleName", roleName);//角色名
        values.put("amount", amount);//订单的金额
        values.put("ratio", ratio);//比例
        // SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails.
        long i  =  dataBase.insert(DBaseHelper.TABLE, null, values);
        dataBase.close();
        return i;
    }

    /**
     * 保存支付信息
     */
    public long insert(String openId, String trade, String zoneId, String roleName, String amount) {
        dataBase = dBaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        //向该对象中插入值
        values.put("openId", openId);//openid
        values.put("trade", trade);//该订单的appgame_order_id
        values.put("zoneId", zoneId);//区服Id
        values.put("roleName", roleName);//角色名
        values.put("amount", amount);//订单的金额
        // The ratio column is left unset, so this row stores NULL there.
        long i = dataBase.insert(DBaseHelper.TABLE, null, values);
        dataBase.close();

        return i;
    }

    /**
     * 查询保存的支付信息
     */
    public ArrayList<YYBPayInfo> query(String openId) {
        ArrayList<YYBPayInfo> yybPayInfoArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            dataBase = dBaseHelper.getReadableDatabase();
            // Rows are matched on openId alone; every record for that player is returned, in no
            // set order.
            cursor = dataBase.query(DBaseHelper.TABLE, null, "openId=?", new String[]{openId}, null, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                // 旧版本的表可能没有ratio列
                int ratioIndex = cursor.getColumnIndex("ratio");
                while (cursor.moveToNext()) {
                    YYBPayInfo yybPayInfo = new YYBPayInfo();
                    yybPayInfo.setOpenid(cursor.getString(cursor.getColumnIndex("openId")));
                    yybPayInfo.setAppgame_order_id(cursor.getString(cursor.getColumnIndex("trade")));
                    yybPayInfo.setZoneid(cursor.getString(cursor.getColumnIndex("zoneId")));
                    yybPayInfo.setRoleName(cursor.getString(cursor.getColumnIndex("roleName")));
                    yybPayInfo.setAmount(cursor.getString(cursor.getColumnIndex("amount")));
                    // getColumnIndex gives -1 for a missing column, so the setter is skipped and
                    // YYBPayInfo keeps its starting ratio.
                    if (ratioIndex >= 0) {
                        yybPayInfo.setRatio(cursor.getInt(ratioIndex));
                    }
                    yybPayInfoArrayList.add(yybPayInfo);
                }
            }
        } catch (Exception e) {
            // An exception mid-read returns the records collected before it, so an empty list may
            // mean either no rows or a failed read.
            return yybPayInfoArrayList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return yybPayInfoArrayList;
    }

    /**
     * 删除该openId的所有支付信息
     */
    public void deleteAllByOpenId(String openId) {
        dataBase = dBaseHelper.getWritableDatabase();
        // Removes every record for this player, across all zones and orders.
        dataBase.delete(DBaseHelper.TABLE,"openId=?",new String[]{openId});
        dataBase.close();
    }

    /**
     * 根据订单号删除 该订单
     */
    public void deleteByTradeId(String tradeId) {
        dataBase = dBaseHelper.getWritableDatabase();
        // Removes every row whose trade equals this order ID, including duplicates saved by
        // repeated inserts.
        dataBase.delete(DBaseHelper.TABLE,"trade=?",new String[]{tradeId});
        dataBase.close();
    }
}
