package com.miromex.gameplay.layers;

import android.app.Activity;
import android.view.MotionEvent;

import com.miromex.GetActivity;
import com.miromex.PlayerSettings;
import com.miromex.SettingsManager;
import com.miromex.collectable.BadItem;
import com.miromex.collectable.CMBounceBlock;
import com.miromex.collectable.CMBreakBlock;
import com.miromex.collectable.CMSpikeBlock;
import com.miromex.collectable.Coin;
import com.miromex.collectable.Coin2xFall;
import com.miromex.collectable.Coin5xFall;
import com.miromex.collectable.CoinLargeFall;
import com.miromex.collectable.Collectable;
import com.miromex.collectable.CollectableManager;
import com.miromex.collectable.Enemy;
import com.miromex.collectable.PowerupPickup;
import com.miromex.collectable.Star;
import com.miromex.effects.Effect;
import com.miromex.effects.LightningEffect;
import com.miromex.effects.Sparkle;
import com.miromex.gameplay.Game;
import com.miromex.gameplay.objects.Player;
import com.miromex.patterns.*;
import com.miromex.patterns.CollectablePatternObject.Type;
import com.miromex.store.products.WorldProduct;
import com.miromex.tools.AtlasLoader;
import com.miromex.tools.SafeAudio;

import java.io.InputStream;
import java.util.Vector;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.AtlasAnimation;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.CocosNode;

/**
 * The playfield. It owns the player and every collectable manager, lays out the stage's patterns
 * ahead of the camera and runs the per-frame hooks Game calls: collisions, removal of passed
 * collectables, their update and the run state (falling, Save Me, game over).
 */
public class GameLayer extends Layer
{
	public Game game;
	public Player player;
	public Vector<Collectable> collectables = new Vector<Collectable>();
	public float collectableDistanceY = GetActivity.m_bNormal ? 50 : 83;
	public AtlasSpriteManager satelliteMgr;
	/** Batch of every collectable sprite, over the game layer atlas. */
	public AtlasSpriteManager collectableSprites;

	public CollectableManager coinMgr, coinLargeMgr, coin2xMgr, coin5xMgr;
	public CollectableManager coinMoveMgr, coinLargeMoveMgr, coinTricksterMgr;
	public CollectableManager starYellowMgr, starBlueMgr, starGreenMgr, starPinkMgr;
	public CollectableManager coin5xFallMgr, coin2xFallMgr, coinLargeFallMgr;
	public Effect lbSparkle, lbTurboSparkle, lbSuperSparkle, lbMegaSparkle;
	public LightningEffect lightningEffect;

	CMBounceBlock bounceBlockMgr;
	CMBreakBlock breakBlockMgr;
	CMSpikeBlock spikeBlockMgr;
	CollectableManager fireballNormalMgr, fireballSuperMgr;
	CollectableManager badStopMgr, ballAndChainMgr, cloudMgr;
	CollectableManager enemyHorizontalMgr, enemyVerticalMgr, enemyStationaryMgr;
	/** One pickup manager per PowerupPickup family; its tier is the highest tier owned. */
	CollectableManager[] powerupMgrs = new CollectableManager[7];
	/** Highest owned tier per family, -1 when the family is not owned. */
	int[] ownedTier = new int[7];
	Vector<CollectableManager> managers = new Vector<CollectableManager>();

	/** Pattern set of the current stage and the height the next one starts at. */
	Vector<CollectablePattern> patterns = new Vector<CollectablePattern>();
	String loadedPatternWorld;
	Vector<CollectablePattern> filePatterns = new Vector<CollectablePattern>();
	public float nextPatternY;
	/** 1-10: how far into a world the stage is (hardcore stages count as 10). */
	int stageLevel = 1;

	float dt;
	/** Seconds during which the player cannot be hurt again. */
	public float hurtTimer;
	/** Highest point since the run started or the player was last saved; falling far below it ends the run. */
	float peakY;
	float fallTime;
	GameStates lastState = GameStates.kGameStatePlaying;
	String loadedCharacter;

	/** A fall this far below the peak starts Save Me. */
	public static final float FALL_DISTANCE = GetActivity.m_bNormal ? 480f : 800f;
	/** Seconds Save Me stays up (with save stars) before the game is over. */
	public static final float SAVE_ME_TIME = 3.0f;
	/** Same without a save star to spend. */
	public static final float FALL_TIME = 1.5f;
	/** Patterns are laid out this far above the player. */
	static final float SPAWN_AHEAD = GetActivity.m_bNormal ? 1000f : 1600f;
	static final int[] STAGE_THEMES = { 0, 0, 3, 3, 1, 1, 2, 2, 2, 2 };

