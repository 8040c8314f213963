/*
 * A pickup that turns its manager's value (the family) and tier into a Powerup object and a pickup
 * sound. collect always disables the pickup first. If the player can take a powerup, it hands the
 * object to Game.setCurrentPowerup and plays the sound; otherwise it only scores. makePowerup and
 * sound use the same family codes, so any family outside 0 to 6 means the fireball in both.
 */
package com.miromex.collectable;

import com.miromex.gameplay.objects.Player;
import com.miromex.powerups.PUAntiGravity;
import com.miromex.powerups.PUBalloon;
import com.miromex.powerups.PUBalloonMega;
import com.miromex.powerups.PUBalloonSuper;
import com.miromex.powerups.PUBalloonTurbo;
import com.miromex.powerups.PUFireball;
import com.miromex.powerups.PUJumpBoots;
import com.miromex.powerups.PUJumpBootsMega;
import com.miromex.powerups.PUJumpBootsSuper;
import com.miromex.powerups.PUJumpBootsTurbo;
import com.miromex.powerups.PULuckyBlast;
import com.miromex.powerups.PUMagnet;
import com.miromex.powerups.PUShield;
import com.miromex.powerups.PUUmbrella;
import com.miromex.powerups.Powerup;
import com.miromex.tools.SafeAudio;

/**
 * Powerup pickup. The manager's value is the family, its tier 0-3 the regular, turbo, super or
 * mega version (for the fireball 0 normal, 1 super). Taking it starts the powerup through
 * Game.setCurrentPowerup, unless the player is in a state that allows none.
 */
public class PowerupPickup extends Collectable
{
	/**
	 * These are the family codes read from manager.value. Any value outside 0 to 6 builds a
	 * fireball.
	 */
	public static final int BALLOON = 0;
	public static final int GRAVBOOTS = 1;
	public static final int JUMPBOOTS = 2;
	public static final int LUCKYBLAST = 3;
	public static final int SHIELD = 4;
	public static final int UMBRELLA = 5;
	public static final int MAGNET = 6;
	public static final int FIREBALL = 7;

	/** Product name of each family, as in "com.sylerel.megajump.powerup.<name>[.tier]_owned". */
	public static final String[] FAMILY_NAMES = { "balloon", "antigravity", "jumpboots", "luckyblast", "shield", "umbrella", "magnet" };
	static final String[] UMBRELLA_SOUNDS = { "sfx_pickup_umbrella", "sfx_pickup_umbrella_turbo", "sfx_pickup_umbrella_super", "sfx_pickup_umbrella_mega" };

	@Override
	public void collect(Player p)
	{
		// The pickup is disabled before the check, so it is used up even when the player may take
		// no powerup; in that case it only scores 100.
		disableCollectable();
		if (!p.allowPowerups())
		{
			game().addToScore(100);
			return;
		}
		game().setCurrentPowerup(makePowerup(manager.value, manager.tier));
		SafeAudio.sharedManager().safePlayEffect(sound(manager.value, manager.tier));
	}

	@Override
	public void jumpBootsExplode(Player p)
	{
		// Exploding jump boots only flag this pickup, which stays in place to be taken.
		jumpBootsExploded = true;
	}

	static Powerup makePowerup(int family, int tier)
	{
		switch (family)
		{
			case BALLOON:
				// Tiers 0, 1 and 2 give the regular, turbo and super balloon. Any other tier gives
				// the mega balloon, and the same holds for jump boots below.
				return tier == 0 ? new PUBalloon() : tier == 1 ? new PUBalloonTurbo() : tier == 2 ? new PUBalloonSuper() : new PUBalloonMega();
			case GRAVBOOTS:
				return new PUAntiGravity(tier);
			case JUMPBOOTS:
				return tier == 0 ? new PUJumpBoots() : tier == 1 ? new PUJumpBootsTurbo() : tier == 2 ? new PUJumpBootsSuper() : new PUJumpBootsMega();
			case LUCKYBLAST:
				return new PULuckyBlast(tier);
			case SHIELD:
				return new PUShield(tier);
			case UMBRELLA:
				return new PUUmbrella(tier);
			case MAGNET:
				return new PUMagnet(tier);
			default:
				// Every family outside 0 to 6 lands here. Only tier 1 makes the super fireball;
				// any other tier makes the normal one.
				return new PUFireball(tier == 1);
		}
	}

	static String sound(int family, int tier)
	{
		switch (family)
		{
			// The tier is turned into a suffix from 01 to 04; for example, tier 2 gives
			// "sfx_pickup_balloon03".
			case BALLOON: return "sfx_pickup_balloon0" + (tier + 1);
			case GRAVBOOTS: return "sfx_pickup_gravboots0" + (tier + 1);
			case JUMPBOOTS: return "sfx_pickup_jumpboot0" + (tier + 1);
			case LUCKYBLAST: return "sfx_pickup_luckyblast0" + (tier + 1);
			case SHIELD: return "sfx_pickup_shield0" + (tier + 1);
			// The umbrella names are looked up in an array of four, so the tier must be 0 to 3
			// here.
			case UMBRELLA: return UMBRELLA_SOUNDS[tier];
			case MAGNET: return "sfx_pickup_magnet0" + (tier + 1);
			default: return tier == 1 ? "sfx_fireball_super" : "sfx_fireball_normal";
		}
	}
}
