package com.miromex.tools;

import com.miromex.kiip.MegaJumpKiip;

import java.util.HashMap;

/**
 * Singleton that maps the board indices below to leaderboard IDs and hands scores on to
 * MegaJumpKiip.
 */
public class LeaderboardManager {

	public static final int SCORE = 0;
	public static final int HEIGHT = 1;
	public static final int COINS = 2;
	public static final int SCORE_SAVESTAR = 3;
	public static final int HEIGHT_SAVESTAR = 4;
	public static final int COINS_SAVESTAR = 5;

	private static LeaderboardManager m_instance = null;

	HashMap<Integer, String> LeaderboardIDs = new HashMap<Integer, String>();

	public static LeaderboardManager getInstance()
	{
		if (m_instance == null)
		{
			m_instance = new LeaderboardManager();
			// Scores are posted at every game over, so the IDs must be there without waiting
			// for a sign-in screen.
			m_instance.init();
		}
		return m_instance;
	}

	/**
	 * Fills the index-to-ID map. Repeat calls put the same values again.
	 */
	public void init()
	{
		LeaderboardIDs.put(SCORE, "score");
		LeaderboardIDs.put(HEIGHT, "height");
		LeaderboardIDs.put(COINS, "coins");
		LeaderboardIDs.put(SCORE_SAVESTAR, "score_savestar");
		LeaderboardIDs.put(HEIGHT_SAVESTAR, "height_savestar");
		LeaderboardIDs.put(COINS_SAVESTAR, "coins_savestar");
	}

	/**
	 * Unknown board indices are ignored.
	 */
	public void postScore(int board, int value)
	{
		String id = LeaderboardIDs.get(board);
		if (id != null)
			MegaJumpKiip.getInstance().saveLeaderboard(id, value);
	}
}
