package com.miromex.gameplay.layers;

import org.cocos2d.nodes.Sprite;

/**
 * Receives the answer of a featured-app request (TapJoyPointManager.GetFeaturedApp) and the
 * player's choice in the featured-app popup.
 */
public interface ShowFeaturedAppCallback
{
	void FeaturedAppReady(Sprite sprite);
	void FeaturedAppFailed();
	void FeaturedAppClose();
	void FeaturedAppDownload();
}
