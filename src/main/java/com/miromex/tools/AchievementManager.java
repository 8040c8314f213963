/*
 * Maps the game's achievement indexes to Kiip achievement IDs and forwards unlocks to
 * MegaJumpKiip. getInstance supplies a single shared instance. unlock fills the index-to-ID map
 * through init on first use, looks up the index, and passes any non-empty ID to unlockKiip, which
 * sends it unless the master toggle m_off is set. Callers pass the public constants as indexes.
 */
package com.miromex.tools;

import com.miromex.kiip.MegaJumpKiip;

import java.util.HashMap;

public class AchievementManager {
	
	/**
	 * Indexes run from 0 to 47 without gaps and are the keys init uses. A new achievement needs
	 * both a constant here and a matching put in init.
	 */
	public static final int EARNED_YOUR_WINGS = 0;
	public static final int TRAMAMPOLINE_= 1;
	public static final int UNDER_THE_RADAR = 2;
	public static final int FREQUENT_FLYER = 3;
	public static final int SPIRIT_IN_THE_SKY = 4;
	public static final int KISS_THE_SKY = 5;
	public static final int SPACE_ODDITY	= 6;
	public static final int ROCKET_MAN	= 7;
	public static final int MILE_HIGH_CLUB	= 8;
	public static final int RAMBLIN_MAN	= 9;
	public static final int GENTLE_DESCENT	= 10;
	public static final int SPRING_IN_YOUR_STEP	= 11;
	public static final int ATTRACTIVE = 12;
	public static final int BUOYANT = 13;
	public static final int LINEBACKER = 14;
	public static final int GREAT_BALLS_OF_FIRE_ = 15;
	public static final int SUPERNOVA = 16;
	public static final int SURVIVOR = 17;
	public static final int CHUMP_CHANGE = 18;
	public static final int GOLDEN_BOY = 19;
	public static final int POT_OF_GOLD = 20;
	public static final int WE_RE_IN_THE_MONEY = 21;
	public static final int STAR_GAZING = 22;
	public static final int SHOOTING_STAR = 23;
	public static final int STARRY_NIGHT = 24;
	public static final int STARSTRUCK = 25;
	public static final int ON_THE_HORIZON = 26;
	public static final int BLUE_SKIES = 27;
	public static final int ATMOSPHERIC = 28;
	public static final int OUTER_LIMITS = 29;
	public static final int INFINITE = 30;
	
	// Hardcore stuff
	public static final int TILT_ = 31;
	public static final int GASSY = 32;
	public static final int HARDCORE = 33;
	
	public static final int TREETOP_VILLAGE = 34;
	public static final int CITY_OF_MISTS = 35;
	public static final int BURNING_SANDS = 36;
	public static final int THUNDER_CLOUDS = 37;
	public static final int SILVERY_MOON = 38;
	public static final int STARRY_SKY = 39;
	public static final int EDGE_OF_SPACE = 40;
	public static final int COMET_NEBULA = 41;
	public static final int GALACTIC_CORE = 42;
	public static final int FORTUNATE_EXPLOSION = 43;
	public static final int RUNNING_UP_WALLS = 44;
	public static final int IRRESISTABLE = 45;
	public static final int SPREAD_THE_WORD = 46;
	public static final int FRIENDLY = 47;
	/* PRIVATE CONST */
	/* ¯¯¯¯¯¯¯¯¯¯¯¯¯ */
	// master toggle
	static final boolean	m_off = false; // true = disabled
	
 	/* Singleton link*/
	/* ¯¯¯¯¯¯¯¯¯¯¯¯ */
	private static AchievementManager m_instance = null;
 	
 	/* Members */
	/* ¯¯¯¯¯¯¯ */
	HashMap<String, Integer> AchievementNames = new HashMap<String, Integer>();
	/**
	 * Keyed by the constants above and filled only by init. unlock treats an empty map as not yet
	 * initialized and calls init.
	 */
	HashMap<Integer, String> AchievementIDs = new HashMap<Integer, String>();
	
 	/**
 	 * Created on the first call and reused on every later call.
 	 */
 	public static AchievementManager getInstance()
	{
		if (m_instance == null)
		{
			m_instance = new AchievementManager();
		}
		return m_instance;
	}
	
