/*
 * Subclasses the AsyncHttpClient library's MySSLSocketFactory and adds no behaviour of its own:
 * the caller's KeyStore goes straight to the parent constructor.
 */
package com.galdarix.ubot.openapi.util;

import com.loopj.android.http.MySSLSocketFactory;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

/**
 * 使用给定证书库的SSL工厂。
 */
public class AsyncSSLSocketFactory extends MySSLSocketFactory {

    public AsyncSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // Any key-store or algorithm failure from the parent constructor propagates unchanged
        // through the declared checked exceptions.
        super(truststore);
    }
}
