package com.miromex.gameplay.layers;

/**
 * State of a run as GameLayer.updateGameState drives it: playing, or falling with Save Me shown
 * until the save star lifts the player again or the game is over.
 */
public enum GameStates
{
	kGameStatePlaying,
	kGameStateFalling
}
