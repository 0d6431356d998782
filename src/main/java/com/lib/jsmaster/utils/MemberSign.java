/*
 * Builds the signature for member API requests from an "&"-joined parameter string, with the
 * "qqKey" entry of the SDK config appended before hashing.
 */
package com.lib.jsmaster.utils;

import com.jsgame.master.entity.JSMasterSDKConfigInfo;
import com.jsgame.master.utils.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MemberSign {

    /**
     * 获取调用会员接口签名
     * 1、 跳过以"_"开头的参数，其余参数按参数名升序排列；
     * 2、 按 key=value& 的格式拼接；
     * 3、 末尾拼接配置中的 qqKey，再取 MD5。
     *
     * @param params 请求参数串，如：openid=xxx&org_loc=/v3/user/get_info&
     * @return 签名，出错时为空串
     */
    public static String memberSign(JSMasterSDKConfigInfo sdkConfigInfo, String params) {
        String result = "";
        // Each piece is split only at its first "=", so a value may itself contain "=". A trailing
        // "&" adds no empty piece, because String.split drops trailing empty strings.
        String[] pairs = params.split("&");
        HashMap<String, String> values = new HashMap<String, String>();
        ArrayList<String> keys = new ArrayList<String>();
        for (int i = 0; i < pairs.length; i++) {
            if (!pairs[i].startsWith("_")) {
                String[] pair = pairs[i].split("=", 2);
                values.put(pair[0], pair[1]);
                keys.add(pair[0]);
            }
        }
        // Keys are sorted in String order, which is case sensitive. For example,
        // "openid=a&org_loc=/v3&_t=1&" hashes "openid=a&org_loc=/v3&" followed by the key. A name
        // given twice keeps its last value but stays in keys twice, so it is written twice.
        Collections.sort(keys);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            sb.append(keys.get(i));
            sb.append("=" + values.get(keys.get(i)) + "&");
        }

        sb.append(sdkConfigInfo.getSdkConfigMap().get("qqKey"));
        try {
            result = MD5.getMD5(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
