/*
 * A web view banner that stays hidden until it is marked loaded: setVisibility forces GONE while
 * loaded is false. setLoaded and loadUrl set the flag and then choose visibility, so MAAPManager
 * calls setLoaded after loadDataWithBaseURL to decide whether the banner appears.
 */
package com.w3i.offerwall.maap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NonIncentedBanner extends MAAPWebView {

	public NonIncentedBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public NonIncentedBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NonIncentedBanner(Context context) {
		super(context);
		init();
	}
	
    private boolean loaded;
    
    private void init() {
        // At this point loaded is false, so the override turns this into GONE.
        setVisibility(View.GONE);
        loaded = false;
    }
    
    /**
     * 
     * @param visible true if the banner should be displayed after being loaded, false if not.
     */
    public void setLoaded(boolean visible) {
        loaded = true;
        if (visible)
            setVisibility(View.VISIBLE);
        else
            setVisibility(View.GONE);
    }
	
	@Override
	public void loadUrl(String url) {
	    // A direct URL load counts as loaded and always shows the banner.
	    loaded = true;
	    setVisibility(View.VISIBLE);
		super.loadUrl(url);
	}
	
	@Override
	public void setVisibility(int visibility) {
	    // Before loading, every request, VISIBLE included, is turned into GONE.
	    if (loaded)
	        super.setVisibility(visibility);
	    else
	        super.setVisibility(View.GONE);
	}
}