	/**
	 * Each put replaces the entry for its key, so calling init more than once still leaves the
	 * same 48 entries.
	 */
	public void init()
	{
		AchievementIDs.put(EARNED_YOUR_WINGS, "323764");
		AchievementIDs.put(TRAMAMPOLINE_, "323774");
		AchievementIDs.put(UNDER_THE_RADAR, "323784");
		AchievementIDs.put(FREQUENT_FLYER, "323794");
		AchievementIDs.put(SPIRIT_IN_THE_SKY, "323804");
		AchievementIDs.put(KISS_THE_SKY, "323814");
		AchievementIDs.put(SPACE_ODDITY, "323824");
		AchievementIDs.put(ROCKET_MAN, "323834");
		AchievementIDs.put(MILE_HIGH_CLUB, "323844");
		AchievementIDs.put(RAMBLIN_MAN, "323854");
		AchievementIDs.put(GENTLE_DESCENT, "323864");
		AchievementIDs.put(SPRING_IN_YOUR_STEP, "323874");
		AchievementIDs.put(ATTRACTIVE, "323884");
		AchievementIDs.put(BUOYANT, "323894");
		AchievementIDs.put(LINEBACKER, "387944");
		AchievementIDs.put(GREAT_BALLS_OF_FIRE_, "323904");
		AchievementIDs.put(SUPERNOVA, "323914");
		AchievementIDs.put(SURVIVOR, "323924");
		AchievementIDs.put(CHUMP_CHANGE, "323934");
		AchievementIDs.put(GOLDEN_BOY, "323944");
		AchievementIDs.put(POT_OF_GOLD , "323954");
		AchievementIDs.put(WE_RE_IN_THE_MONEY, "323964");
		AchievementIDs.put(STAR_GAZING, "323974");
		AchievementIDs.put(SHOOTING_STAR, "323984");
		AchievementIDs.put(STARRY_NIGHT, "323994");
		AchievementIDs.put(STARSTRUCK, "324004");
		AchievementIDs.put(ON_THE_HORIZON, "");
		AchievementIDs.put(BLUE_SKIES, "");
		AchievementIDs.put(ATMOSPHERIC, "");
		AchievementIDs.put(OUTER_LIMITS, "");
		AchievementIDs.put(INFINITE, "");
		
		// Hardcore
		AchievementIDs.put(TILT_, "387994");
		AchievementIDs.put(GASSY, "388024");
		AchievementIDs.put(HARDCORE, "388034");
		
		AchievementIDs.put(TREETOP_VILLAGE, "455464");
		AchievementIDs.put(CITY_OF_MISTS, "455474");
		AchievementIDs.put(BURNING_SANDS, "455484");
		AchievementIDs.put(THUNDER_CLOUDS, "455494");
		AchievementIDs.put(SILVERY_MOON, "455504");
		AchievementIDs.put(STARRY_SKY, "455514");
		AchievementIDs.put(EDGE_OF_SPACE, "455524");
		AchievementIDs.put(COMET_NEBULA, "455534");
		AchievementIDs.put(GALACTIC_CORE, "455544");
		AchievementIDs.put(FORTUNATE_EXPLOSION, "455554");
		AchievementIDs.put(RUNNING_UP_WALLS, "455564");
		AchievementIDs.put(IRRESISTABLE, "455574");
		AchievementIDs.put(SPREAD_THE_WORD, "677862");
		AchievementIDs.put(FRIENDLY, "677872");
	}
	
	/**
	 * An nIndex outside 0 to 47 has no entry, so the lookup returns null and the call does nothing
	 * instead of throwing.
	 */
	public void unlock(int nIndex)
	{
		// Because of this lazy step, callers need not call init first. For example, a first
		// unlock(STARSTRUCK) fills all 48 entries and then sends the ID mapped to index 25.
		if (AchievementIDs.isEmpty()) init();
		// Achievements without a Kiip ID (the empty strings in init()) are not sent.
		String achievementID = AchievementIDs.get(nIndex);
		if (achievementID != null && achievementID.length() > 0) unlockKiip(achievementID);
	}
	
	/* Private */
	/* ¯¯¯¯¯¯¯ */
	
	private void unlockKiip(String achievementID)
	{
		// m_off is a compile-time constant. If it were true, every unlock would stop here even
		// though the lookup succeeded.
		if (!m_off)
		{
			// The Kiip ID string is sent, not the index.
			MegaJumpKiip.getInstance().unlockAchievement(achievementID);
		}
	}
}