	public GameLayer(Activity owner, Game g)
	{
		game = g;

		player = new Player(owner, game.m_sCharacterName);
		loadedCharacter = game.m_sCharacterName;
		// Satellites use the character frames, so they share the character texture.
		satelliteMgr = new AtlasSpriteManager(player.playerMgr.atlas().getTexture());
		addChild(satelliteMgr, 4);
		player.setGameLayer(this);
		addChild(player, 5);
		player.initAnimations();

		collectableSprites = new AtlasSpriteManager(AtlasLoader.getSpriteManager("game_layer_aliased").atlas().getTexture());
		addChild(collectableSprites, 2);

		coinMgr = manager(new CollectableManager(), Coin.class, "coin-small.png", 1, Coin.STILL, 40);
		coinLargeMgr = manager(new CollectableManager(), Coin.class, "coin-large.png", 1, Coin.STILL, 60);
		coin2xMgr = manager(new CollectableManager(), Coin.class, "coin-2x.png", 2, Coin.STILL, 10);
		coin5xMgr = manager(new CollectableManager(), Coin.class, "coin-5x.png", 5, Coin.STILL, 10);
		coinMoveMgr = manager(new CollectableManager(), Coin.class, "coin-small.png", 1, Coin.MOVING, 10);
		coinLargeMoveMgr = manager(new CollectableManager(), Coin.class, "coin-large.png", 1, Coin.MOVING, 10);
		coinTricksterMgr = manager(new CollectableManager(), Coin.class, "coin-trickster.png", 2, Coin.TRICKSTER, 5);
		coin5xFallMgr = manager(new CollectableManager(), Coin5xFall.class, "coin-5x.png", 5, Coin.FALLING, 10);
		coin2xFallMgr = manager(new CollectableManager(), Coin2xFall.class, "coin-2x.png", 2, Coin.FALLING, 5);
		coinLargeFallMgr = manager(new CollectableManager(), CoinLargeFall.class, "coin-large.png", 1, Coin.FALLING, 5);
		starYellowMgr = manager(new CollectableManager(), Star.class, "star-yellow.png", Star.YELLOW, 0, 10);
		starBlueMgr = manager(new CollectableManager(), Star.class, "star-blue.png", Star.BLUE, 0, 5);
		starGreenMgr = manager(new CollectableManager(), Star.class, "star-green.png", Star.GREEN, 0, 5);
		starPinkMgr = manager(new CollectableManager(), Star.class, "star-pink.png", Star.PINK, 0, 5);
		fireballNormalMgr = manager(new CollectableManager(), PowerupPickup.class, "pickup-fireball.png", PowerupPickup.FIREBALL, 0, 2);
		fireballSuperMgr = manager(new CollectableManager(), PowerupPickup.class, "pickup-fireball-super.png", PowerupPickup.FIREBALL, 1, 2);
		for (int i = 0; i < powerupMgrs.length; i++)
			powerupMgrs[i] = manager(new CollectableManager(), PowerupPickup.class, "pickup-" + PowerupPickup.FAMILY_NAMES[i] + ".png", i, 0, 2);
		badStopMgr = manager(new CollectableManager(), BadItem.class, "anvil.png", BadItem.ANVIL, 0, 10);
		ballAndChainMgr = manager(new CollectableManager(), BadItem.class, "bad-ballchain.png", BadItem.BALLCHAIN, 0, 3);
		cloudMgr = manager(new CollectableManager(), BadItem.class, "bad-cloud.png", BadItem.CLOUD, 0, 3);
		enemyHorizontalMgr = manager(new CollectableManager(), Enemy.class, "enemy-horizontal.png", Enemy.HORIZONTAL, 0, 3);
		enemyVerticalMgr = manager(new CollectableManager(), Enemy.class, "enemy-vertical.png", Enemy.VERTICAL, 0, 3);
		enemyStationaryMgr = manager(new CollectableManager(), Enemy.class, "enemy-stationary.png", Enemy.STATIONARY, 0, 3);
		bounceBlockMgr = (CMBounceBlock)manager(new CMBounceBlock(), null, null, 0, 0, 0);
		breakBlockMgr = (CMBreakBlock)manager(new CMBreakBlock(), null, null, 0, 0, 0);
		spikeBlockMgr = (CMSpikeBlock)manager(new CMSpikeBlock(), null, null, 0, 0, 0);

		lbSparkle = new Sparkle("sparkle-regular", 2);
		lbTurboSparkle = new Sparkle("sparkle-turbo", 2);
		lbSuperSparkle = new Sparkle("sparkle-super", 2);
		lbMegaSparkle = new Sparkle("sparkle-mega", 2);
		lbSparkle.initWithGameLayer(this);
		lbTurboSparkle.initWithGameLayer(this);
		lbSuperSparkle.initWithGameLayer(this);
		lbMegaSparkle.initWithGameLayer(this);
		lightningEffect = new LightningEffect();
		lightningEffect.initWithGameLayer(this);

		loadStageData();

		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);
	}

	CollectableManager manager(CollectableManager m, Class<? extends Collectable> c, String frame, int value, int tier, int count)
	{
		m.initWithGameLayer(this);
		if (c != null)
			m.setup(c, frame, value, tier, count);
		m.initCollectables();
		managers.add(m);
		return m;
	}

	public Player getPlayer()
	{
		return player;
	}

	public void addCollectable(Collectable col)
	{
		if (!col.listed)
		{
			col.listed = true;
			collectables.add(col);
		}
	}

	public CollectableManager bounceBlockMgr() { return bounceBlockMgr; }
	public CollectableManager breakBlockMgr() { return breakBlockMgr; }
	public CollectableManager spikeBlockMgr() { return spikeBlockMgr; }
	public CollectableManager fireballNormalMgr() { return fireballNormalMgr; }
	public CollectableManager fireballSuperMgr() { return fireballSuperMgr; }
	public CollectableManager badStopMgr() { return badStopMgr; }
	public CollectableManager ballAndChainMgr() { return stageLevel >= 3 ? ballAndChainMgr : null; }
	public CollectableManager cloudMgr() { return stageLevel >= 5 ? cloudMgr : null; }
	public CollectableManager enemyHorizontalMgr() { return stageLevel >= 2 ? enemyHorizontalMgr : null; }
	public CollectableManager enemyVerticalMgr() { return stageLevel >= 4 ? enemyVerticalMgr : null; }
	public CollectableManager enemyStationaryMgr() { return stageLevel >= 6 ? enemyStationaryMgr : null; }

	/**
	 * Manager of the pickup for a powerup type at the highest tier owned, or null when the family
	 * is not owned.
	 */
	public CollectableManager getCollectableManagerForType(Type type)
	{
		int family;
		switch (type)
		{
			case POWERUP_BALLOON: family = PowerupPickup.BALLOON; break;
			case POWERUP_GRAVBOOTS: family = PowerupPickup.GRAVBOOTS; break;
			case POWERUP_JUMPBOOTS: family = PowerupPickup.JUMPBOOTS; break;
			case POWERUP_LUCKYBLAST: family = PowerupPickup.LUCKYBLAST; break;
			case POWERUP_SHIELD: family = PowerupPickup.SHIELD; break;
			case POWERUP_UMBRELLA: family = PowerupPickup.UMBRELLA; break;
			case POWERUP_MAGNET: family = PowerupPickup.MAGNET; break;
			default: return null;
		}
		return ownedTier[family] >= 0 ? powerupMgrs[family] : null;
	}

	public Collectable getRandomStarCollectable()
	{
		int r = Game.rand.nextInt(10);
		return (r < 5 ? starYellowMgr : r < 7 ? starBlueMgr : r < 9 ? starGreenMgr : starPinkMgr).getNextCollectable();
	}

	public Collectable getRandomPowerupCollectable()
	{
		int owned = 0;
		for (int t : ownedTier)
			if (t >= 0)
				owned++;
		if (owned == 0)
			return fireballNormalMgr.getNextCollectable();
		int pick = Game.rand.nextInt(owned);
		for (int i = 0; i < ownedTier.length; i++)
			if (ownedTier[i] >= 0 && pick-- == 0)
				return powerupMgrs[i].getNextCollectable();
		return null;
	}

	public Collectable getRandomBadCollectable()
	{
		CollectableManager[] bad = { badStopMgr(), ballAndChainMgr(), cloudMgr() };
		return pick(bad);
	}

	public Collectable getRandomEnemy()
	{
		CollectableManager[] enemies = { enemyHorizontalMgr(), enemyVerticalMgr(), enemyStationaryMgr() };
		return pick(enemies);
	}

	Collectable pick(CollectableManager[] mgrs)
	{
		int count = 0;
		for (CollectableManager m : mgrs)
			if (m != null)
				count++;
		if (count == 0)
			return null;
		int pick = Game.rand.nextInt(count);
		for (CollectableManager m : mgrs)
			if (m != null && pick-- == 0)
				return m.getNextCollectable();
		return null;
	}

	public AtlasAnimation coinLargeAnimation()
	{
		AtlasAnimation anim = new AtlasAnimation("coin large", 0.1f);
		anim.addFrame(AtlasLoader.getImage("coin-large.png").getTextureRect());
		return anim;
	}

	/**
	 * Rereads which powerup tiers are owned after one was bought or unlocked.
	 */
	public void unlockPowerup(String key)
	{
		refreshOwnedPowerups();
	}

	void refreshOwnedPowerups()
	{
		String[] tiers = { "", ".turbo", ".super", ".mega" };
		for (int i = 0; i < ownedTier.length; i++)
		{
			ownedTier[i] = -1;
			for (int t = 0; t < tiers.length; t++)
				if (SettingsManager.sharedSettingsManager().getBoolean("com.sylerel.megajump.powerup." + PowerupPickup.FAMILY_NAMES[i] + tiers[t] + "_owned"))
					ownedTier[i] = t;
			powerupMgrs[i].tier = Math.max(0, ownedTier[i]);
		}
	}

	/**
	 * Loads the data of PlayerSettings.selectedStage: block theme, which bad items and enemies
	 * appear, and the pattern set. Worlds that load their stages from plists use the FilePatterns
	 * "Patterns/<pattern prefix><n>.plist" (n = 1, 2, ... while they exist); the others use the
	 * built-in patterns, more kinds as the stages go on.
	 */
	public void loadStageData()
	{
		int stage = Math.max(1, PlayerSettings.sharedInstance().selectedStage);
		stageLevel = stage > 10 ? 10 : stage;
		int theme = STAGE_THEMES[(stage - 1) % 10];
		bounceBlockMgr.nType = theme;
		breakBlockMgr.nType = theme;
		spikeBlockMgr.nType = theme;
		refreshOwnedPowerups();

		patterns.clear();
		WorldProduct world = PlayerSettings.sharedInstance().getSelectedWorld();
		if (world != null && world.loadStagesFromPlist())
		{
			if (!world.getPatternPrefix().equals(loadedPatternWorld))
			{
				loadedPatternWorld = world.getPatternPrefix();
				filePatterns.clear();
				for (int n = 1; assetExists("Patterns/" + loadedPatternWorld + n + ".plist"); n++)
					filePatterns.add(new FilePattern(this, loadedPatternWorld + n + ".plist"));
			}
			patterns.addAll(filePatterns);
		}
		if (patterns.isEmpty())
		{
			addPatterns(new CoinArrow(), new CoinCurvedLine(), new CoinFlowerLarge(), new CoinFlowerPatch(), new CoinRing(),
					new BounceBlockBoardingGate(), new BounceBlockCheckerboard(), new BounceBlockColumns(), new BounceBlockHopper(),
					new BounceBlockMiniPlatforms(), new BounceBlockPlatforms(), new BounceBlockSteppingStones(), new BounceBlockSteps(),
					new BounceBlockWrapSteps());
			if (stageLevel >= 2)
				addPatterns(new BreakBlockEasyDoesIt(), new BreakBlockMario(), new BreakBlockMining(), new BreakBlockWindowShopping(),
						new EnemySingle());
			if (stageLevel >= 3)
				addPatterns(new BadItemSingle());
			if (stageLevel >= 4)
				addPatterns(new SpikeBlockChicanes(), new SpikeBlockCup(), new SpikeBlockFlagPoles(), new SpikeBlockFunnel(),
						new SpikeBlockOverhang(), new SpikeBlockPitstop(), new SpikeBlockPitstop2(), new SpikeBlockPlatforms(),
						new SpikeBlockTunnel(), new SpikeBlockWalls());
		}
	}

	void addPatterns(CollectablePattern... list)
	{
		for (CollectablePattern p : list)
		{
			p.initWithGameLayer(this);
			p.initManagers();
			patterns.add(p);
		}
	}

	static boolean assetExists(String path)
	{
		try
		{
			InputStream in = GetActivity.activity.getAssets().open(path);
			in.close();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Lays out patterns until SPAWN_AHEAD above the player.
	 */
	void generatePatterns()
	{
		// Nothing is laid out for heights the player has already left behind.
		if (nextPatternY < player.getPositionY())
			nextPatternY = player.getPositionY();
		while (nextPatternY < player.getPositionY() + SPAWN_AHEAD && patterns.size() > 0)
		{
			CollectablePattern p = patterns.get(Game.rand.nextInt(patterns.size()));
			float top = p.generate(nextPatternY);
			nextPatternY = Math.max(top, nextPatternY) + collectableDistanceY * 2f;
		}
	}

	/**
	 * Starts a run: clears the field, resets the player and the pattern height.
	 */
	public void resetLayer()
	{
		removeAllCollectables();
		player.resetPlayer();
		nextPatternY = player.getFloor() + (GetActivity.m_bNormal ? 180f : 300f);
		peakY = player.getPositionY();
		fallTime = 0f;
		hurtTimer = 0f;
		lastState = GameStates.kGameStatePlaying;
	}

	public void resetCharacter()
	{
		if (game.m_sCharacterName != null && !game.m_sCharacterName.equals(loadedCharacter))
		{
			loadedCharacter = game.m_sCharacterName;
			player.resetPlayerAtlas();
		}
	}

	public void updateGameLayer(float _dt)
	{
		dt = _dt;
		if (hurtTimer > 0f)
			hurtTimer -= dt;

		player.tick(dt);

		if (game.gameState() == GameStates.kGameStatePlaying)
			generatePatterns();

		lbSparkle.updateEffect(dt);
		lbTurboSparkle.updateEffect(dt);
		lbSuperSparkle.updateEffect(dt);
		lbMegaSparkle.updateEffect(dt);
		lightningEffect.updateEffect(dt);
	}

	/**
	 * Tests the player and his balloon satellites against every live collectable. From the turbo
	 * shield up, harmful ones near him are struck by lightning.
	 */
	public void checkForCollectableCollision()
	{
		if (game.gameState() != GameStates.kGameStatePlaying || game.isGameOver)
			return;
		boolean zap = player.shieldTurboEnabled || player.shieldSuperEnabled || player.shieldMegaEnabled;
		float zapRange = GetActivity.m_bNormal ? 200f : 300f;
		for (int i = collectables.size() - 1; i >= 0; --i)
		{
			if (i >= collectables.size())
				continue;
			Collectable col = collectables.get(i);
			if (!col.collectableEnabled)
				continue;
			if (col.hitsPlayer(player))
			{
				col.collect(player);
				continue;
			}
			for (int s = 0; s < player.satelliteCount && col.collectableEnabled; s++)
			{
				if (player.satellites[s].isVisible() && col.hitsSatellite(player.satellites[s], player.satellites[s].radius()))
					col.satelliteHit(player);
			}
			if (zap && col.collectableEnabled && col.isHarmful() && !lightningEffect.isStriking(col)
					&& Math.abs(col.sprite.getPositionX() - player.getPositionX()) < zapRange
					&& Math.abs(col.sprite.getPositionY() - player.getPositionY()) < zapRange)
				lightningEffect.strike(col);
		}
	}

	/**
	 * Disables what fell below the screen and drops disabled collectables from the list.
	 */
	public void removePassedCollectables()
	{
		float bottom = -getPositionY() - (GetActivity.m_bNormal ? 100f : 150f);
		for (int i = collectables.size() - 1; i >= 0; --i)
		{
			Collectable col = collectables.get(i);
			if (col.collectableEnabled && col.sprite.getPositionY() < bottom)
				col.disableCollectable();
			if (!col.collectableEnabled)
			{
				col.listed = false;
				collectables.remove(i);
			}
		}
	}

	public void updateCollectables()
	{
		for (int i = collectables.size() - 1; i >= 0; --i)
		{
			if (i >= collectables.size())
				continue;
			Collectable col = collectables.get(i);
			if (col.collectableEnabled)
				col.update(dt);
		}
	}

	/**
	 * Pulls col towards a player with a magnet in range. Returns whether it moved it.
	 */
	public boolean magnetPull(Collectable col, float dt)
	{
		float range;
		if (player.magnetMegaEnabled)
			range = 450f;
		else if (player.magnetSuperEnabled)
			range = 350f;
		else if (player.magnetTurboEnabled)
			range = 275f;
		else if (player.magnetEnabled)
			range = 200f;
		else
			return false;
		if (GetActivity.m_bNormal)
			range *= 2f / 3f;
		float dx = player.getPositionX() - col.sprite.getPositionX();
		float dy = player.getPositionY() - col.sprite.getPositionY();
		float d = (float)Math.sqrt(dx * dx + dy * dy);
		if (d > range || d < 1f)
			return false;
		float step = Math.min(d, (GetActivity.m_bNormal ? 900f : 1400f) * dt);
		col.sprite.setPosition(col.sprite.getPositionX() + dx / d * step, col.sprite.getPositionY() + dy / d * step);
		return true;
	}

	/**
	 * Playing: a fall of FALL_DISTANCE below the peak starts the death fall and Save Me. Falling:
	 * the game is over after SAVE_ME_TIME (FALL_TIME without save stars) unless a save star has
	 * set the state back to playing.
	 */
	public void updateGameState()
	{
		if (game.isGameOver)
			return;
		float y = player.getPositionY();
		GameStates state = game.gameState();
		if (state == GameStates.kGameStatePlaying)
		{
			// Saved by a save star: what was laid out above is far overhead, so the field starts
			// again just above him.
			if (lastState == GameStates.kGameStateFalling)
			{
				peakY = y;
				removeAllCollectables();
				nextPatternY = y + (GetActivity.m_bNormal ? 180f : 300f);
			}
			if (y > peakY)
				peakY = y;
			if (player.velocity.y < 0f && y < peakY - FALL_DISTANCE && !player.antiGravityEnabled())
			{
				game.setGameState(GameStates.kGameStateFalling);
				player.fallToDeath(0.25f);
				game.uiLayer.enableSaveMe();
				fallTime = 0f;
			}
		}
		else if (state == GameStates.kGameStateFalling)
		{
			fallTime += dt;
			if (fallTime > (PlayerSettings.sharedInstance().saveStars > 0 ? SAVE_ME_TIME : FALL_TIME))
				game.startGameOver();
		}
		lastState = game.gameState();
	}

	public void removeAllCollectables()
	{
		for (Collectable col : collectables)
		{
			col.disableCollectable();
			col.listed = false;
		}
		collectables.clear();
	}

	/**
	 * Ten fast laps round the screen: a wall of anvils drops in above the player.
	 */
	public void generateAnvilWall()
	{
		float width = GetActivity.m_bNormal ? 320f : 480f;
		float y = player.getPositionY() + (GetActivity.m_bNormal ? 400f : 650f);
		for (float x = width / 12f; x < width; x += width / 6f)
			badStopMgr.getNextCollectable().sprite.setPosition(x, y);
		SafeAudio.sharedManager().safePlayEffect("sfx_anvil");
	}

	public void playerLandedOnGround()
	{
		game.playerLandedOnGround();
	}

	public void pause()
	{
		player.pause();
	}

	public void resume()
	{
		player.unPause();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		if (player != null && !game.paused && !game.isGameOver)
			return player.ccTouchesBegan(event);
		return false;
	}

	/**
	 * Android reports m/s^2 with x positive when the device tilts left; the player wants about -1..1
	 * with positive to the right.
	 */
	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ)
	{
		if (player != null)
			player.accelerometer(-accelX / 9.81f);
	}

	@Override
	public void shutdown()
	{
		removeAllCollectables();
		lbSparkle.cleanupEffect();
		lbTurboSparkle.cleanupEffect();
		lbSuperSparkle.cleanupEffect();
		lbMegaSparkle.cleanupEffect();
		lightningEffect.cleanupEffect();
		for (CollectableManager m : managers)
			m.shutdown();
		managers.clear();
		patterns.clear();
		filePatterns.clear();
		CocosNode.shutdownObject(player);
		CocosNode.shutdownObject(satelliteMgr);
		CocosNode.shutdownObject(collectableSprites);
		player = null;
		satelliteMgr = null;
		collectableSprites = null;
		game = null;
		removeAllChildren(true);
		super.shutdown();
	}
}
