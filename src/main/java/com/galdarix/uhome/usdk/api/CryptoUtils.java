/*
 * Static helpers for the API layer. They filter device lists by type and convert pair lists in
 * both directions between DevicePair and the base SmartDevicePair. They also encrypt and decrypt
 * strings with AES, carrying the ciphertext as Base64 text. The methods hold no state, so they can
 * be called in any order.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;
import android.util.Base64;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.smart.device.SmartDevicePair;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * Returns the input list itself, not a copy, when no filtering applies: a null device list, a
     * null or empty type list, or a type list that contains ALL_TYPE. Otherwise ListUtil.filter
     * keeps the devices whose getType() is in the list, so types [A] over devices of types A, B, A
     * keep the first and third.
     */
    public static ArrayList<uSDKDevice> filterByType(ArrayList<uSDKDevice> _deviceList,
                                                     final ArrayList<uSDKDeviceTypeConst> _typeList) {
        return (_deviceList == null || _typeList == null || _typeList.isEmpty()
                || _typeList.contains(uSDKDeviceTypeConst.ALL_TYPE)) ? _deviceList :
                ListUtil.filter(_deviceList, new ListUtil.Filter<uSDKDevice>() {
                            @Override
                            public boolean accept(uSDKDevice source) {
                                return _typeList.contains(source.getType());
                            }
                        }
                );
    }

    /**
     * A null input becomes an empty list. DevicePair extends SmartDevicePair, so the elements are
     * added as they are and the result holds the same pair objects as the input.
     */
    public static ArrayList<SmartDevicePair> toSmartPairs(List<DevicePair> uSmartPairs) {
        if (uSmartPairs == null) uSmartPairs = new ArrayList<DevicePair>(0);

        ArrayList<SmartDevicePair> devPairs = new ArrayList<>(uSmartPairs.size());
        devPairs.addAll(uSmartPairs);
        return devPairs;
    }

    /**
     * Unlike toSmartPairs, this builds a new DevicePair from each element's name and value, so the
     * result shares no pair objects with the input. A null input gives an empty list.
     */
    public static ArrayList<DevicePair> toPairs(List<SmartDevicePair> devPairs) {
        if (devPairs == null) devPairs = new ArrayList<SmartDevicePair>(0);

        ArrayList<DevicePair> pairs
                = new ArrayList<>(devPairs.size());

        for (SmartDevicePair pair : devPairs) {
            pairs.add(new DevicePair(pair.getName(), pair.getValue()));
        }
        return pairs;
    }

    public static String buildNetworkKey(String aSsid, String aPwd) {
        return "";
    }

    /**
     * Only the key algorithm name handed to SecretKeySpec; the full cipher transformation string
     * is passed to Cipher.getInstance directly.
     */
    private static final String TRANSFORMATION = "AES";

    private static final String SECURITY_PROVIDER = "BC";

    private static final String CHARSET = "utf-8";

    /**
     * The raw key bytes become an AES key, and Cipher.init rejects lengths other than 16, 24 or 32
     * bytes. The content is UTF-8 encoded, padded to whole 16-byte blocks and encrypted through
     * the "BC" provider, then Base64-encoded with DEFAULT flags. Example: 20 content bytes pad to
     * 32 cipher bytes, which take 44 Base64 characters.
     */
    public static String encryptAes(byte[] _key, String _content) throws UnsupportedEncodingException,
            GeneralSecurityException {
        SecretKey key = new SecretKeySpec(_key, TRANSFORMATION);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", SECURITY_PROVIDER);
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] result = cipher.doFinal(_content.getBytes(CHARSET));
        return Base64.encodeToString(result, Base64.DEFAULT);
    }

    /**
     * Reverses encryptAes by Base64-decoding the text and then decrypting. A wrong key or damaged
     * input makes doFinal throw, which the GeneralSecurityException in the throws clause covers.
     */
    public static String decryptAes(byte[] _key, String _content) throws UnsupportedEncodingException,
            GeneralSecurityException {
        SecretKeySpec key = new SecretKeySpec(_key, TRANSFORMATION);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] result = cipher.doFinal(Base64.decode(_content, Base64.DEFAULT));
        return new String(result);
    }


    private static byte[] sha256(String _nonce) {

        if (TextUtils.isEmpty(_nonce)) {
            String nullProtoBufStr = "sha2_fail";

            uSDKLogger.e("sha null protoBuffer data");
            return nullProtoBufStr.getBytes();
        }

        MessageDigest sha2 = null;

        try {
            sha2 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            uSDKLogger.e("sha2 error");
            e.printStackTrace();
        }
        sha2.update(_nonce.getBytes());
        byte[] digest = sha2.digest();
        return digest;

    }
}
