package com.miromex;

import android.app.Activity;

/**
 * Common base of the game's Activities. It adds nothing to Activity; subclasses override the
 * lifecycle methods with their own visibility, so none is overridden here.
 */
public class MegaActivity extends Activity
{
}
