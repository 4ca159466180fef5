/*
 * Does two jobs. It produces a hex HMAC digest of a message, and it builds the intercom SIP
 * account of the current house. The account is made from the estate prefix stored in
 * uhome_sipInfo, the community serial, and the building, unit and room held by UserInfoUtil. It is
 * saved back to uhome_sipInfo and written into the Engine's configuration with the stored realm
 * IPs and password. saveSipRegistInfo wraps saveInfo, and restartEngine makes the engine pick up
 * the new settings.
 */
package com.galdarix.intelligent_community.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galdarix.lib.login.utils.UserInfoUtil;
import com.lorverex.nct.services.INctConfigurationService;
import com.lorverex.nct.utils.NctConfigurationEntry;
import com.lorverex.sip.Engine;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 频道 id 的摘要，以及由当前房屋生成对讲（SIP）账号并写入对讲设置
 */
public class SecretUtil {
    /**
     * HMAC-SHA256 的密钥（频道 id 只需在本机稳定且唯一）
     */
    private static final String CHANNEL_KEY = "intelligent-community-channel";

    /**
     * message 的 HMAC-SHA256，小写十六进制
     */
    public static String sha256_HMAC(String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(CHANNEL_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] bytes = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Each byte is masked to 0–255 and written as two hex digits, so the 32-byte
                // digest always gives 64 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a null message, returns "" instead of throwing, so callers
            // see an empty digest.
            return "";
        }
    }

    /**
     * 由当前房屋写入对讲账号（uhome_sipInfo 与引擎设置，同对讲设置页）；change 为 true 时（换房）总是重写
     */
    public static boolean saveSipRegistInfo(Context context, String communitySn, String communityName, boolean change) {
        List<String> info = saveInfo(context, communitySn, communityName, change);
        // saveInfo always returns exactly two entries, so get(0) exists. An empty account gives
        // false.
        return !TextUtils.isEmpty(info.get(0));
    }

    /**
     * 同 saveSipRegistInfo，返回 [账号, 密码]
     */
    public static List<String> saveInfo(Context context, String communitySn, String communityName, boolean change) {
        SharedPreferences prefs = context.getSharedPreferences("uhome_sipInfo", Context.MODE_PRIVATE);
        String account = prefs.getString("sipaccount", "");
        String password = prefs.getString("passwdStr", "");
        List<String> result = new ArrayList<>();
        // An existing account is reused unless change is true. That path also skips the writes
        // into the engine configuration.
        if (!change && !TextUtils.isEmpty(account)) {
            result.add(account);
            result.add(password);
            return result;
        }
        String estateStr = prefs.getString("estateStr", "");
        // The parts are zero-padded to fixed widths. For example, prefix P with community "3",
        // building "12", unit "1" and room "101" gives P03c012b01u0101.
        String communityStr = String.format("%02d", toInt(communitySn));
        String buildingStr = String.format("%03d", toInt(UserInfoUtil.getBuliding()));
        String unitStr = String.format("%02d", toInt(UserInfoUtil.getUnit()));
        String roomStr = String.format("%04d", toInt(UserInfoUtil.getRoom()));
        account = estateStr + communityStr + "c" + buildingStr + "b" + unitStr + "u" + roomStr;
        // The raw, unpadded strings are stored next to the account. commit writes synchronously,
        // so the values are on disk before the engine is configured.
        prefs.edit().putString("estateStr", estateStr)
                .putString("communityStr", communitySn)
                .putString("buildingStr", UserInfoUtil.getBuliding())
                .putString("unitStr", UserInfoUtil.getUnit())
                .putString("roomStr", UserInfoUtil.getRoom())
                .putString("sipaccount", account)
                .commit();

        // The realm addresses come from keys in uhome_sipInfo that this method never writes. The
        // internet address doubles as the P-CSCF host.
        INctConfigurationService config = Engine.getInstance().getConfigurationService();
        String internetIPStr = prefs.getString("internetIPStr", "");
        config.putString(NctConfigurationEntry.NETWORK_REALM_INTERNET, internetIPStr, true);
        config.putString(NctConfigurationEntry.NETWORK_REALM_UNIT, prefs.getString("unitIPStr", ""), true);
        config.putString(NctConfigurationEntry.NETWORK_REALM_COMMUNITY, prefs.getString("communityIPStr", ""), true);
        config.putString(NctConfigurationEntry.IDENTITY_IMPI, account, true);
        config.putString(NctConfigurationEntry.NETWORK_PCSCF_HOST, internetIPStr, true);
        // The password is the one read from uhome_sipInfo. This method never creates a password.
        config.putString(NctConfigurationEntry.IDENTITY_PASSWORD, password, true);
        result.add(account);
        result.add(password);
        return result;
    }

    /**
     * 重启对讲引擎并重新注册
     */
    public static void restartEngine(Context context) {
        // The restart comes before registering, so registration uses the identity and realms just
        // written.
        Engine.getInstance().restart();
        Engine.getInstance().getSipService().register(context);
    }

    /**
     * Null or non-numeric input gives -1.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return -1;
        }
    }
}
