package com.miromex.gameplay.objects;

/**
 * Animation state of the player. Player keeps one for normal play and one for anti-gravity.
 */
public enum PlayerState
{
	kPlayerStateNone,
	kPlayerStateIdle,
	kPlayerStateStopped,
	kPlayerStateWalkingLeft,
	kPlayerStateWalkingRight,
	kPlayerStateMovingUp,
	kPlayerStateMovingUpFast,
	kPlayerStateMovingDown,
	kPlayerStateFallingToDeath,
	kPlayerStateDead
}
