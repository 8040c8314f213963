package com.miromex.gameplay;

import com.miromex.GameDriver;
import com.miromex.gameplay.layers.UILayer;
import com.miromex.menus.StageSelect;

/** Starting a stage as a player does, shared by the gameplay tests. */
final class Play {
	private Play() {
	}

	/** Main menu Play, then stage select's taps (if any) and Play: the game scene comes up. */
	static Game openStage(GameDriver d, String... stageSelectTaps) {
		d.tap("menuPlay");
		d.waitFor(() -> d.scene() instanceof StageSelect && !d.items("menuPlay").isEmpty());
		for (String tap : stageSelectTaps)
			d.tap(tap);
		d.tap("menuPlay");
		d.waitFor(() -> d.scene() instanceof Game);
		return (Game) d.scene();
	}

	/** Opens the stage, plays through the how-to screen if shown and the countdown, up to the first jump. */
	static Game run(GameDriver d, String... stageSelectTaps) {
		Game game = openStage(d, stageSelectTaps);
		d.frames(0.5);
		if (!d.items("menuPlay").isEmpty())
			d.tap("menuPlay");
		d.waitFor(() -> game.isGameStarted && game.gameLayer.player.getPositionY() > 300);
		return game;
	}

	/** The player drops far below his peak with nothing under him: the fall that ends a run. */
	static void drop(GameDriver d, Game game) {
		com.miromex.gameplay.objects.Player p = game.gameLayer.player;
		d.waitFor(() -> p.getPositionY() > 1500);
		game.gameLayer.removeAllCollectables();
		p.setPosition(p.getPositionX(), p.getPositionY() - 1000);
		p.velocity.y = -1000;
		d.frames(0.05);
	}

	/** The text of a HUD label (scoreLabel, coinLabel, starLabel). */
	static String hud(Game game, String label) {
		return ((org.cocos2d.nodes.LabelAtlas) GameDriver.field(game.uiLayer, UILayer.class, label)).getString();
	}
}
