/*
 * Base class that gives subclasses varargs logging helpers, each tagging its message with the
 * runtime subclass's simple name.
 */
package com.galdarix.ubot.login;

import android.util.Log;

public class LogObject {
	 public String Tag = getClass().getSimpleName();
	
	    protected void log(Object... msg) {
	            Log.i(Tag, getStr(msg));
	    }
	    
	    	
	    protected void logI(Object... msg) {
	            Log.i(Tag, getStr(msg));
	    }
	    
	    protected void logE(Object... msg) {
	            Log.e(Tag, getStr(msg));
	    }
	    
	    protected void logW(Object... msg) {
	            Log.w(Tag, getStr(msg));
	    }
	    
	    protected void logV(Object... msg) {
	            Log.v(Tag, getStr(msg));
	    }
	    
	    protected void logD(Object... msg) {
	            Log.d(Tag, getStr(msg));
	    }
	    
	    protected String getStr(Object... msg) {
	        String rt = "";
	        for (Object ms : msg) {
	            // Each argument is followed by " | ", so ("a", 1) yields "a | 1 | " with a
	            // trailing separator, and a null argument prints as null.
	            rt += ms + " | ";
	        }
	        return rt;
	    }
}
