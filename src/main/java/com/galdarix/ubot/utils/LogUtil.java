/*
 * Wraps android.util.Log behind the global isDebug switch, so that no public method here logs
 * anything while the switch is false. Messages go out under either the fixed tag "way" or a tag
 * the caller supplies. log(Class, msg) prefixes the class's simple name and goes through the
 * private dispatcher at INFO level. show and showLargeLog split long text into several log calls
 * so that each piece stays under logcat's per-entry length limit.
 */
package com.galdarix.ubot.utils;

import android.util.Log;

/**
 *
 * 日志工具类.
 *
 */
public class LogUtil
{
    /**
     * Throwing here blocks instantiation even through reflection; the class is meant to be used
     * only through its static methods.
     */
    private LogUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * This field is public and mutable: setting it false at runtime silences every method in the
     * class, including the chunked printers.
     */
    public static boolean isDebug = true;// 是否需要打印日志
    private static final String TAG = "way";


    /**
     * The parameter TAG shadows the class constant. type must be one of the five Log priority
     * constants handled below; the switch has no default, so any other value logs nothing.
     */
    private static void log( String TAG, int type, final String msg, final Throwable tr ) {
        if (!isDebug) return;
        switch (type) {
            case Log.INFO:
                if (tr == null) Log.i( TAG, msg );
                else
                    Log.i( TAG, msg, tr );
                break;
            case Log.ERROR:
                if (tr == null) Log.e( TAG, msg, tr );
                else Log.e( TAG, msg, tr );
                break;
            case Log.WARN:
                if (tr == null) Log.w( TAG, msg );
                else
                    Log.w( TAG, msg, tr );
                break;
            case Log.DEBUG:
                if (tr == null) Log.d( TAG, msg );
                else
                    Log.d( TAG, msg, tr );
                break;
            case Log.VERBOSE:
                if (tr == null) Log.v( TAG, msg );
                else
                    Log.v( TAG, msg, tr );
                break;
        }
    }


    public static void i( final String msg ) {
        if (isDebug)
            Log.i( TAG, msg );
    }


    public static void d( final String msg ) {
        if (isDebug)
            Log.d( TAG, msg );
    }


    public static void e( final String msg ) {
        if (isDebug)
            Log.e( TAG, msg );
    }


    public static void v( final String msg ) {
        if (isDebug)
            Log.v( TAG, msg );
    }


    public static void w( final String msg ) {
        if (isDebug)
            Log.w( TAG, msg );
    }


    public static void i( String _TAG, final String msg ) {
        if (isDebug)
            Log.i( _TAG, msg );
    }


    public static void d( String _TAG, final String msg ) {
        if (isDebug)
            Log.d( _TAG, msg );
    }


    public static void e( String _TAG, final String msg ) {
        if (isDebug)
            Log.e( _TAG, msg );
    }


    public static void v( String _TAG, final String msg ) {
        if (isDebug)
            Log.v( _TAG, msg );
    }


    public static void w( String _TAG, final String msg ) {
        if (isDebug)
            Log.w( _TAG, msg );
    }


    /**
     * Example: log(Foo.class, "hi") writes "Foo : hi" at INFO level under the tag "way".
     */
    public static void log( Class<? extends Object> clazz, String msg ) {
        if (isDebug)
            log( TAG, Log.INFO, String.format( "%s : %s", clazz.getSimpleName(), msg ), null );
    }

    public static void show( String TAG,String str)
    {
        // Example: an 8000-character string is printed in three chunks, covering 0–3900, 3900–7800
        // and the last 200 characters.
        int maxLength = 3900;//每一段需要显示的最大长度
        if(isDebug){
            // The text is trimmed before splitting, so a blank string prints nothing because the
            // loop never runs. A null str throws NullPointerException, but only while isDebug is
            // true.
            String s = str.trim();
            //按照最大长度分段打印
            for (int i = 0; i < s.length(); i=i+maxLength) {
                String show;
                if(s.length() <= i + maxLength){
                    //剩余部分不超过最大长度直接打印
                    show = s.substring(i);
                }else
                    //截取最大长度打印
                    show = s.substring(i, i + maxLength);
                // Each chunk is trimmed again, so whitespace that falls at a chunk boundary is
                // dropped from the output.
                Log.i(TAG,show.trim());
            }
        }
    }

    /**
     * Prints recursively at ERROR level, and only when isDebug is true, because it goes through
     * e(). Example: length 250 with showLength 100 prints 100 characters, recurses on the
     * remaining 150, prints 100 more, then the last 50. showLength must be positive; with 0 the
     * recursion never advances.
     */
    public static void showLargeLog( String logContent,int showLength,String TAG) {
        if (logContent.length() > showLength) {
            String show = logContent.substring(0, showLength);
            e(TAG, show);
            if ((logContent.length() - showLength) > showLength) {
                String partLog = logContent.substring(showLength, logContent.length());
                showLargeLog(partLog, showLength,TAG);
            } else {
                String printLog = logContent.substring(showLength, logContent.length());
                e(TAG, printLog);
            }
        } else {
            e(TAG, logContent);
        }
    }

}
