package com.miromex.tools;

import android.util.Log;

/**
 * Entry point of the native asset loader. No native library is shipped, so the game's assets are
 * read through the AssetManager and this only records the package path.
 */
public class BufferUtils
{
	public static void nativeAPKInit(String apkPath)
	{
		Log.i("BufferUtils", "No native loader; assets are read from " + apkPath + " by the AssetManager.");
	}
}
