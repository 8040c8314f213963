package com.miromex.patterns;

import com.miromex.GetActivity;

import org.cocos2d.types.CCPoint;

/**
 * One entry of a file pattern: what to place and where, relative to the pattern start.
 */
public class CollectablePatternObject
{
	public enum Type
	{
		UNDEFINED,
		COIN_SMALL,
		COIN_LARGE,
		COIN_2X,
		COIN_5X,
		COIN_MOVE_SMALL,
		COIN_MOVE_LARGE,
		COIN_TRICKSTER,
		STAR_RED,
		STAR_GREEN,
		STAR_BLUE,
		STAR_YELLOW,
		STAR_RANDOM,
		POWERUP_BALLOON,
		POWERUP_GRAVBOOTS,
		POWERUP_JUMPBOOTS,
		POWERUP_LUCKYBLAST,
		POWERUP_SHIELD,
		POWERUP_UMBRELLA,
		POWERUP_MAGNET,
		POWERUP_FIREBALL,
		POWERUP_FIREBALL_SUPER,
		POWERUP_RANDOM,
		BLOCK_BOUNCE,
		BLOCK_BREAK,
		BLOCK_SPIKE,
		BAD_BALLANDCHAIN,
		BAD_ANVIL,
		BAD_CLOUD,
		BAD_SHRINKIFY,
		BAD_RANDOM,
		ENEMY_HORIZONTAL,
		ENEMY_VERTICAL,
		ENEMY_STATIONARY
	}

	Type type;
	CCPoint position;
	CCPoint flippedPosition;

	public CollectablePatternObject(Type t, CCPoint pos)
	{
		type = t;
		position = CCPoint.ccp(pos.x, pos.y);
		// Mirrored about the middle of the screen; positions are already in screen coordinates
		// (320 wide normal, 480 wide large).
		float screenWidth = GetActivity.m_bNormal ? 320.0f : 480.0f;
		flippedPosition = CCPoint.ccp(screenWidth - pos.x, pos.y);
	}

	public Type getType()
	{
		return type;
	}

	public CCPoint getPosition()
	{
		return position;
	}

	public CCPoint getFlippedPosition()
	{
		return flippedPosition;
	}
}
