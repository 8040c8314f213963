/*
 * Holds a single pause button that calls menuDelegate.menuPause when tapped; hideLayer parks the
 * menu and the layer at y -1000 and hides the menu, and showLayer restores both at the origin.
 */
package com.miromex.gameplay.layers;

import android.util.Log;

import com.miromex.GetActivity;
import com.miromex.menus.BounceMenuItem;

import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.Sprite;

public class PauseButtonLayer extends MenuLayer {
	Menu menu;

	public PauseButtonLayer() {

		Sprite pauseButton = Sprite.sprite("Frames/button-pause.png");

		// One sprite serves as all three item images, and "menuPause" names the method on this
		// layer that the item calls.
		BounceMenuItem bmi = BounceMenuItem.item(pauseButton, pauseButton,
				pauseButton, this, "menuPause");
		bmi.setPosition(GetActivity.m_bNormal ? 290 : 415, GetActivity.m_bNormal ? 20 : 30);

		bmi.instantActivation = true;

		menu = Menu.menu(bmi);
		menu.setPosition(0, 0);

		this.addChild(menu);

	}

	@Override
	public void hideLayer() {
		menu.setPosition(0,-1000);
		menu.setVisible(false);
		setPosition(0, -1000);

		super.hideLayer();
	}

	public void menuPause() {
		Log.i("PuaseButtonLayer", "PauseButtonHit");
		menuDelegate.menuPause();
	}

	@Override
	public void showLayer() {
		menu.setVisible(true);
		menu.setPosition(0, 0);
		setPosition(0,0);
		super.showLayer();
	}
}
