/*
 * Holds one lazily created user agent string, built once in init by joining R.string.app_name and
 * R.string.app_version with a space and returned unchanged after that.
 */
package com.miromex;

import com.sylerel.megajump.R;

public class UserAgent {
	 

    static UserAgent _sharedGSGUserAgent    = null;
    String userAgent = null;

    private UserAgent() {
    	init();
    }
    
   
    public static UserAgent sharedInstance() {
        if (_sharedGSGUserAgent == null){ 
            _sharedGSGUserAgent = new UserAgent();
        }
        return _sharedGSGUserAgent;
    }
    
    private void init() {
    	userAgent    = R.string.app_name + " " + R.string.app_version;
    }
    
    public String getUserAgent() {
    	return userAgent;
    }
    
}
