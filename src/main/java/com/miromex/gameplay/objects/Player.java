/*
 * Drives the jumping character. Each frame, tick moves it in one of two modes: normal vertical
 * flight with screen wrap, or anti-gravity wall running. updateSprite then picks an animation from
 * a small state machine, and the same tick grows the lucky-blast and jump-boots sweep radii that
 * convert or trigger nearby collectables. Power-ups flip boolean flags through paired enable and
 * disable methods that start or stop sprites, emitters, timers and sounds, and the physics and
 * collision helpers read those flags. setGameLayer must come before initAnimations, and
 * initAnimations before resetPlayer, tick and the effect methods, because those use the sprites
 * and emitters it and resetPlayer create.
 */
package com.miromex.gameplay.objects;

import android.app.Activity;
import android.view.MotionEvent;

import com.miromex.GetActivity;
import com.miromex.PlayerSettings;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;
import com.miromex.gameplay.layers.GameLayer;
import com.miromex.gameplay.layers.GameStates;
import com.miromex.particles.ParticleBalloon;
import com.miromex.particles.ParticleFireballFlame;
import com.miromex.particles.ParticleFireballSmoke;
import com.miromex.particles.ParticleJumpBootsExplode;
import com.miromex.particles.ParticleJumpBootsMega;
import com.miromex.particles.ParticleJumpBootsMegaSmoke;
import com.miromex.particles.ParticleJumpBootsSuper;
import com.miromex.particles.ParticleJumpBootsTurbo;
import com.miromex.particles.ParticleSaveStarFlame;
import com.miromex.particles.ParticleSaveStarSmoke;
import com.miromex.particles.ParticleStarTrail;
import com.miromex.particles.ParticleSuperFireballFlame;
import com.miromex.particles.ParticleSuperFireballSmoke;
import com.miromex.particles.ParticleUmbrella;
import com.miromex.powerups.PUJumpBoots;
import com.miromex.powerups.PUJumpBootsMega;
import com.miromex.powerups.PUJumpBootsSuper;
import com.miromex.powerups.PUJumpBootsTurbo;
import com.miromex.powerups.PUSaveStar;
import com.miromex.powerups.Powerup;
import com.miromex.tools.AchievementManager;
import com.miromex.tools.AtlasLoader;
import com.miromex.tools.SafeAudio;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.Scheduler;
import org.cocos2d.actions.base.RepeatForever;
import org.cocos2d.actions.ease.EaseBounceOut;
import org.cocos2d.actions.ease.EaseExponentialOut;
import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.Animate;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.actions.interval.RotateBy;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.nodes.AtlasAnimation;
import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.AtlasSpriteFrame;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.MotionStreak;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.particlesystem.ParticleSystem;
import org.cocos2d.types.CCBlendFunc;
import org.cocos2d.types.CCColorF;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;

/**
 * As a CocosNode, its position and rotation carry the three sprite managers added as children, so
 * the boot, shield and magnet effects move with it. The particle emitters are added to the game
 * layer instead, which is why the two tick methods copy the player position to each of them every
 * frame.
 */
public class Player extends CocosNode {
	
	public static int JUMP_BOOTS_INTERVALS = 5;
	
	/**
	 * Character sprite manager; resetPlayerAtlas empties it and reloads the selected character's
	 * atlas into it.
	 */
	public AtlasSpriteManager playerMgr;
	/**
	 * Replaced in the constructor by a new manager built over the power-up atlas texture, so the
	 * effect sprites created in initAnimations go into a manager this node adds as its own child.
	 */
	AtlasSpriteManager gameMgr;
	/**
	 * Magnet effect manager, given standard alpha blending in initAnimations.
	 */
	AtlasSpriteManager magnetMgr;
	
	public static final int nFlameParticleCount = 45;
	
	ParticleSystem starTrail;
	ParticleStarTrail antiGravTrail;
	
	ParticleFireballSmoke fireballSmoke;
	ParticleFireballFlame fireballFlame;
	
	ParticleSuperFireballSmoke superFireballSmoke;
	ParticleSuperFireballFlame superFireballFlame;
	
	ParticleSaveStarSmoke saveStarSmoke;
	ParticleSaveStarFlame saveStarFlame;
	
	Activity m_Owner;
	
	ParticleBalloon balloonTrail;
	ParticleUmbrella umbrellaTrail;

	ParticleJumpBootsTurbo jumpBootsTurboTrail;
	ParticleJumpBootsSuper jumpBootsSuperTrail;
	ParticleJumpBootsMega jumpBootsMegaTrail;
	ParticleJumpBootsMegaSmoke jumpBootsMegaSmoke;
	
	/**
	 * The visible body sprite. Animations run on it, and steer and wall-running frames overwrite
	 * its texture rect in place, so the code stops its actions before starting another animation.
	 */
	public AtlasSprite currentFrame;
	/**
	 * Minimum vertical speed while wall running. The anti-gravity enable methods set it to 900,
	 * 1200, 1500 or 2000 by tier, and wall-jump taps scale it for the extra boost.
	 */
	public float antiGravRunSpeed = 0f;
	/**
	 * State of the normal-mode machine in updateSpriteNormal. Each branch acts only when the state
	 * changes, so an animation starts once instead of restarting every frame.
	 */
	PlayerState playerState;
	/**
	 * Separate state for updateSpriteAntiGravity. enableAntiGravity resets it to stopped, so the
	 * first wall contact always starts the run animation.
	 */
	PlayerState playerAntiGravityState;
		
	/**
	 * Built once in initAnimations and reused. reloadAnimations rewrites the frame rectangles
	 * inside these same objects, so an animation replaced elsewhere would not receive the new
	 * character's frames.
	 */
	IntervalAction idleAnimation;
	IntervalAction walkAnimation;
	IntervalAction runAnimation;
	IntervalAction walkAnimationRev;
	IntervalAction runAnimationRev;
	IntervalAction jumpAnimation;
	IntervalAction fallAnimation;
	IntervalAction boostAnimation;
	IntervalAction boostOverAnimation;
	
	AtlasSprite balloon;
	IntervalAction balloonEnableAnimation;
	IntervalAction balloonDisableAnimation;
	
	/**
	 * Kept as fields because reloadAnimations reaches them directly rather than through the
	 * sequences that wrap them.
	 */
	AtlasAnimation balloonLargeAnim1;
	AtlasAnimation balloonLargeAnim1Reverse;
	AtlasAnimation balloonLargeAnim2;
	AtlasAnimation balloonLargeAnim3;
	IntervalAction balloonLargeEnableAnimation;
	IntervalAction balloonLargeDisableAnimation;
	
	/**
	 * One halo per anti-gravity tier. Each starts at scale 0, and only its tier's enable method
	 * scales it up.
	 */
	AtlasSprite antiGravityShieldEffect;
	AtlasSprite antiGravityShieldTurboEffect;
	AtlasSprite antiGravityShieldSuperEffect;
	AtlasSprite antiGravityShieldMegaEffect;
	
	AtlasSprite death;
	
	AtlasSprite shieldEffect;
	AtlasSprite shieldTurboEffect;
	AtlasSprite shieldSuperEffect;
	AtlasSprite shieldMegaEffect;
	
	AtlasSprite jumpBootsRegularEffect;
	IntervalAction jumpBootsRegularEffectAnimation;
	
	AtlasSprite jumpBootsTurboEffect;
	IntervalAction jumpBootsTurboEffectAnimation;
	
	AtlasSprite jumpBootsSuperEffect;
	IntervalAction jumpBootsSuperEffectAnimation;
	
	AtlasSprite jumpBootsMegaEffect;
	IntervalAction jumpBootsMegaEffectAnimation;
	
	/**
	 * Flip phase from 0 to 3, shared by all three shield flip timers. With more than one shield
	 * tier active, every timer call advances the same counter.
	 */
	int shieldFlipState = 0;
	/**
	 * Each timer calls its named flip method every 0.05 seconds once the matching shield enable
	 * method schedules it. The name string must match a public method of this class.
	 */
	Scheduler.Timer shieldTurboTimer = null;
	Scheduler.Timer shieldSuperTimer = null;
	Scheduler.Timer shieldMegaTimer = null;
	
	AtlasSprite ballChainEffect;
	AtlasSprite magnetEffect;
	IntervalAction magnetEffectAnimation;
	IntervalAction magnetEffectDisableAnimation;
	IntervalAction superMagnetEffectAnimation;
	
	Sprite umbrellaShineEffect;
	AtlasSprite umbrellaEffect;
	
	AtlasSprite antiGravityThrustEffect;
	IntervalAction antiGravityThrustEffectAnimation;
	
	AtlasSprite antiGravityThrustTurboEffect;
	IntervalAction antiGravityThrustTurboEffectAnimation;
	
	AtlasSprite antiGravityThrustSuperEffect;
	IntervalAction antiGravityThrustSuperEffectAnimation;
	
	AtlasSprite antiGravityThrustMegaEffect;
	IntervalAction antiGravityThrustMegaEffectAnimation;
	
	/**
	 * Set by an anti-gravity tap and consumed once by updateSpriteAntiGravity, which re-orients
	 * the sprite toward the new wall and clears it.
	 */
	boolean antiTouch = false;
	
	/**
	 * Tilt input from accelerometer. tickNormal moves targX by dirX * maxVelocityX per second, so
	 * a tilt of 0.2 with a limit of 1000 drifts the target 200 units a second.
	 */
	float dirX;
	
	/**
	 * Displayed score, recomputed by updateScore as baseScore plus the whole part of highestY.
	 */
	public int score;
	public int coinBoostCount;
	int coins;
	int baseScore;
	int multiplier;
	int powerupCount;
	Powerup curPowerup;
	/**
	 * Factor that addToScore applies to every award; this class only gives it its starting value
	 * of 1.
	 */
	public int scoreMultiplier = 1;
	/**
	 * Collision width chosen by priority: any fireball or save star gives 160, then a balloon 80,
	 * then super anti-gravity 60, mega anti-gravity 80, otherwise 40. A balloon during super
	 * anti-gravity still reports 80 because the balloon test comes first.
	 */
	public float width() {	
		return (fireball||superFireball||saveStarEnabled) ? 160 : balloonEnabled ? 80 : antiGravitySuperEnabled ? 60 : antiGravityMegaEnabled ? 80 : 40;	
	}
	
	/**
	 * Height doubles to 80 only for balloons; fireballs keep 40 because rect() stretches them
	 * separately.
	 */
	public float height() {
		return balloonEnabled ? 80f : 40f;
	}
	
	/**
	 * Normally a box centred on the position. For fireballs and the save star the box is 160 wide
	 * and 480 tall, hanging below the player: at y = 1000 the bottom is 1000 - 20 - 480 + 50 = 550
	 * and the top 1030, thirty units above the centre.
	 */
	public CCRect rect() {
		return ((fireball||superFireball||saveStarEnabled) ? 
				CCRect.make(getPositionX() - width()/2f, getPositionY() - height()/2f - 480f + 50f, width(),  480f) : 
				CCRect.make(getPositionX() - width()/2f, getPositionY() - height()/2f, width(),  height()));
	}
	
	/**
	 * Scratch point overwritten by tickAntiGravity and the lucky-blast sweep; its value only means
	 * something within one call.
	 */
	CCPoint temp = CCPoint.zero();
	/**
	 * In units per second, integrated with dt each tick. stopPlayer, resetPlayer and
	 * enableAntiGravity assign a new point, so a reference obtained earlier through getVelocity
	 * stops tracking the player after those calls.
	 */
	public CCPoint velocity = CCPoint.ccp(0f, 0f);
	/**
	 * Extra push from repelFromPosition, added on top of normal motion. Each tick tickNormal
	 * removes dt times its own value, so it fades roughly exponentially.
	 */
	CCPoint repelVelocity = CCPoint.ccp(0f, 0f);
	boolean isJumping;
	public boolean isInvincible;
	/**
	 * Downward acceleration in units per second squared: 1000 in normal orientation and 1300
	 * otherwise, set in resetPlayer. tickAntiGravity also applies it sideways toward the active
	 * wall.
	 */
	float gravity;
	float dampHorizontal;
	/**
	 * Greatest height above the floor reached this run. It adds to the score, and the lap check
	 * reads any value above zero as the player having left the floor.
	 */
	public float highestY;
	/**
	 * Umbrella lift, applied in tickNormal only while falling. Any value above zero also makes the
	 * start of a fall reopen the umbrella.
	 */
	public float antiGravity;
	/**
	 * Scales every jumpWithStrength impulse. resetPlayer sets it to 1 or 1.5, and each jump-boots
	 * boost raises it by jumpMultiplierInterval.
	 */
	public float jumpMultiplier;
	/**
	 * Extra downward acceleration applied only while falling. resetPlayer sets it to 0; nothing
	 * else in this class changes it.
	 */
	public float fallFaster;
	float velX;
	/**
	 * Horizontal target the player eases toward at five times the gap per second. Tilt moves it,
	 * and the screen wrap shifts it by the same amount as the position, so the gap survives a
	 * wrap.
	 */
	float targX;
	/**
	 * Resting value for maxVelocityY. After boots change maxVelocityY, tickNormal moves it back
	 * toward this value at 1000 or 1500 per second.
	 */
	float targMaxVelocityY;
	/**
	 * Ground height: 128 on stage 1 and 129 elsewhere. Many checks compare the y position to it
	 * exactly, which works because tickNormal snaps y to this value on landing.
	 */
	public float floor;
	boolean tilted;
	/**
	 * Horizontal limit that scales tilt. Balloons lower it to 375 or 550, and the balloon disable
	 * paths restore 1000 or 1500.
	 */
	float maxVelocityX;
	/**
	 * In tickNormal it caps vertical speed in both directions; in tickAntiGravity it caps sideways
	 * speed.
	 */
	float maxVelocityY;
	/**
	 * Speed above which the player counts as boosting: the boost animation plays, isInvincible
	 * returns true, and jump() adds this much.
	 */
	public float fastVelocityY;
	public float startJumpMultiplier;
	public float topJumpMultiplier;
	
	/**
	 * Walk hysteresis. The threshold starts at 10, drops to 7.5 once walking or steering on the
	 * floor, and returns to 10 on idle, so a gap of 8 keeps a walk going but will not start one.
	 */
	float startWalkThreshold;
	float stopWalkThreshold;
	float walkThreshold;
	
	/**
	 * True from resetPlayer until the first tick off the floor; while it is true, tickNormal
	 * reports each grounded tick to the game layer.
	 */
	boolean landed;
	/**
	 * Power-up flags. Each enable and disable pair sets its flag and starts or stops the matching
	 * effect, and the collision helpers and isInvincible read the flags directly.
	 */
	public boolean balloonEnabled;
	public boolean balloonLargeEnabled;
	public boolean magnetEnabled;
	public boolean magnetTurboEnabled;
	public boolean magnetSuperEnabled;
	public boolean magnetMegaEnabled;
	boolean fireball;
	boolean superFireball;
	boolean saveStarEnabled;
	boolean shieldEnabled;
	public boolean shieldTurboEnabled;
	public boolean shieldSuperEnabled;
	public boolean shieldMegaEnabled;
	boolean umbrellaEnabled;
	boolean umbrellaRegularEnabled;
	public boolean umbrellaTurboEnabled;
	public boolean umbrellaSuperEnabled;
	public boolean umbrellaMegaEnabled;	
	public boolean umbrellaShineEnabled;
	public boolean antiGravityRegularEnabled;
	public boolean antiGravityTurboEnabled;
	public boolean antiGravitySuperEnabled;
	public boolean antiGravityMegaEnabled;
	boolean antiGravityEffectEnabled;
	boolean antiGravityTurboEffectEnabled;
	boolean antiGravitySuperEffectEnabled;
	boolean antiGravityMegaEffectEnabled;
	public boolean jumpBootsRegularEnabled;
	
	public boolean jumpBootsEnabled() {
		return (jumpBootsRegularEnabled || jumpBootsTurboEnabled || jumpBootsSuperEnabled || jumpBootsMegaEnabled);
	}
	
	public boolean antiGravityEnabled() {
		return (antiGravityRegularEnabled || antiGravityTurboEnabled || antiGravitySuperEnabled || antiGravityMegaEnabled);
	}
	
	/**
	 * Regular boots are left out; only the three higher tiers count for the motion streak.
	 */
	public boolean streakEnabled() {
		return (jumpBootsTurboEnabled || jumpBootsSuperEnabled || jumpBootsMegaEnabled);
	}
	
	public boolean jumpBootsTurboEnabled;
	public boolean jumpBootsSuperEnabled;
	public boolean jumpBootsMegaEnabled;
	
	/**
	 * Keeps the streak 10 units below the player. Off and hidden, it stays hidden. On while
	 * falling, it is hidden. On while rising, it is shown, restarted through resetStreak if it was
	 * hidden, with width |vy|/45 + 10 capped at 45: vy = 900 gives 30, and 1575 or more gives 45.
	 */
	public void updateStreak(MotionStreak _streak, float dt, boolean shouldEnable)
    {
        _streak.position_ = CCPoint.ccp(position_.x, position_.y - (10f));
        
        if( !shouldEnable && ! _streak.visible_)
        {
            _streak.visible_ = false;   
        }
        else if( shouldEnable )
        {
        	_streak.mWidth = Math.abs(velocity.y)/45f + 10f;
        	if(_streak.mWidth > 45f)
        	{
        		_streak.mWidth = 45f;
        	}
        	
            if(velocity.y < 0f)
            {
                _streak.visible_ = false;
            }
            else if( ! _streak.visible_ )
            {
                resetStreak(_streak);
            }
        }
        else
        {
            // Fade-out when turned off while visible: a full 45-wide streak vanishes in one
            // second, and the width is clamped at 0 before hiding.
            _streak.mWidth -= 45f * dt;
            if(_streak.mWidth < 0f)
            {
            	_streak.mWidth = 0f;
                _streak.visible_ = false;
            }
        } 
    }
	
	/**
	 * Clears the streak's last recorded point and runs one update with a step of 10 before showing
	 * it again. updateStreak calls this when a hidden streak is re-enabled on the way up.
	 */
	public void resetStreak(MotionStreak _streak)
    {
        _streak.mLastLocation = CCPoint.zero();
        _streak.update(10f);
        _streak.visible_ = true; 
    }
	
	/**
	 * While true, displayUpwardFacingSprite leaves currentFrame alone so a timed animation can
	 * finish. The jump, boost-over and balloon animations set it; their CallFunc callbacks,
	 * stopPlayer and resetPlayer clear it.
	 */
	boolean playerAnimating;
	
	/**
	 * Named by the CallFunc at the end of jumpAnimation, which looks it up by this exact name, so
	 * the two must stay in step.
	 */
	public void jumpBootsCallback()
	{
		playerAnimating = false;
	}
	
	/**
	 * Named by the CallFunc that ends boostOverAnimation; its name must match that string.
	 */
	public void animationCallback()
	{
		playerAnimating = false;
	}
	
	/**
	 * Used by nearly every method. It is set through setGameLayer before initAnimations or
	 * resetPlayer and cleared by shutdown.
	 */
	GameLayer gameLayer;
	/**
	 * Amount added to jumpMultiplier per boots boost in triggerJumpBootsExplosion.
	 */
	public float jumpMultiplierInterval;
	
	/**
	 * Grows by 0.4 times the new maxVelocityY on each boost. It sets both the explosion particle
	 * speed and how fast the collectable sweep expands.
	 */
	public float jumpBootParticleSpeed;
	/**
	 * Boosts stop adding at this count. Reaching it sets jumpBootsTopSpeed, after which boot
	 * enables and boosts also start the tier's trail emitter.
	 */
	public int jumpBootsMaxBoostCount;
	public int jumpBootChainTarget;
	/**
	 * Allowed gap, compared in tickNormal against a System.currentTimeMillis difference, before
	 * the boot chain restarts; each boost adds 0.5 to it.
	 */
	public float jumpBootTimeLimit;
	public int jumpBootCoinCount;
	public int jumpBootsBoostCount;
	public boolean jumpBootsTopSpeed;
	long lastJumpBootBoost;
	long lastBoost;
	/**
	 * Start of the current boot chain in epoch milliseconds, restamped by resetJumpBootChain.
	 */
	long jumpBootTime;
	/**
	 * Sound id of the looping boost sound. Zero means none is playing, which lets play and stop
	 * guard against double starts.
	 */
	int jumpBootsBoostLoop = 0;
	
	/**
	 * Six satellites are created up front and reused; only the first satelliteCount are ticked or
	 * spread around the balloon.
	 */
	public PlayerSatellite[] satellites = new PlayerSatellite[6];
	public int satelliteCount = 0;
	int maxSatellites = 6;
	
	/**
	 * Sound id of the anti-gravity run loop, or -1 after disableAntiGravity; the pause and resume
	 * calls target it.
	 */
	int runLoop;
	
	/**
	 * Creates the three flip timers without scheduling them. Loads the power-up, magnet and
	 * character atlases and adds a sprite manager for each as a child; the power-up manager is
	 * rebuilt over the loaded texture. currentFrame stays null here if the loader has no idle
	 * frame; initAnimations looks it up again and shows it.
	 */
	public Player(Activity owner, String pTex) {
		super();
		shieldTurboTimer = new Scheduler.Timer(this, "shieldTurboAdvanceFlip", 0.05f);
		shieldSuperTimer = new Scheduler.Timer(this, "shieldSuperAdvanceFlip", 0.05f);
		shieldMegaTimer = new Scheduler.Timer(this, "shieldMegaAdvanceFlip", 0.05f);
		
		AtlasLoader.LoadAtlas(GetActivity.activity, "powerup_atlas", ".png");
		gameMgr = AtlasLoader.getSpriteManager("powerup_atlas");
		gameMgr = new AtlasSpriteManager(gameMgr.atlas().getTexture());
		addChild(gameMgr);
		
		AtlasLoader.LoadAtlas(owner, "magnet_atlas", ".png");
		magnetMgr = AtlasLoader.getSpriteManager("magnet_atlas");
		addChild(magnetMgr);
		
		AtlasLoader.LoadAtlas(owner, pTex, ".png");		
		playerMgr = AtlasLoader.getSpriteManager(pTex);
		addChild(playerMgr);	
				
        currentFrame = AtlasLoader.getImage("player01_idle_0000.png");
        if(currentFrame != null)
        	currentFrame.setVisible(true);
        
        m_Owner = owner;
	}
	
	/**
	 * A dead zone of 0.05 either side of zero reads as no tilt. Outside it, dirX takes accelX as
	 * given in both orientations, and tickNormal turns it into target motion.
	 */
	public void accelerometer(float accelX) {
		if(accelX > 0.05 || accelX < -0.05)
		{
			dirX = GetActivity.m_bNormal ? accelX * 1.0f : accelX;
		} else {
			dirX = 0f;
		}
	}

	public void cleanupPlayer() {
	}

	
	/**
	 * Blocks new power-ups during any fireball, save star, anti-gravity tier or balloon.
	 */
	public boolean allowPowerups() {
		return !fireball && !superFireball && !saveStarEnabled && 
			   !antiGravityEnabled() && !balloonLargeEnabled && !balloonEnabled;
	}
	
	/**
	 * Raised by the lap check in tickNormal and cleared by resetPlayer.
	 */
	public boolean cheatDetected = false;
	
	/**
	 * Any of the listed effects protects the player. The turbo magnet protects only while rising,
	 * and any upward speed of at least fastVelocityY also counts, e.g. 760 against 750 in normal
	 * orientation.
	 */
	public boolean isInvincible() {
		return fireball||superFireball||saveStarEnabled||shieldEnabled || shieldTurboEnabled ||
				shieldSuperEnabled || shieldMegaEnabled || magnetSuperEnabled || 
				magnetMegaEnabled || balloonEnabled || balloonLargeEnabled || 
				(magnetTurboEnabled && velocity.y > 0f) || antiGravityEnabled() || velocity.y >= fastVelocityY;
	}
	
	/**
	 * Handles a tap in one of three exclusive situations: standing on the floor, riding a balloon,
	 * or wall running. It always returns false.
	 */
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// Floor taps jump only after firstJump has set startedJumping.
		if (getPositionY() == floor)
		{
			if (startedJumping)
				jump();
		}
		else if (balloonEnabled && !balloonTrail.getActive())
		{
			// Balloon taps are ignored while the previous tap's trail is still active. The
			// disableBalloonTrail call 0.3 seconds later ends it, so at most one boost happens per
			// 0.3 seconds. The touch is converted to GL coordinates and shifted by the layer
			// scroll to match the player's space.
			CCPoint convertedPoint = Director.sharedDirector().convertToGL(event.getX(), event.getY());
			convertedPoint.y -= gameLayer.getPositionY();
			
			// nX and nY hold squared offsets, so the test below compares the fourth power of the
			// distance with 20. It passes for any touch more than about 2.1 units from the
			// player's centre.
			int nX = (int)(convertedPoint.x - getPositionX());
			nX *= nX;
			
			int nY = (int)(convertedPoint.y - getPositionY());
			nY *= nY;
				
			if ((long)(nX + nY) * (nX + nY) > 20){
				
				// Picks sound suffix 1 or 2 at random.
				int r = Game.rand.nextInt(2) + 1;
				SafeAudio.sharedManager().safePlayEffect("sfx_balloontouch0" + r);
				// Boost of strength 750. jumpWithStrength only ever raises upward speed, so a
				// faster climb is kept.
				jumpWithStrength(750f, this);
	        	
				// The scale is set to 1 before the pulse, so a tap during a pulse starts from
				// rest; the pulse then goes to 1.2 and back over 0.3 seconds.
				balloon.setScale(1.0f);
				balloonTrail.resetSystem();
	        	IntervalAction scaleUp = ScaleTo.action(0.15f, 1.2f);
	        	IntervalAction scaleDown = ScaleTo.action(0.15f, 1.0f);
	        	balloon.runAction( Sequence.actions(scaleUp,scaleDown) );
				
	        	runAction(Sequence.actions(DelayTime.action(0.3f),CallFunc.action(this, "disableBalloonTrail")));
	        	
	        	AchievementManager.getInstance().unlock(AchievementManager.GASSY);
			}
		}
		else if (antiGravityEnabled())
		{
			// Away from both walls (x from 25 to 295, or 37 to 443) and not already flipping, a
			// tap switches the pull to the other wall. For example, with agDir 1, velocity.x
			// becomes -750 and agDir -1, so tickAntiGravity now accelerates left. flippingGravity
			// blocks further taps until updateSpriteAntiGravity sees the player reach a wall.
			if (getPositionX() >= (GetActivity.m_bNormal ? 25 : 37) && 
				getPositionX() <= (GetActivity.m_bNormal ? 295 : 443) && !flippingGravity)
			{
				velocity.x = -agDir * 750;
				agDir = -agDir;
				antiTouch = true;
				currentFrame.stopAllActions();
				// Tier boosts use the run speed: turbo 1.25 * 1200 = 1500, super 1.125 * 1500 =
				// 1687.5, and mega the full 2000. The regular tier gets no extra vertical push.
				if (antiGravityTurboEnabled)
				{
					jumpWithStrength(1.25f * antiGravRunSpeed, this);
					SafeAudio.sharedManager().safePlayEffect("sfx_starpickup");
				}
				else if (antiGravitySuperEnabled)
				{
					jumpWithStrength(1.125f * antiGravRunSpeed, this);
					SafeAudio.sharedManager().safePlayEffect("sfx_starpickup");
				}
				else if (antiGravityMegaEnabled)
				{
					jumpWithStrength(antiGravRunSpeed, this);
					SafeAudio.sharedManager().safePlayEffect("sfx_starpickup_bigboost");
				}
				else
				{
					SafeAudio.sharedManager().safePlayEffect("sfx_jump");
				}
				flippingGravity = true;
			}
			else if (!flippingGravity)
			{
				// On a wall, a tap hops away from it with the same sideways push but keeps agDir,
				// so gravity brings the player back to the same wall. running is cleared so
				// tickAntiGravity resumes the run sound on return.
				running = false;
				if (runLoop >= 0) SafeAudio.sharedManager().pauseSound(runLoop);
				SafeAudio.sharedManager().safePlayEffect("sfx_jump");
				velocity.x = -agDir * 750;
			}
		}
		return false;
	}
	
	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}
	
	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}
	
	/**
	 * Clears only the regular flag; the tier disable methods clear their own flag before calling
	 * here. Resets the node and star-trail rotation, stops the run loop and marks it -1, and
	 * leaves the normal state machine at stopped.
	 */
	public void disableAntiGravity()
	{
		antiGravityRegularEnabled = false;
		
		setRotation(0);
		starTrail.setRotation(0);
		
		SafeAudio.sharedManager().stopSound(runLoop);
		runLoop = -1;
		
		disableAntiGravityEffect();
		playerState = PlayerState.kPlayerStateStopped;
	}
	
	/**
	 * Bounces the regular thrust and halo down to scale 0 over 0.5 seconds instead of hiding them,
	 * so they stay visible at zero scale, and stops the trail from emitting.
	 */
	public void disableAntiGravityEffect()
	{
		antiGravityEffectEnabled = false;
		antiGravityThrustEffect.stopAllActions();
		antiGravityShieldEffect.stopAllActions();
		
		IntervalAction action = ScaleTo.action(0.5f, (0));
		action = EaseBounceOut.action(action);
	
		antiGravityThrustEffect.runAction(action);
		
		IntervalAction action2 = ScaleTo.action(0.5f, (0));
		action2 = EaseBounceOut.action(action2);
	
		antiGravityShieldEffect.runAction(action2);
		
		antiGravTrail.stopSystem();
	}
	
	/**
	 * Same shrink-and-stop as disableAntiGravityEffect, for the turbo sprites.
	 */
	public void disableAntiGravityTurboEffect()
	{
		antiGravityTurboEffectEnabled = false;
		antiGravityThrustTurboEffect.stopAllActions();
		antiGravityShieldTurboEffect.stopAllActions();

		IntervalAction action = ScaleTo.action(0.5f, (0));
		action = EaseBounceOut.action(action);
	
		antiGravityThrustTurboEffect.runAction(action);
		
		IntervalAction action2 = ScaleTo.action(0.5f, (0));
		action2 = EaseBounceOut.action(action2);
	
		antiGravityShieldTurboEffect.runAction(action2);
		
		antiGravTrail.stopSystem();
	}
	
	/**
	 * Same shrink-and-stop, for the super sprites.
	 */
	public void disableAntiGravitySuperEffect()
	{
		antiGravitySuperEffectEnabled = false;
		antiGravityThrustSuperEffect.stopAllActions();
		antiGravityShieldSuperEffect.stopAllActions();

		IntervalAction action = ScaleTo.action(0.5f, (0));
		action = EaseBounceOut.action(action);
	
		antiGravityThrustSuperEffect.runAction(action);
		
		IntervalAction action2 = ScaleTo.action(0.5f, (0));
		action2 = EaseBounceOut.action(action2);
	
		antiGravityShieldSuperEffect.runAction(action2);
		
		antiGravTrail.stopSystem();
	}
	
	/**
	 * Same shrink-and-stop, for the mega sprites.
	 */
	public void disableAntiGravityMegaEffect()
	{
		antiGravityMegaEffectEnabled = false;
		antiGravityThrustMegaEffect.stopAllActions();
		antiGravityShieldMegaEffect.stopAllActions();

		IntervalAction action = ScaleTo.action(0.5f, (0));
		action = EaseBounceOut.action(action);
	
		antiGravityThrustMegaEffect.runAction(action);
		
		IntervalAction action2 = ScaleTo.action(0.5f, (0));
		action2 = EaseBounceOut.action(action2);
	
		antiGravityShieldMegaEffect.runAction(action2);
		
		antiGravTrail.stopSystem();
	}

	public void disableBallChain()
	{
		ballChainEnabled = false;
		ballChainEffect.setVisible(false);
	}

	/**
	 * Also the CallFunc target run 0.3 seconds after a balloon tap; once the trail is inactive,
	 * balloon taps work again.
	 */
	public void disableBalloonTrail()
	{
		balloonTrail.stopSystem();		
	}
	
	/**
	 * enableFireball calls this first, so both emitters restart from a stopped state.
	 */
	public void disableFireball()
	{
		fireballSmoke.stopSystem();
		fireballFlame.stopSystem();
		
		fireball = false;
	}
	
	/**
	 * Each boots disable is guarded by its flag, so repeated calls do nothing. The explosion
	 * emitter stays null until the first boost creates it.
	 */
	public void disableJumpBootsRegular()
	{
		if(jumpBootsRegularEnabled) {			
			jumpBootsRegularEnabled = false;
			jumpBootsRegularEffect.setVisible(false);
			jumpBootsRegularEffect.stopAllActions();
			if (jumpBootsExplode != null)
				jumpBootsExplode.stopSystem();
		}
	}
	
	/**
	 * The higher tiers also stop their trail and the shared boost loop sound.
	 */
	public void disableJumpBootsTurbo()
	{
		if(jumpBootsTurboEnabled) {
			jumpBootsTurboEnabled = false;
			jumpBootsTurboEffect.setVisible(false);
			jumpBootsTurboEffect.stopAllActions();
			jumpBootsTurboTrail.stopSystem();
			if (jumpBootsExplode != null)
				jumpBootsExplode.stopSystem();
			stopJumpBootsBoostLoop();
		}
	}
	
	public void disableJumpBootsSuper()
	{
		if(jumpBootsSuperEnabled) {		
			jumpBootsSuperEnabled = false;
			jumpBootsSuperEffect.setVisible(false);
			jumpBootsSuperEffect.stopAllActions();
			jumpBootsSuperTrail.stopSystem();
			if (jumpBootsExplode != null)
				jumpBootsExplode.stopSystem();
			stopJumpBootsBoostLoop();
		}
	}
	
	public void disableJumpBootsMega() {
		if(jumpBootsMegaEnabled) {	
			jumpBootsMegaEnabled = false;
			jumpBootsMegaEffect.setVisible(false);
			jumpBootsMegaEffect.stopAllActions(); 
			jumpBootsMegaTrail.stopSystem();
			jumpBootsMegaSmoke.stopSystem();
			if (jumpBootsExplode != null)
				jumpBootsExplode.stopSystem();
			stopJumpBootsBoostLoop();
		}
	}
	
	/**
	 * Only one loop plays across all boot tiers. An id of 0 means none, so enabling another tier
	 * while one plays does not start a second loop.
	 */
	public void playJumpBootsBoostLoop()
	{
		if(jumpBootsBoostLoop == 0)
			jumpBootsBoostLoop = SafeAudio.sharedManager().safePlayEffect("sfx_boostloop", 1.0f, 0.0f, 1.0f, true);
	}
	
	public void stopJumpBootsBoostLoop()
	{
		if(jumpBootsBoostLoop != 0) {
			SafeAudio.sharedManager().stopSound(jumpBootsBoostLoop);
			jumpBootsBoostLoop = 0;
		}
	}
	
	public void disableSaveStarFireball()
	{
		saveStarFlame.stopSystem();
		saveStarSmoke.stopSystem();
		
		saveStarEnabled = false;
	}
	
	public void disableSuperFireball()
	{
		superFireballSmoke.stopSystem();
		superFireballFlame.stopSystem();
		
		superFireball = false;
	}
	
	/**
	 * Chooses a steer frame from the gap targX - x, with narrower bands on the floor. In the air,
	 * -60 gives steer 8, -30 steer 7 and -10 the plain jump frame; mirrored gaps give the flipped
	 * frames. On the floor the bands are 25 and 0, so -10 already shows steer 7 and only an exact
	 * 0 shows the jump frame.
	 */
	public void displayUpwardFacingSprite()
	{
		if(!playerAnimating) {
			currentFrame.stopAllActions();
			boolean onFloor = getPositionY() == floor;
			if(targX - getPositionX() < ((onFloor ? -25f : -50f)))
			{
				AtlasSprite frame = AtlasLoader.getImage("player01_steer_0008.png");
				currentFrame.setTextureRect(frame.getTextureRect());
			}
			
			else if(targX - getPositionX() < (onFloor ? 0f : -25f))
			{
				AtlasSprite frame = AtlasLoader.getImage("player01_steer_0007.png");
				currentFrame.setTextureRect(frame.getTextureRect());
			}
			
			else if(targX - getPositionX() > (onFloor ? 25f : 50f))
			{
				AtlasSprite frame = AtlasLoader.getImage("player01_steer_0008_flip.png");
				currentFrame.setTextureRect(frame.getTextureRect());
			}
			
			else if(targX - getPositionX() > (onFloor ? 0f : 25f))
			{
				AtlasSprite frame = AtlasLoader.getImage("player01_steer_0007_flip.png");
				currentFrame.setTextureRect(frame.getTextureRect());
			}
			
			else
			{
				AtlasSprite frame = AtlasLoader.getImage("player01_jump_0006.png");
				currentFrame.setTextureRect(frame.getTextureRect());
			}
		}	
	}
	
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
	}
	
	public float getFastVelocityY() {
		return fastVelocityY;
	}

	public float getFloor() {
		return floor;
	}

	public float getHighestY() {
		return highestY;
	}
	
	public CCPoint getVelocity() {
		return velocity;
	}
	
	
	/**
	 * Builds every animation and effect sprite. Animations are recreated on each call, but effect
	 * sprites are created only while null, so repeated calls keep them. Needs gameLayer for the
	 * satellites and death sprite, and must run before resetPlayer, which shows currentFrame and
	 * hides death.
	 */
	public void initAnimations() {
		
		currentFrame = AtlasLoader.getImage("player01_idle_0000.png");
		currentFrame.setVisible(true);
		
		AtlasAnimation idle = new AtlasAnimation("player idle", (0.1f));
		
        // Ping-pong order: i = 0..7 gives frame indices 0, 1, 2, 3, 3, 2, 1, 0, so the idle loop
        // returns smoothly to its first frame.
        for(int i = 0; i < 8; ++i)
        {
        	int index = i;
        	if(i >= 4) index = 7 - i;
        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_idle_000" + index + ".png");
        	if(frame != null)
        		idle.addFrame(frame.getTextureRect());
        }
        
        idleAnimation = Animate.action(idle, false);
        
        AtlasAnimation jump = new AtlasAnimation("player jump", (0.1f));
        for(int i = 4; i < 7; ++i)
        {
        	AtlasSprite frame = AtlasLoader.getImage("player01_jump_000" + i + ".png");
        	if(frame != null)
        		jump.addFrame(frame.getTextureRect());
        }
        
        // The closing CallFunc clears the playerAnimating that jump() set, letting steer frames
        // resume after the three jump frames, 0.3 seconds.
        jumpAnimation = Sequence.actions(Animate.action(jump, false, false), CallFunc.action(this, "jumpBootsCallback"));
        
        AtlasAnimation fall = new AtlasAnimation("player fall", (0.1f));
        for(int i = 10; i < 13; ++i)
        {
        	AtlasSprite frame = AtlasLoader.getImage("player01_fall_00" + i + ".png");
        	if(frame != null)
        		fall.addFrame(frame.getTextureRect());
        }
        
        fallAnimation = Animate.action(fall, false, false);

        AtlasAnimation boost = new AtlasAnimation("player boost", (0.1f));
        for(int i = 14; i < 20; ++i)
        {
        	AtlasSprite frame = AtlasLoader.getImage("player01_boost_00" + i + ".png");
        	if(frame != null)
        		boost.addFrame(frame.getTextureRect());
        }
        
        boostAnimation = Animate.action(boost, false, false);
        
        
        // Boost frames played backwards from 19 down to 14. animationCallback then clears the
        // playerAnimating set by the boost-over transition in updateSpriteNormal.
        AtlasAnimation boostover = new AtlasAnimation("player boost over", (0.1f));
        for(int i = 19; i > 13; --i)
        {
        	AtlasSprite frame = AtlasLoader.getImage("player01_boost_00" + i + ".png");
        	if(frame != null)
        		boostover.addFrame(frame.getTextureRect());
        }
        
        boostOverAnimation = Sequence.actions(Animate.action(boostover, false, false), CallFunc.action(this, "animationCallback"));
        
        // Walk uses run frames 0..4..0 in ping-pong at 0.1 seconds each. Run plays 0..4 per loop
        // at 0.025 seconds, four times faster per frame.
        AtlasAnimation walk = new AtlasAnimation("player walk", (0.1f));
        for(int i = 0; i < 10; ++i)
        {
        	int index = i;
        	if(i >= 5) index = 9 - i;
        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_run_000" + index + ".png");
        	if(frame != null)
        		walk.addFrame(frame.getTextureRect());
        }
       
        walkAnimation = Animate.action(walk, false);
        
        
        AtlasAnimation run = new AtlasAnimation("player run", (0.025f));
        for(int i = 0; i < 5; ++i)
        {        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_run_000" + i + ".png");
        	if(frame != null)
        		run.addFrame(frame.getTextureRect());
        }
       
        runAnimation = Animate.action(run, false);
        
        // The _flip frames give the mirrored direction. updateSpriteNormal plays walkRev when the
        // target lies to the right, and wall running plays runRev on the right wall.
        AtlasAnimation walkRev = new AtlasAnimation("player walk rev", (0.1f));
        for(int i = 0; i < 10; ++i)
        {
        	int index = i;
        	if(i >= 5) index = 9 - i;
        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_run_000" + index + "_flip.png");
        	if(frame != null)
        		walkRev.addFrame(frame.getTextureRect());
        }
       
        walkAnimationRev = Animate.action(walkRev, false);
        
        
        AtlasAnimation runRev = new AtlasAnimation("player run rev", (0.025f));
        for(int i = 0; i < 5; ++i)
        {        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_run_000" + i + "_flip.png");
        	if(frame != null)
        		runRev.addFrame(frame.getTextureRect());
        }
       
        runAnimationRev = Animate.action(runRev, false);
                
        // Grow frames 21 to 23, then balloonCallback; the shrink plays 23 down to 21 and ends in
        // balloonDisableCallback.
        AtlasAnimation getbig = new AtlasAnimation("player enable balloon", (0.1f));
        for(int i = 21; i < 24; ++i)
        {        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_balloon_00" + i + ".png");
        	if(frame != null)
        		getbig.addFrame(frame.getTextureRect());
        }
        
        balloonEnableAnimation = Sequence.actions(Animate.action(getbig, false, false), CallFunc.action(this, "balloonCallback"));
     
        
        
        AtlasAnimation getunbig = new AtlasAnimation("player disable balloon", (0.1f));
        for(int i = 23; i > 20; --i)
        {        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_balloon_00" + i + ".png");
        	if(frame != null)
        		getunbig.addFrame(frame.getTextureRect());
        }
        
        balloonDisableAnimation = Sequence.actions(Animate.action(getunbig, false, false), CallFunc.action(this, "balloonDisableCallback"));
     
                
        // Drops any balloon left from an earlier call before the new one is created below.
        if(balloon != null)
        {
        	playerMgr.removeChild(balloon, false);
        }
        
        boolean isNormal = GetActivity.m_bNormal;
        
        // Both orientations use the same scale and delay.
        float largeScale = isNormal ? 1.5f : 1.5f;
        float balloonDelay = isNormal ? 0.1f : 0.1f;
        
        balloonLargeAnim1 = new AtlasAnimation("player balloon large anim one", balloonDelay);
        for(int i = 21; i < 24; ++i)
        {        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_balloon_00" + i + ".png");
        	if(frame != null)
        		balloonLargeAnim1.addFrame(frame.getTextureRect());
        }
        
        balloonLargeAnim1Reverse = new AtlasAnimation("player disable balloon large anim one", balloonDelay);
        for(int i = 23; i > 20; --i)
        {        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_balloon_00" + i + ".png");
        	if(frame != null)
        		balloonLargeAnim1Reverse.addFrame(frame.getTextureRect());
        }
        
        balloonLargeAnim2 = new AtlasAnimation("player balloon large anim two", balloonDelay);
    	AtlasSprite balloonFrame = AtlasLoader.getImage("player01_balloon_0024.png");
    	if(balloonFrame != null)
    		balloonLargeAnim2.addFrame(balloonFrame.getTextureRect());
    	
        balloonLargeAnim3 = new AtlasAnimation("player balloon large anim three", balloonDelay);
    	balloonFrame = AtlasLoader.getImage("player01_balloon_0023.png");
    	if(balloonFrame != null)
    		balloonLargeAnim3.addFrame(balloonFrame.getTextureRect());

        // Large balloon grow: frames 21 to 23, settle at scale 1, swell to 1.5, back to 1, switch
        // to the full frame 24, then balloonLargeCallback. The disable sequence runs these steps
        // in reverse and ends in balloonLargeDisableCallback.
        balloonLargeEnableAnimation = Sequence.actions(Animate.action(balloonLargeAnim1, false, false), 
        											   ScaleTo.action(0.1f, 1.0f),
        											   ScaleTo.action(balloonDelay, largeScale),
        											   ScaleTo.action(0.1f, 1.0f), 
        											   Animate.action(balloonLargeAnim2, false, false), 
													   CallFunc.action(this, "balloonLargeCallback"));
        balloonLargeDisableAnimation = Sequence.actions( 
				   						 		ScaleTo.action(0.1f, largeScale), 
				   						 		Animate.action(balloonLargeAnim3, false, false), 
				   						 		ScaleTo.action(balloonDelay, 1.0f), 
				   						 		Animate.action(balloonLargeAnim1Reverse, false, false), 
				   						 		CallFunc.action(this, "balloonLargeDisableCallback"));

        // The balloon sprite is built from frame 21's rectangle inside playerMgr at z 2 and starts
        // hidden until enableBalloon shows it.
        balloon = AtlasLoader.getImage("player01_balloon_0021.png");
        balloon = AtlasSprite.sprite(balloon.getTextureRect(), playerMgr);
        playerMgr.addChild(balloon, 2);
        balloon.setVisible(false);
        

        // Adds six hidden satellites to the game layer's satellite manager at z 3, all using the
        // idle frame rectangle. They stay hidden until a large balloon spreads them.
        AtlasSprite satFrame = AtlasSprite.sprite( AtlasLoader.getImage("player01_idle_0000.png").getTextureRect(), playerMgr);
        if(satFrame != null) {
        	for(int i = 0; i < maxSatellites; ++i)
            {
            	PlayerSatellite sat = PlayerSatellite.sprite_2(satFrame.getTextureRect(), gameLayer.satelliteMgr);
            	sat.setPlayer(this);
            	sat.setVisible(false);
            	gameLayer.satelliteMgr.addChild(sat, 3);
            	satellites[i] = sat;
            }
        }
        
        // Re-applies an active balloon to the new sprite. satelliteCount is saved before and
        // restored after enableLargeBalloon, so the number of active satellites carries over.
        if(balloonLargeEnabled) {
        	int sats = satelliteCount;
        	enableLargeBalloon();
        	satelliteCount = sats;
        } else if(balloonEnabled)
        	enableBalloon();
        	
        // Ten tumble frames, 32 to 41, loop on the hidden death sprite, so it is already animating
        // when fallToDeath shows it.
        AtlasAnimation deathAnim = new AtlasAnimation("player death", (0.1f));
        for(int i = 32; i < 42; ++i)
        {
        	AtlasSprite frame = AtlasLoader.getImage("player01_tumble_00" + i + ".png");
        	if(frame != null)
        		deathAnim.addFrame(frame.getTextureRect());
        }
        
        IntervalAction deathAction = Animate.action(deathAnim, false);
        
        // Removes the previous death sprite from the game layer before a new one replaces it.
        if(death != null)
        {
        	gameLayer.removeChild(death, true);
        }
        death = AtlasLoader.getImage("player01_tumble_0032.png");
        death.setVisible(false);
        death.runAction(deathAction);
        
        // None matches no branch's target state, so the next updateSpriteNormal runs a fresh
        // transition and starts an animation.
        playerState = PlayerState.kPlayerStateNone;
        
        currentFrame = AtlasLoader.getImage("player01_idle_0000.png");
           
        if(gameLayer.player.balloonEnabled)
        	gameLayer.player.enableBalloon();
        
        // The effect sprites below are created once, at scale 0 or hidden; the enable methods
        // scale or show them.
        if(shieldEffect == null) {
        	shieldEffect = AtlasLoader.getImage("shield-effect-regular.png");
        	shieldEffect = AtlasSprite.sprite(shieldEffect.getTextureRect(), gameMgr);
            gameMgr.addChild(shieldEffect);
            shieldEffect.setScale(0.0f);
        }

        if(shieldTurboEffect == null) {
        	shieldTurboEffect = AtlasLoader.getImage("shield-effect-turbo.png");
        	shieldTurboEffect = AtlasSprite.sprite(shieldTurboEffect.getTextureRect(), gameMgr);
            gameMgr.addChild(shieldTurboEffect);
            shieldTurboEffect.setScale(0.0f);
        }
        
        if(shieldSuperEffect == null) {
        	shieldSuperEffect = AtlasLoader.getImage("shield-effect-super.png");
        	shieldSuperEffect = AtlasSprite.sprite(shieldSuperEffect.getTextureRect(), gameMgr);
            gameMgr.addChild(shieldSuperEffect);
            shieldSuperEffect.setScale(0.0f);
        }
        
        if(shieldMegaEffect == null) {
        	shieldMegaEffect = AtlasLoader.getImage("shield-effect-mega.png");
        	shieldMegaEffect = AtlasSprite.sprite(shieldMegaEffect.getTextureRect(), gameMgr);
            gameMgr.addChild(shieldMegaEffect);
            shieldMegaEffect.setScale(0.0f);
        }
        
        if(jumpBootsRegularEffect == null) {
            jumpBootsRegularEffect = AtlasLoader.getImage("powerup-jump-regular-01.png");
            jumpBootsRegularEffect = AtlasSprite.sprite(jumpBootsRegularEffect.getTextureRect(), gameMgr);
            gameMgr.addChild(jumpBootsRegularEffect);
            jumpBootsRegularEffect.setVisible(false);
            jumpBootsRegularEffect.setPosition(getPosition());
            
            // Two frames at 0.03 seconds flicker the boot flame; the boots enable methods rerun
            // this animation.
            AtlasAnimation jumpboots = new AtlasAnimation("player boots effect", (0.03f));
            for(int i = 1; i < 3; ++i)
            {
            	AtlasSprite frame = AtlasLoader.getImage("powerup-jump-regular-0" + i + ".png");
            	if(frame != null)
            		jumpboots.addFrame(AtlasSprite.sprite(frame.getTextureRect(), gameMgr).getTextureRect());
            }
            
            jumpBootsRegularEffectAnimation = Animate.action(jumpboots, false);
        }
        
        if(jumpBootsTurboEffect == null) {
        	jumpBootsTurboEffect = AtlasLoader.getImage("powerup-jump-turbo-01.png");
        	jumpBootsTurboEffect = AtlasSprite.sprite(jumpBootsTurboEffect.getTextureRect(), gameMgr);
            gameMgr.addChild(jumpBootsTurboEffect);
            jumpBootsTurboEffect.setVisible(false);
            jumpBootsTurboEffect.setPosition(getPosition());
        	
            AtlasAnimation jumpboots = new AtlasAnimation("player boots turbo effect", (0.03f));
            for(int i = 1; i < 3; ++i)
            {
            	AtlasSprite frame = AtlasLoader.getImage("powerup-jump-turbo-0" + i + ".png");
            	if(frame != null)
            		jumpboots.addFrame(AtlasSprite.sprite(frame.getTextureRect(), gameMgr).getTextureRect());
            }
            
            jumpBootsTurboEffectAnimation = Animate.action(jumpboots, false);
        }
        
        if(jumpBootsSuperEffect == null) {
        	jumpBootsSuperEffect = AtlasLoader.getImage("powerup-jump-super-01.png");
        	jumpBootsSuperEffect = AtlasSprite.sprite(jumpBootsSuperEffect.getTextureRect(), gameMgr);
            gameMgr.addChild(jumpBootsSuperEffect);
            jumpBootsSuperEffect.setVisible(false);
            jumpBootsSuperEffect.setPosition(getPosition());

            AtlasAnimation jumpboots = new AtlasAnimation("player boots super effect", (0.03f));
            for(int i = 1; i < 3; ++i)
            {
            	AtlasSprite frame = AtlasLoader.getImage("powerup-jump-super-0" + i + ".png");
            	if(frame != null)
            		jumpboots.addFrame(AtlasSprite.sprite(frame.getTextureRect(), gameMgr).getTextureRect());
            }
            
            jumpBootsSuperEffectAnimation = Animate.action(jumpboots, false);
        }
        
        if(jumpBootsMegaEffect == null) {
        	jumpBootsMegaEffect = AtlasLoader.getImage("powerup-jump-mega-01.png");
        	jumpBootsMegaEffect = AtlasSprite.sprite(jumpBootsMegaEffect.getTextureRect(), gameMgr);
            gameMgr.addChild(jumpBootsMegaEffect);
            jumpBootsMegaEffect.setVisible(false);
            jumpBootsMegaEffect.setPosition(getPosition());

            AtlasAnimation jumpboots = new AtlasAnimation("player boots mega effect", (0.03f));
            for(int i = 1; i < 3; ++i)
            {
            	AtlasSprite frame = AtlasLoader.getImage("powerup-jump-mega-0" + i + ".png");
            	if(frame != null)
            		jumpboots.addFrame(AtlasSprite.sprite(frame.getTextureRect(), gameMgr).getTextureRect());
            }
         
            jumpBootsMegaEffectAnimation = Animate.action(jumpboots, false);
        }
        
        if(ballChainEffect == null) {
        	ballChainEffect = AtlasLoader.getImage("powerup-ballchain.png");
        	ballChainEffect = AtlasSprite.sprite(ballChainEffect.getTextureRect(), gameMgr);
            gameMgr.addChild(ballChainEffect);
            ballChainEffect.setVisible(false);
            ballChainEffect.setPosition(getPosition());
        }

        if(magnetEffect == null) {
        	magnetEffect = AtlasLoader.getImage("powerup-magnet01.png");
        	magnetEffect = AtlasSprite.sprite(magnetEffect.getTextureRect(), magnetMgr);
        	// Standard alpha blending for the magnet. The umbrella shine below uses additive
        	// blending (source alpha, one), so it brightens what lies behind it.
        	magnetMgr.setBlendFunc(new CCBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA));
            magnetMgr.addChild(magnetEffect);
            magnetEffect.setVisible(false);
            magnetEffect.setPosition(getPosition());
			
            AtlasAnimation magnet = new AtlasAnimation("magnet effect", (0.1f));
            for(int i = 1; i < 7; ++i)
            {
            	AtlasSprite frame = AtlasLoader.getImage("powerup-magnet0" + i + ".png");
            	if(frame != null)
            		magnet.addFrame(AtlasSprite.sprite(frame.getTextureRect(), magnetMgr).getTextureRect());
            }
            
            magnetEffectAnimation = Animate.action(magnet, false);
        }
        
        // Rebuilt on every call, outside the null checks; each magnet disable method runs it.
        magnetEffectDisableAnimation = EaseExponentialOut.action(ScaleTo.action(0.5f, 0));
        
        if(umbrellaEffect == null) {
	        umbrellaEffect = AtlasLoader.getImage("powerup-umbrella.png");
	        umbrellaEffect = AtlasSprite.sprite(umbrellaEffect.getTextureRect(), gameMgr);
	        gameMgr.addChild(umbrellaEffect);
	        umbrellaEffect.setVisible(false);
	        umbrellaEffect.setPosition(getPosition());
        }
        
        if(umbrellaShineEffect == null) {
	        umbrellaShineEffect = Sprite.sprite("Effects/powerup-umbrellashine.png");
	        // Added as a child of this node at z -1, so it draws behind the node's other children.
	        addChild(umbrellaShineEffect, -1);
	        umbrellaShineEffect.setScale(0.0f);
	        umbrellaShineEffect.setBlendFunc(new CCBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE));
        }
        
        // One local is reused for all four thrust animations; each is wrapped in its own Animate
        // before the next assignment.
        AtlasAnimation antiGravityAnim;
        
        if(antiGravityThrustEffect == null) {
	        antiGravityThrustEffect = AtlasLoader.getImage("powerup-gravboots-thrust-reg-01.png");
	        antiGravityThrustEffect = AtlasSprite.sprite(antiGravityThrustEffect.getTextureRect(), gameMgr);
	        gameMgr.addChild(antiGravityThrustEffect);
	        antiGravityThrustEffect.setScale(0);
	        antiGravityThrustEffect.setPosition(getPosition());
	
	        antiGravityAnim = new AtlasAnimation("antigravity effect", (0.03f));
	        for(int i = 1;i < 3; ++i)
	        {
	        	AtlasSprite frame = AtlasLoader.getImage("powerup-gravboots-thrust-reg-0" + i + ".png");
	        	if(frame != null)
	        		antiGravityAnim.addFrame(AtlasSprite.sprite(frame.getTextureRect(), gameMgr).getTextureRect());
	        }
	        
	        antiGravityThrustEffectAnimation = Animate.action(antiGravityAnim, false);
        }
        
        if(antiGravityThrustTurboEffect == null) {
	        antiGravityThrustTurboEffect = AtlasLoader.getImage("powerup-gravboots-thrust-turbo-01.png");
	        antiGravityThrustTurboEffect = AtlasSprite.sprite(antiGravityThrustTurboEffect.getTextureRect(), gameMgr);
	        gameMgr.addChild(antiGravityThrustTurboEffect);
	        antiGravityThrustTurboEffect.setScale(0);
	        antiGravityThrustTurboEffect.setPosition(getPosition());
	
	        antiGravityAnim = new AtlasAnimation("antigravity turbo effect", (0.03f));
	        for(int i = 1;i < 3; ++i)
	        {
	        	AtlasSprite frame = AtlasLoader.getImage("powerup-gravboots-thrust-turbo-0" + i + ".png");
	        	if(frame != null)
	        		antiGravityAnim.addFrame(AtlasSprite.sprite(frame.getTextureRect(), gameMgr).getTextureRect());
	        }
	        
	        antiGravityThrustTurboEffectAnimation = Animate.action(antiGravityAnim, false);
        }

        if(antiGravityThrustSuperEffect == null) {
	        antiGravityThrustSuperEffect = AtlasLoader.getImage("powerup-gravboots-thrust-super-01.png");
	        antiGravityThrustSuperEffect = AtlasSprite.sprite(antiGravityThrustSuperEffect.getTextureRect(), gameMgr);
	        gameMgr.addChild(antiGravityThrustSuperEffect);
	        antiGravityThrustSuperEffect.setScale(0);
	        antiGravityThrustSuperEffect.setPosition(getPosition());
	
	        antiGravityAnim = new AtlasAnimation("antigravity super effect", (0.03f));
	        for(int i = 1; i < 3; ++i)
	        {
	        	AtlasSprite frame = AtlasLoader.getImage("powerup-gravboots-thrust-super-0" + i + ".png");
	        	if(frame != null)
	        		antiGravityAnim.addFrame(AtlasSprite.sprite(frame.getTextureRect(), gameMgr).getTextureRect());
	        }
	        
	        antiGravityThrustSuperEffectAnimation = Animate.action(antiGravityAnim, false);
        }
        
        if(antiGravityThrustMegaEffect == null) {
	        antiGravityThrustMegaEffect = AtlasLoader.getImage("powerup-gravboots-thrust-mega-01.png");
	        antiGravityThrustMegaEffect = AtlasSprite.sprite(antiGravityThrustMegaEffect.getTextureRect(), gameMgr);
	        gameMgr.addChild(antiGravityThrustMegaEffect);
	        antiGravityThrustMegaEffect.setScale(0);
	        antiGravityThrustMegaEffect.setPosition(getPosition());
	
	        antiGravityAnim = new AtlasAnimation("antigravity mega effect", (0.03f));
	        for(int i = 1;i < 3; ++i)
	        {
	        	AtlasSprite frame = AtlasLoader.getImage("powerup-gravboots-thrust-mega-0" + i + ".png");
	        	if(frame != null)
	        		antiGravityAnim.addFrame(AtlasSprite.sprite(frame.getTextureRect(), gameMgr).getTextureRect());
	        }
	        
	        antiGravityThrustMegaEffectAnimation = Animate.action(antiGravityAnim, false);
        }
        
        if(antiGravityShieldEffect == null) {
        	antiGravityShieldEffect = AtlasLoader.getImage("gravbootshield-regular.png");
        	antiGravityShieldEffect = AtlasSprite.sprite(antiGravityShieldEffect.getTextureRect(), gameMgr);
	        gameMgr.addChild(antiGravityShieldEffect);
	        antiGravityShieldEffect.setScale(0);
        }
        
        if(antiGravityShieldTurboEffect == null) {
        	antiGravityShieldTurboEffect = AtlasLoader.getImage("gravbootshield-turbo.png");
        	antiGravityShieldTurboEffect = AtlasSprite.sprite(antiGravityShieldTurboEffect.getTextureRect(), gameMgr);
	        gameMgr.addChild(antiGravityShieldTurboEffect);
	        antiGravityShieldTurboEffect.setScale(0);
        }

        if(antiGravityShieldSuperEffect == null) {
        	antiGravityShieldSuperEffect = AtlasLoader.getImage("gravbootshield-super.png");
	        antiGravityShieldSuperEffect = AtlasSprite.sprite(antiGravityShieldSuperEffect.getTextureRect(), gameMgr);
	        gameMgr.addChild(antiGravityShieldSuperEffect);
	        antiGravityShieldSuperEffect.setScale(0);
        }
        
        if(antiGravityShieldMegaEffect == null) {
        	antiGravityShieldMegaEffect = AtlasLoader.getImage("gravbootshield-mega.png");
	        antiGravityShieldMegaEffect = AtlasSprite.sprite(antiGravityShieldMegaEffect.getTextureRect(), gameMgr);
	        gameMgr.addChild(antiGravityShieldMegaEffect);
	        antiGravityShieldMegaEffect.setScale(0);
        }
        
        // Anchor points set each effect's offset from the player position. An anchor y of 1.4 puts
        // a sprite's top 0.4 of its height below the point. The halo anchors of -1, -0.5, -0.25
        // and 0 lift the four tiers by one, a half, a quarter and none of their height.
        umbrellaEffect.setAnchorPoint(0.8f, 0.0f);
                
        umbrellaShineEffect.setAnchorPoint(0.6f, 0.8f );
        
        ballChainEffect.setAnchorPoint(0.3f, 1.0f);
        
        jumpBootsRegularEffect.setAnchorPoint(0.5f,1.4f);
        
        antiGravityThrustEffect.setAnchorPoint(0.5f, 0.9f);
        antiGravityThrustTurboEffect.setAnchorPoint(0.5f, 0.9f);
        antiGravityThrustSuperEffect.setAnchorPoint(0.5f, 0.9f);
        antiGravityThrustMegaEffect.setAnchorPoint(0.5f, 0.9f);
        
        antiGravityShieldEffect.setAnchorPoint(0.5f,-1.0f);
        antiGravityShieldTurboEffect.setAnchorPoint(0.5f, -0.5f);
        antiGravityShieldSuperEffect.setAnchorPoint(0.5f, -0.25f);
        antiGravityShieldMegaEffect.setAnchorPoint(0.5f, 0.0f);
        
        jumpBootsRegularEffect.setAnchorPoint(0.5f, 1.4f);
        jumpBootsTurboEffect.setAnchorPoint(0.5f, 1.4f);
        jumpBootsSuperEffect.setAnchorPoint(0.5f, 1.4f);
        jumpBootsMegaEffect.setAnchorPoint(0.5f, 1.4f);
		
		// jumpRect is the bounding box of run frame 4 and jumpOffset starts at zero; shutdown
		// clears both.
		jumpRect = AtlasLoader.getImage("player01_run_0004.png").getBoundingBox();
		jumpOffset = CCPoint.ccp(0,0);
	}

	CCPoint jumpOffset = CCPoint.ccp(0f, 0f);
	CCRect jumpRect;
	
	public boolean isFireballin() {
		return fireball || superFireball || saveStarEnabled;
	}
	
	/**
	 * Adds fastVelocityY to the current upward speed instead of setting it, so a jump while rising
	 * stacks. Stops this node's own actions, then plays the jump frames on currentFrame with
	 * playerAnimating set until jumpBootsCallback. The tenth counted jump unlocks an achievement,
	 * the walk-distance tally restarts and stage loading is allowed.
	 */
	public void jump() {
		velocity.y = velocity.y + fastVelocityY;
		stopAllActions();
		playerAnimating = true;
		currentFrame.runAction( jumpAnimation );
		
		achievementJumpCount++;
		if(achievementJumpCount == 10)
			AchievementManager.getInstance().unlock(AchievementManager.TRAMAMPOLINE_);
		
    	achievementWalkDistance = 0f;
    	gameLayer.game.allowLoadStages = true;
	}
	
	/**
	 * Only ever raises upward speed. With jumpMultiplier 1 and strength 750, a speed of 300
	 * becomes 750 while 900 is left as is; the result is capped at maxVelocityY. The boot sound
	 * plays first when boots are the current power-up, the caller is a collectable and the speed
	 * before the jump is below 200 (350 otherwise).
	 */
	public void jumpWithStrength(float strength, Object caller)
	{
		if(gameLayer.game.curPowerup != null && gameLayer.game.curPowerup instanceof PUJumpBoots && caller != null
				&& caller instanceof Collectable && velocity.y < (GetActivity.m_bNormal ? 200 : 350))
			SafeAudio.sharedManager().safePlayEffect("sfx_bootjump");
		
		isJumping = true;
		if(velocity.y < jumpMultiplier * strength)
		{
			velocity.y = jumpMultiplier * strength;
			if(velocity.y > maxVelocityY)
				velocity.y = maxVelocityY;
		}
		
		// With boots on, a collectable below the player adds a boost sound: the regular tier's
		// own, or the star pickup at half rate for higher tiers.
		if(jumpBootsEnabled() && caller instanceof Collectable)
		{
			Collectable col = (Collectable) caller;
			if(col.sprite.position_.y < getPosition().y)
			{
				if(jumpBootsRegularEnabled)
					SafeAudio.sharedManager().safePlayEffect("sfx_jumpboots_boost_reg");
				else
					SafeAudio.sharedManager().safePlayEffect("sfx_starpickup", 1.0f, 0.0f, 0.5f, false);
			}
		}
	}
	
	/**
	 * flippingGravity blocks a second mid-air flip until the player reaches a wall. agDir is +1
	 * when the pull is toward the right wall and -1 toward the left.
	 */
	boolean flippingGravity;
	int agDir;
	/**
	 * Time of the previous screen wrap and counts of consecutive quick wraps in each direction,
	 * used by the lap check in tickNormal.
	 */
	long lastLap;
	int leftLapCount;
	int rightLapCount;
	/**
	 * Hides every player sprite and removes all satellite nodes from their manager; initAnimations
	 * and reloadAnimations are what create satellites again.
	 */
	public void makeDead()
	{
		playerState = PlayerState.kPlayerStateDead;
		currentFrame.setVisible(false);
		death.setVisible(false);
		balloon.setVisible(false);
		gameLayer.satelliteMgr.removeAllChildren(true);
	}
	
	/**
	 * lastPosition is captured at the start of tick, so this undoes the current frame's movement.
	 */
	public void moveToLastPosition()
	{
		setPosition(lastPosition.x, lastPosition.y);
	}
	
	public void pause() {
		SafeAudio.sharedManager().pauseSound(runLoop);
	}

	public void playFallSound() {
		SafeAudio.sharedManager().safePlayEffect("sfx_fallscream");
	}
	
	/**
	 * Returns products such as 45 * 45 = 2025 instead of plain lengths, so the result has the
	 * scale of a squared distance. Large balloons give 100 * 100 or 150 * 100, small balloons 75 *
	 * 75 or 100 * 100, fireballs 30 * 100 or 50 * 100.
	 */
	public float radius() {
		
		if(balloonLargeEnabled) {
			return (GetActivity.m_bNormal ? (100f*100f) : (150f*100f));
		} else if(balloonEnabled) {
			return GetActivity.m_bNormal ? (75f*75f) : (100f*100f);
		} else {		
			return isFireballin() ? (GetActivity.m_bNormal ? 30 * 100f : 50 * 100f) : (GetActivity.m_bNormal ? 45f * 45f : 60f * 60f);
		}
	}
	
	/**
	 * After an atlas reload, writes the new texture rectangles into the frame objects that
	 * initAnimations built, so the same actions keep working with the new character. frameCount
	 * advances only when a frame is found, so each loop must visit frames in exactly the order and
	 * number initAnimations added them.
	 */
	public void reloadAnimations() {
		
		currentFrame.setVisible(false);
		
		currentFrame = AtlasLoader.getImage("player01_idle_0000.png");
		currentFrame.setVisible(true);
		
		int frameCount = 0;
		
		AtlasAnimation idle = (AtlasAnimation) ((Animate) idleAnimation).getFrames();
        for(int i = 0; i < 8; ++i)
        {
        	int index = i;
        	if(i >= 4) index = 7 - i;
        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_idle_000" + index + ".png");
        	if(frame != null)
        		((AtlasSpriteFrame) idle.frames().get(frameCount++)).rect = frame.getTextureRect();
        }
        
        frameCount = 0;
        
        // Sequence-wrapped animations are reached through their first action, the Animate that
        // holds the frames.
        AtlasAnimation jump = (AtlasAnimation) ((Animate) ((Sequence)jumpAnimation).actions.get(0)).getFrames();
        for(int i = 4; i < 7; ++i)
        {
        	AtlasSprite frame = AtlasLoader.getImage("player01_jump_000" + i + ".png");
        	if(frame != null)
        		((AtlasSpriteFrame) jump.frames().get(frameCount++)).rect = frame.getTextureRect();
        }

        AtlasAnimation fall = (AtlasAnimation) ((Animate) fallAnimation).getFrames();
        
        frameCount = 0;
        
        for(int i = 10; i < 13; ++i)
        {
        	AtlasSprite frame = AtlasLoader.getImage("player01_fall_00" + i + ".png");
        	if(frame != null)
        		((AtlasSpriteFrame) fall.frames().get(frameCount++)).rect = frame.getTextureRect();
        }
        
        frameCount = 0;
        
        AtlasAnimation boost = (AtlasAnimation) ((Animate)boostAnimation).getFrames();
        for(int i = 14; i < 20; ++i)
        {
        	AtlasSprite frame = AtlasLoader.getImage("player01_boost_00" + i + ".png");
        	if(frame != null)
        		((AtlasSpriteFrame) boost.frames().get(frameCount++)).rect = frame.getTextureRect();
        }
        
        frameCount = 0;
        
        AtlasAnimation boostover = (AtlasAnimation) ((Animate) ((Sequence)boostOverAnimation).actions.get(0)).getFrames();
        for(int i = 19; i > 13; --i)
        {
        	AtlasSprite frame = AtlasLoader.getImage("player01_boost_00" + i + ".png");
        	if(frame != null)
        		((AtlasSpriteFrame) boostover.frames().get(frameCount++)).rect = frame.getTextureRect();
        }
        
        frameCount = 0;
        
        AtlasAnimation walk = (AtlasAnimation) ((Animate)walkAnimation).getFrames();
        for(int i = 0; i < 10; ++i)
        {
        	int index = i;
        	if(i >= 5) index = 9 - i;
        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_run_000" + index + ".png");
        	if(frame != null)
        		((AtlasSpriteFrame) walk.frames().get(frameCount++)).rect = frame.getTextureRect();
        }
       
        frameCount = 0;
        
        AtlasAnimation run = (AtlasAnimation) ((Animate) runAnimation).getFrames();
        for(int i = 0; i < 5; ++i)
        {        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_run_000" + i + ".png");
        	if(frame != null)
        		((AtlasSpriteFrame) run.frames().get(frameCount++)).rect = frame.getTextureRect();
        }
       
        frameCount = 0;
        
        AtlasAnimation walkRev = (AtlasAnimation) ((Animate)walkAnimationRev).getFrames();
        for(int i = 0; i < 10; ++i)
        {
        	int index = i;
        	if(i >= 5) index = 9 - i;
        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_run_000" + index + "_flip.png");
        	if(frame != null)
        		((AtlasSpriteFrame) walkRev.frames().get(frameCount++)).rect = frame.getTextureRect();
        }
       
        frameCount = 0;
        
        AtlasAnimation runRev = (AtlasAnimation) ((Animate) runAnimationRev).getFrames();
        for(int i = 0; i < 5; ++i)
        {        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_run_000" + i + "_flip.png");
        	if(frame != null)
        		((AtlasSpriteFrame) runRev.frames().get(frameCount++)).rect = frame.getTextureRect();
        }
       
        frameCount = 0;
        
        AtlasAnimation getbig = (AtlasAnimation) ((Animate) ((Sequence)balloonEnableAnimation).actions.get(0)).getFrames();
        for(int i = 21; i < 24; ++i)
        {        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_balloon_00" + i + ".png");
        	if(frame != null)
        		((AtlasSpriteFrame) getbig.frames().get(frameCount++)).rect = frame.getTextureRect();
        }
     
        frameCount = 0;
        
        AtlasAnimation getunbig = (AtlasAnimation)((Animate)((Sequence)balloonDisableAnimation).actions.get(0)).getFrames();
        for(int i = 23; i > 20; --i)
        {        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_balloon_00" + i + ".png");
        	if(frame != null)
        		((AtlasSpriteFrame) getunbig.frames().get(frameCount++)).rect = frame.getTextureRect();
        }
        
        frameCount = 0;
        
        for(int i = 21; i < 24; ++i)
        {        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_balloon_00" + i + ".png");
        	if(frame != null)
        		((AtlasSpriteFrame) balloonLargeAnim1.frames().get(frameCount++)).rect = frame.getTextureRect();
        }
        
        frameCount = 0;
        
        for(int i = 23; i > 20; --i)
        {        	
        	AtlasSprite frame = AtlasLoader.getImage("player01_balloon_00" + i + ".png");
        	if(frame != null)
        		((AtlasSpriteFrame) balloonLargeAnim1Reverse.frames().get(frameCount++)).rect = frame.getTextureRect();
        }
        
    	AtlasSprite balloonFrame = AtlasLoader.getImage("player01_balloon_0024.png");
    	if(balloonFrame != null)
    		((AtlasSpriteFrame) balloonLargeAnim2.frames().get(0)).rect = balloonFrame.getTextureRect();
    	
    	balloonFrame = AtlasLoader.getImage("player01_balloon_0023.png");
    	if(balloonFrame != null)
    		((AtlasSpriteFrame) balloonLargeAnim3.frames().get(0)).rect = balloonFrame.getTextureRect();
            
        // Satellites are rebuilt from scratch: all existing ones are removed and six new ones
        // added. The manager is parked at (-50, -50) until enableLargeBalloon moves it back to (0,
        // 0).
        AtlasSprite satFrame = AtlasLoader.getImage("player01_idle_0000.png");
        satFrame = AtlasSprite.sprite(satFrame.getTextureRect(), playerMgr);
        gameLayer.satelliteMgr.removeAllChildren(true);
        if(satFrame != null){
        	for(int i = 0; i < maxSatellites; ++i)
            {
            	PlayerSatellite sat = PlayerSatellite.sprite_2(satFrame.getTextureRect(), gameLayer.satelliteMgr);
            	sat.setPlayer(this);
            	sat.setVisible(false);
            	gameLayer.satelliteMgr.addChild(sat, 3);
            	satellites[i] = sat;
            }
        }
        gameLayer.satelliteMgr.setPosition(-50f, -50f);

        // Removes the old balloon from the game layer and adds the loader's frame 21 sprite to
        // playerMgr as the new hidden balloon.
        if(balloon != null)
        {
        	gameLayer.removeChild(balloon, true);
        }
        balloon = AtlasLoader.getImage("player01_balloon_0021.png");
        playerMgr.addChild(balloon, 2);
        balloon.setVisible(false);

        // Death animation and sprite are rebuilt exactly as in initAnimations.
        AtlasAnimation deathAnim = new AtlasAnimation("player death", (0.1f));
        for(int i = 32; i < 42; ++i)
        {
        	AtlasSprite frame = AtlasLoader.getImage("player01_tumble_00" + i + ".png");
        	if(frame != null)
        		deathAnim.addFrame(frame.getTextureRect());
        }
        
        IntervalAction deathAction = Animate.action(deathAnim, false);
        
        if(death != null)
        {
        	gameLayer.removeChild(death, true);
        }
        
        death = AtlasLoader.getImage("player01_tumble_0032.png");
        death.setVisible(false);
        death.runAction(deathAction);
        
        playerState = PlayerState.kPlayerStateNone;
        
        currentFrame.setTextureRect(AtlasLoader.getImage("player01_idle_0000.png").getTextureRect());
        
        // Same balloon re-apply as in initAnimations, preserving satelliteCount.
        if(balloonLargeEnabled) {
        	int sats = satelliteCount;
        	enableLargeBalloon();
        	satelliteCount = sats;
        } else if(balloonEnabled)
        	enableBalloon();
		
	}
	
	/**
	 * Base floor height; resetPlayer adds 1 on stages other than 1.
	 */
	int level1Floor = 64*2;
	/**
	 * Stops the player, then aims repelVelocity from pos toward the player with length strength.
	 * For example, player (100, 200), pos (100, 100) and strength 500 give (0, 500); tickNormal
	 * adds it to the motion and lets it decay.
	 */
	public void repelFromPosition(CCPoint pos, float strength) {
		
		stopPlayer();
		
		repelVelocity.setZero();
		repelVelocity.x = getPositionX();
		repelVelocity.y = getPositionY();
		repelVelocity.sub(pos);
		repelVelocity.norm();
		repelVelocity.mult(strength);
	}
	
	/**
	 * Restores start-of-run values for score, counters, physics limits, position and flags.
	 * Creates each particle emitter on first use only, adds it to the game layer and leaves it
	 * stopped and hidden. Needs initAnimations first, since it shows currentFrame and hides death.
	 * Ends with updateSprite so the sprite matches the reset state.
	 */
	public void resetPlayer() {
		
		coins = 0;
		coinBoostCount = 0;
		achievementCoinsCollected = 0;
		achievementStarsCollected = 0;
		score = 0;
		baseScore = 0;
		powerupCount = 0;
		startedJumping = false;
		
		landed = true;
		
		// 128 on stage 1, 129 on any other stage.
		floor = level1Floor + (PlayerSettings.sharedInstance().selectedStage == 1 ? 0 : 1);
		dampHorizontal = 15;
		// The non-normal orientation uses larger values throughout: gravity 1300, limits 1500 and
		// 2750, fast speed 1250, and a start x of 240 instead of 160.
		gravity = GetActivity.m_bNormal ? 1000 : 1300;
		
		maxVelocityX = GetActivity.m_bNormal ? 1000 : 1500;
		maxVelocityY = GetActivity.m_bNormal ? 2000 : 2750;
		fastVelocityY = GetActivity.m_bNormal ? 750 : 1250;
		// Both branches equal maxVelocityY here, so tickNormal's easing starts at rest.
		targMaxVelocityY = GetActivity.m_bNormal ? (maxVelocityY) : 2750;
		
		targX = GetActivity.m_bNormal ? 160 : 240;
		highestY = 0f;
		
		antiGravity = 0f;
		
		jumpMultiplier = GetActivity.m_bNormal ? 1f : 1.5f;
		fallFaster = 0f;
		
		velX = 0f;
		
		setPosition(GetActivity.m_bNormal ? 160 : 240, floor);
		velocity = CCPoint.ccp(0,0);
		playerAnimating = false;
		
		startWalkThreshold = 10f;
		stopWalkThreshold = 7.5f;
		
		walkThreshold = startWalkThreshold;
		
		isJumping = false;
		running = false;
		tilted = false;
		balloonEnabled = false;
		
		if(starTrail == null) {
			starTrail = ParticleStarTrail.node(GetActivity.m_bNormal ? 100 : 200);
			gameLayer.addChild(starTrail, 7);
			starTrail.setVisible(false);
			starTrail.resetSystem();
			starTrail.stopSystem();
		}
		
		if(antiGravTrail == null) {
			antiGravTrail = ParticleStarTrail.node(GetActivity.m_bNormal ? 100 : 200);
			gameLayer.addChild(antiGravTrail, 7);
			antiGravTrail.setVisible(false);
			// The anti-gravity trail gets its own particle gravity of 100 downward and a 10-second
			// emitter duration.
			antiGravTrail.gravity.x = 0f;
			antiGravTrail.gravity.y = -100f;		
			antiGravTrail.setDuration(10f);
			antiGravTrail.resetSystem();
			antiGravTrail.stopSystem();
		}
		
		if(fireballSmoke == null) {
			fireballSmoke = ParticleFireballSmoke.node_2();
			gameLayer.addChild(fireballSmoke, 7);
			fireballSmoke.setVisible(false);
			fireballSmoke.resetSystem();
			fireballSmoke.stopSystem();
		}

		if(fireballFlame == null) {
			fireballFlame = ParticleFireballFlame.node_2();
			gameLayer.addChild(fireballFlame, 7);
			fireballFlame.setVisible(false);
			fireballFlame.resetSystem();
			fireballFlame.stopSystem();
		}
		
		if(superFireballSmoke == null) {
			superFireballSmoke = ParticleSuperFireballSmoke.node_2();
			gameLayer.addChild(superFireballSmoke, 7);
			superFireballSmoke.setVisible(false);
			superFireballSmoke.resetSystem();
			superFireballSmoke.stopSystem();		
		}
		
		if(superFireballFlame == null) {
			superFireballFlame = ParticleSuperFireballFlame.node_2();
			gameLayer.addChild(superFireballFlame, 7);
			superFireballFlame.setVisible(false);
			superFireballFlame.resetSystem();
			superFireballFlame.stopSystem();
		}
		
		if(saveStarSmoke == null) {
			saveStarSmoke = ParticleSaveStarSmoke.node_2();
			gameLayer.addChild(saveStarSmoke, 7);
			saveStarSmoke.setVisible(false);
			saveStarSmoke.resetSystem();
			saveStarSmoke.stopSystem();		
		}
		
		if(saveStarFlame == null) {
			saveStarFlame = ParticleSaveStarFlame.node_2();
			gameLayer.addChild(saveStarFlame, 7);
			saveStarFlame.setVisible(false);
			saveStarFlame.resetSystem();
			saveStarFlame.stopSystem();
		}
		
		if(balloonTrail == null) {
			balloonTrail = ParticleBalloon.node_2();
			gameLayer.addChild(balloonTrail, 7);
			balloonTrail.setVisible(false);
			balloonTrail.resetSystem();
			balloonTrail.stopSystem();				
		}
		
		if(umbrellaTrail == null) {
			umbrellaTrail = ParticleUmbrella.node_2();
			gameLayer.addChild(umbrellaTrail);
			umbrellaTrail.stopSystem();	
			umbrellaTrail.setVisible(false);
		}

		if(jumpBootsMegaSmoke == null) {
			jumpBootsMegaSmoke = ParticleJumpBootsMegaSmoke.node_2();
			gameLayer.addChild(jumpBootsMegaSmoke, 7);
			jumpBootsMegaSmoke.resetSystem();
			jumpBootsMegaSmoke.stopSystem();
			jumpBootsMegaSmoke.setVisible(false);
		}
		
		if(jumpBootsTurboTrail == null) {
			jumpBootsTurboTrail = ParticleJumpBootsTurbo.node_2();
			gameLayer.addChild(jumpBootsTurboTrail, 7);
			jumpBootsTurboTrail.setVisible(false);
			jumpBootsTurboTrail.resetSystem();
			jumpBootsTurboTrail.stopSystem();
		}

		if(jumpBootsSuperTrail == null) {
			jumpBootsSuperTrail = ParticleJumpBootsSuper.node_2();
			gameLayer.addChild(jumpBootsSuperTrail, 7);
			jumpBootsSuperTrail.setVisible(false);
			jumpBootsSuperTrail.resetSystem();
			jumpBootsSuperTrail.stopSystem();
		}

		if(jumpBootsMegaTrail == null) {
			jumpBootsMegaTrail = ParticleJumpBootsMega.node_2();
			gameLayer.addChild(jumpBootsMegaTrail, 7);
			jumpBootsMegaTrail.setVisible(false);
			jumpBootsMegaTrail.resetSystem();
			jumpBootsMegaTrail.stopSystem();
		}
		
		currentFrame.setVisible(true);
		death.setVisible(false);
		usedSaveStar = false;
		
		updateSprite();
		
		cheatDetected = false;
	}
	
	/**
	 * Signed sum of floor movement, so walking back and forth cancels out. The achievement needs a
	 * net 3200 either way since the last jump.
	 */
	float achievementWalkDistance;
	
	/**
	 * Leaves the falling-to-death state, shows this node and hides the tumble sprite.
	 */
	public void saveFromDeath() {
		playerState = PlayerState.kPlayerStateNone;
		setVisible(true);
		death.setVisible(false);
	}
	
	public void setGameLayer(GameLayer g) {
		gameLayer = g;
	}

	/**
	 * Trims upward speed to fastVelocityY only when above it; slower climbs and falls are
	 * untouched.
	 */
	public void slowToNormalSpeed() {
		if(velocity.y > fastVelocityY)
			velocity.y = fastVelocityY;
	}
	
	/**
	 * Replaces velocity with a new zero point and stops this node's own actions; currentFrame's
	 * animation keeps running.
	 */
	public void stopPlayer() {
		isJumping = false;		
		playerState = PlayerState.kPlayerStateStopped;
		stopAllActions();
		playerAnimating = false;
		
		velocity = CCPoint.ccp(0f,0f);
	}

	/**
	 * Order each frame: remember the position, move in the active mode, update the sprite state,
	 * raise highestY, advance the lucky-blast and jump-boots sweeps, then step every particle
	 * emitter by dt.
	 */
	public void tick(float dt) {
		lastPosition.set(getPositionX(), getPositionY());
		
		if(antiGravityEnabled())
			tickAntiGravity(dt);
		else
			tickNormal(dt);

		updateSprite();
		
		// For example, floor 128 and y 1128 give a height of 1000.
		float scoreHeight = getPositionY() - floor;
		if ( scoreHeight > highestY )
		{
			highestY = scoreHeight;
		}
		// The blast radius grows by 1536 units a second, about 25.6 per frame at 60 frames a
		// second, so a radius of 512 is reached in a third of a second. Tiers 1 and 2 end at the
		// maximum; tiers 3 and 4 keep sweeping at full radius until stopLuckyBlasting.
		if (luckyBlasting)
		{
			lbLastRadius = lbCurrentRadius;
			lbCurrentRadius += 1536 * dt;
			if (lbCurrentRadius > lbMaxRadius) 
			{
				lbCurrentRadius = lbMaxRadius;
				if (lbTier == 1 || lbTier == 2)
					luckyBlasting = false;
			}
			for (int i = gameLayer.collectables.size() - 1; i >= 0; --i)
			{
				Collectable col = gameLayer.collectables.get(i);
				// Tiers 3 and 4 use position_ itself as the origin, so their blast follows the
				// player.
				if (lbTier == 3 || lbTier == 4)
					lbOrigin = position_;
				temp.set(lbOrigin);
				temp.sub(col.sprite.position_);
				float dist = CCPoint.ccpLength(temp);
				// Each collectable inside the radius that this blast did not itself produce is
				// replaced by a new star or coin at its position. The new one is flagged so the
				// growing radius will not convert it again.
				if (dist < lbCurrentRadius && !col.luckyBlasted)
				{
					Collectable newCol = null;
					// lbColType 0 gives a star of type 0 to 4 (yellow, blue, green, random, pink);
					// 1 gives a 2x or 5x coin.
					if (lbColType == 0)
					{
						switch (lbStarType)
						{
							case 0: newCol = gameLayer.starYellowMgr.getNextCollectable(); break;
							case 1: newCol = gameLayer.starBlueMgr.getNextCollectable(); break;
							case 2: newCol = gameLayer.starGreenMgr.getNextCollectable(); break;
							case 3: newCol = gameLayer.getRandomStarCollectable(); break;
							case 4: newCol = gameLayer.starPinkMgr.getNextCollectable(); break;
						}
					}
					else if (lbColType == 1)
					{
						if (lbCoinType == 0)
							newCol = gameLayer.coin2xMgr.getNextCollectable();
						else if (lbCoinType == 1)
							newCol = gameLayer.coin5xMgr.getNextCollectable();
					}
					newCol.sprite.setPosition(col.sprite.position_);
					newCol.luckyBlasted = true;
					// The sparkle effect is chosen by tier.
					if (lbTier == 1)
						gameLayer.lbSparkle.playAtPosition(newCol.sprite.position_);
					else if (lbTier == 2)
						gameLayer.lbTurboSparkle.playAtPosition(newCol.sprite.position_);
					else if (lbTier == 3)
						gameLayer.lbSuperSparkle.playAtPosition(newCol.sprite.position_);
					else if (lbTier == 4)
						gameLayer.lbMegaSparkle.playAtPosition(newCol.sprite.position_);
					col.disableCollectable();
				}
			}
		}
		// Same growth at jbSpeed per second. Each collectable reached is triggered once, guarded
		// by its jumpBootsExploded flag, and the sweep ends at the maximum radius.
		if (jumpBootsExploding)
		{
			jbLastRadius = jbCurrentRadius;
			jbCurrentRadius += jbSpeed * dt;
			if (jbCurrentRadius > jbMaxRadius)
			{
				jbCurrentRadius = jbMaxRadius;
				jumpBootsExploding = false;
			}
			for (int i = gameLayer.collectables.size() - 1; i >= 0; --i)
			{
				Collectable col = gameLayer.collectables.elementAt(i);
				float dist = CCPoint.ccpLength(CCPoint.ccpSub(jbOrigin, col.sprite.position_));
				if (dist < jbCurrentRadius && !col.jumpBootsExploded)
				{
					col.jumpBootsExplode(this);
				}
			}
		}
		
		starTrail.update(dt);
		antiGravTrail.update(dt);
		fireballSmoke.update(dt);
		fireballFlame.update(dt);
		superFireballSmoke.update(dt);
		superFireballFlame.update(dt);
		saveStarFlame.update(dt);
		saveStarSmoke.update(dt);
		balloonTrail.update(dt);
		umbrellaTrail.update(dt);
		jumpBootsMegaSmoke.update(dt);
		jumpBootsTurboTrail.update(dt);
		jumpBootsSuperTrail.update(dt);
		jumpBootsMegaTrail.update(dt);
		if (jumpBootsExplode != null)
			jumpBootsExplode.update(dt);
	}

	/**
	 * Wall-running motion. Vertical speed is raised to the tier's run speed before gravity is
	 * taken off, so with 900 and gravity 1000 at 60 frames a second it ends each tick at 900 -
	 * 16.7 = 883.3. Sideways, gravity pulls toward the wall named by agDir, capped in size by
	 * maxVelocityY.
	 */
	public void tickAntiGravity(float dt)
	{		
		
		float runSpeed = antiGravRunSpeed;
		// After a tap boost lifts velocity.y above the run speed, it decays by gravity each tick
		// until this clamp catches it; the star trail is stopped each time the clamp applies.
		if(velocity.y < runSpeed) {
			velocity.y = runSpeed;
			
			starTrail.stopSystem();
		}
		velocity.x += gravity * agDir * dt;
		velocity.y -= gravity * dt;
		
		if(Math.abs(velocity.x) > maxVelocityY)
		{
			if(velocity.x > 0f)
				velocity.x = maxVelocityY;
			else
				velocity.x = -maxVelocityY;
		}
		
		temp.set(velocity);
		temp.mult(dt);
		temp.add(getPosition());
		
		setPosition(temp);
		
		// Only the wall the player is pulled toward is checked. x is held at 296 or 24 (444 or
		// 36), and the run sound resumes once per arrival, guarded by running.
		if (agDir == 1)
		{
			if (getPositionX() > (GetActivity.m_bNormal ? 296 : 444))
			{
				setPosition(GetActivity.m_bNormal ? 296 : 444, getPositionY());
				if (!running)
				{
					running = true;
					SafeAudio.sharedManager().resumeSound(runLoop);
				}
			}
		}
		else if (getPositionX() < (GetActivity.m_bNormal ? 24 : 36))
		{
			setPosition(GetActivity.m_bNormal ? 24 : 36, getPositionY());
			if (!running)
			{
				running = true;
				SafeAudio.sharedManager().resumeSound(runLoop);
			}
		}
		
		// The emitters and the thrust effect are moved to follow the player.
		starTrail.setPosition(getPosition());
		antiGravTrail.setPosition(getPosition().x, getPosition().y - 25f);
		antiGravityThrustEffect.position_ = currentFrame.getPosition();
	}
	
	/**
	 * Normal-mode motion: horizontal easing toward targX, a vertical rule chosen by the active
	 * power-up, the floor clamp, the landing report, the screen wrap with its lap check, emitter
	 * positions and the boots chain timer.
	 */
	public void tickNormal(float dt)
	{
		// On the floor within walkThreshold of the target the player stands still. Otherwise the
		// speed is five times the gap; for example, target 200 and x 160 give 200 units a second.
		if(getPositionY() == floor && Math.abs(targX - getPositionX()) < (walkThreshold)) {
			velX = 0f;
		}
		else
			velX  = (targX - getPositionX()) * (5f);
		
		targX += dirX * maxVelocityX * dt;
		float cx = getPositionX() + velX * dt;
		cx += repelVelocity.x * dt;
		
		// Fireball, super fireball and save star, checked in that order, hold a fixed climb speed
		// with no gravity or cap: 1250, 1500 and 1750, or 1500, 1750 and 2000 in the other
		// orientation.
		if(fireball) {
			velocity.y = GetActivity.m_bNormal ? 1250f : 1500f;
		}
		else if(superFireball) {
			velocity.y = GetActivity.m_bNormal ? 1500f : 1750f;
		} else if(saveStarEnabled) {
			velocity.y = (GetActivity.m_bNormal ? 1750f : 2000f);
		} else if(balloonEnabled) {
			// Balloons feel gravity but are never slower than 375 upward (562.5 in the other
			// orientation), so the player keeps rising.
			velocity.y -= gravity * dt;
					
			if(velocity.y < (GetActivity.m_bNormal ? (375f) : (375f*1.5f)))
				velocity.y = GetActivity.m_bNormal ? (375f) : (375f*1.5f);
			
		} else {
			velocity.y -= gravity * dt;
			// The umbrella lift and fallFaster apply only while falling; gravity 1000 with lift
			// 800 leaves a net 200 downward per second squared.
			if(velocity.y < 0f) {
				velocity.y += antiGravity * dt;
				velocity.y -= fallFaster * dt;			
			}
	
			// maxVelocityY eases to targMaxVelocityY at 1000 (1500) per second from either side:
			// 3000 returns to 2000 in one second, and a boots value of 937.5 climbs back to 2000
			// in about 1.06 seconds.
			if(maxVelocityY > targMaxVelocityY)
			{
				maxVelocityY -= (GetActivity.m_bNormal ? 1000 : 1500) * dt;
				if(maxVelocityY < targMaxVelocityY)
					maxVelocityY = targMaxVelocityY;
			}
			
			if(maxVelocityY < targMaxVelocityY){
			
				maxVelocityY += (GetActivity.m_bNormal ? 1000 : 1500) * dt;
				if(maxVelocityY > targMaxVelocityY)
					maxVelocityY = targMaxVelocityY;
			}
			
			// The cap applies to rising and falling speed alike.
			if(Math.abs(velocity.y) > maxVelocityY)
			{
				if(velocity.y > 0f)
					velocity.y = maxVelocityY;
				else
					velocity.y = -maxVelocityY;
			}
		}

		// Vertical motion plus the repel push; the horizontal cx was already built from velX and
		// the repel push.
		setPosition( cx, 
				     getPositionY() + velocity.y * dt + repelVelocity.y * dt);
		
		// Each tick keeps a fraction 1 - dt of the repel push, about 0.983 per frame at 60 frames
		// a second.
		repelVelocity.set(repelVelocity.x + -repelVelocity.x * dt, repelVelocity.y + -repelVelocity.y * dt);
		
		// Landing snaps y exactly to floor and zeros vertical speed, which is what makes the exact
		// floor comparisons elsewhere hold. A death fall is let through the floor.
		if (getPositionY() < floor && playerState != PlayerState.kPlayerStateFallingToDeath) {

			setPosition(getPositionX(), floor);
			velocity = CCPoint.ccp(velocity.x, 0f);
		}
		
		// Counts floor movement toward the walking achievement, which needs a net 3200.
		if(getPositionY() == floor)
		{
			achievementWalkDistance += velX * dt;
			if(Math.abs(achievementWalkDistance) >= 3200f)
				AchievementManager.getInstance().unlock(AchievementManager.RAMBLIN_MAN);
		}
		
		// Reports every grounded tick while landed is still true. The first tick in the air clears
		// it, and nothing in this method sets it again.
		if (getPositionY() == floor && landed && playerState != PlayerState.kPlayerStateFallingToDeath) {
			
			landed = true;			
			gameLayer.playerLandedOnGround();
		} else if (getPositionY() != floor && landed) {
			
			landed = false;
		}
		
		// Screen wrap; ten quick laps in a row in the same direction count as cheating
		while(getPositionX() > (GetActivity.m_bNormal ? 344 : 520) ) {
			
			// The wrap width is 344 (520): x 350 becomes 6, and targX moves by the same amount.
			// The loop also handles passing more than one width at once. A wrap extends the streak
			// only within 1000 ms of the previous one and not before it, a wrap the other way
			// clears the opposite counter, and fireballs are not counted.
			position_.x -= (GetActivity.m_bNormal ? 344 : 520);
			targX -= (GetActivity.m_bNormal ? 344 : 520);
			
			if(!fireball && !superFireball)
			{
				leftLapCount = 0;
				
				long now = Game.now;
				if(now - lastLap <= (1000) && now >= lastLap)
					rightLapCount++;
				else
					rightLapCount = 0;
	
				lastLap = now;
				
				// At the tenth quick wrap the count restarts and the tilt achievement unlocks. The
				// run is flagged and generateAnvilWall called only once highestY is above zero,
				// meaning the player has left the floor.
				if(rightLapCount == 10)
				{
					AchievementManager.getInstance().unlock(AchievementManager.TILT_);
					
					rightLapCount = 0;
					
					if(highestY > 0f)
					{
						cheatDetected = true;
						gameLayer.generateAnvilWall();
					}
				}
			}
		}
		
		// The left edge is -24 (-40), but the shift is still 344 (520), so x -30 becomes 314.
		while(getPositionX() < (GetActivity.m_bNormal ? (-24f) : (-40f)) ) {
			
			position_.x += (GetActivity.m_bNormal ? 344 : 520);
			targX += (GetActivity.m_bNormal ? 344 : 520);
			
			if(!fireball && !superFireball)
			{
				rightLapCount = 0;
				
				long now = Game.now;
				if(now - lastLap <= (1000) && now >= lastLap)
					leftLapCount++;
				else
					leftLapCount = 0;

				lastLap = now;
				if(leftLapCount == 10)
				{
					AchievementManager.getInstance().unlock(AchievementManager.TILT_);
					
					leftLapCount = 0;
					
					if(highestY > 0f)
					{
						cheatDetected = true;
						gameLayer.generateAnvilWall();
					}
				}
			}
		}
		
		// Each emitter on the game layer is moved to the player; the umbrella trail sits 16 units
		// left and 33 up.
		starTrail.setPosition(getPosition().x, getPosition().y - 25f);				
		antiGravTrail.setPosition(getPosition());
		
		fireballSmoke.setPosition(getPosition());
		fireballFlame.setPosition(getPosition());
		superFireballSmoke.setPosition(getPosition());
		superFireballFlame.setPosition(getPosition());
		saveStarFlame.setPosition(getPosition());
		saveStarSmoke.setPosition(getPosition());
		balloonTrail.setPosition(getPosition().x, getPosition().y - 25f);
		umbrellaTrail.setPosition(getPosition());
		umbrellaTrail.position_.add(-16f, 33f);
		jumpBootsTurboTrail.setPosition(getPosition());
		jumpBootsSuperTrail.setPosition(getPosition());
		jumpBootsMegaTrail.setPosition(getPosition());
		jumpBootsMegaSmoke.setPosition(getPosition());
		
		// While any boots are on, a gap since the chain started longer than jumpBootTimeLimit
		// restarts the chain: the coin count returns to 0 and a new start time is stamped.
		if (jumpBootsEnabled())
		{
			long now = System.currentTimeMillis();
			if (now - jumpBootTime > jumpBootTimeLimit)
			{
				resetJumpBootChain();
			}
		}
		
		// Only the active satellites are ticked.
		for(int satIndex = 0; satIndex < satelliteCount; ++satIndex)
		{
			satellites[satIndex].tick(dt);
		}
	}
	
	/**
	 * Spends a save star to rescue a player in the air. Requires the player off the floor, not
	 * wall running, the game still on, at least one star in stock and no save star already active.
	 * It installs a save-star power-up, updates the stored count and UI, returns the game to
	 * playing, then restores and shows the sprite.
	 */
	public void triggerStarBoost(Object sender)
	{
		if(position_.y != floor && !antiGravityEnabled() && !gameLayer.game.isGameOver && PlayerSettings.sharedInstance().saveStars > 0 && !saveStarEnabled)
		{
			usedSaveStar = true;
			gameLayer.game.setCurrentPowerup(new PUSaveStar());
			PlayerSettings.sharedInstance().useSaveStar();
			gameLayer.game.uiLayer.setStars(PlayerSettings.sharedInstance().saveStars);
			gameLayer.game.uiLayer.resetSaveMe();
			gameLayer.game.setGameState(GameStates.kGameStatePlaying);
			saveFromDeath();
			
			updateSpriteNormal();
			currentFrame.setVisible(true);
		}
	}
	
	/**
	 * Position at the start of the current tick, used by moveToLastPosition.
	 */
	CCPoint lastPosition = CCPoint.zero();
	
	/**
	 * Resumes the run loop and applies a pending character change by reloading the atlas.
	 */
	public void unPause() {
		SafeAudio.sharedManager().resumeSound(runLoop);
		if(PlayerSettings.sharedInstance().characterNeedsUpdate)
		{
			gameLayer.getPlayer().resetPlayerAtlas();
			PlayerSettings.sharedInstance().characterNeedsUpdate = false;
		}
	}
	
	/**
	 * Queued to run on the GL thread, where the texture reload happens. Maps the selected
	 * character id to an atlas name under Characters/. It then empties playerMgr, reloads the
	 * atlas into it, points the satellite manager at the new atlas and rewrites every animation
	 * frame through reloadAnimations, in that order.
	 */
	public void resetPlayerAtlas() 
	{
		Director.sharedDirector().RunOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				
				String m_sCharacterName = null;
				if(PlayerSettings.sharedInstance().character != null)
				{
					if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.redford"))
						m_sCharacterName = "redford_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.bluto"))
						m_sCharacterName = "bluto_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.rosie"))
						m_sCharacterName = "rosie_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.buster"))
						m_sCharacterName = "buster_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.foxworthy"))
						m_sCharacterName = "foxworthy_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.rocky"))
						m_sCharacterName = "rocky_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.ponpon"))
						m_sCharacterName = "ponpon_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.bradley"))
						m_sCharacterName = "bradley_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.chippy"))
						m_sCharacterName = "chippy_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.koko"))
						m_sCharacterName = "koko_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.ridley"))
						m_sCharacterName = "ridley_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.marty"))
						m_sCharacterName = "marty_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.biff"))
						m_sCharacterName = "biff_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.dizzy"))
						m_sCharacterName = "dizzy_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.dino"))
						m_sCharacterName = "tyrone_atlas";
	                else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.turtle"))
	                    m_sCharacterName = "turtle_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.android"))
						m_sCharacterName = "android_character";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.pepper"))
						m_sCharacterName = "pepper_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.rolf"))
						m_sCharacterName = "rolf_atlas";
					else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.sheldon"))
						m_sCharacterName = "sheldon_atlas";
	                else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.santaredford"))
	                    m_sCharacterName = "santaredford_atlas";
	                else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.chimpbox"))
	                    m_sCharacterName = "chimpbox_atlas";
	                else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.busterlights"))
	                    m_sCharacterName = "busterlights_atlas";
	                else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.redfridge"))
	                    m_sCharacterName = "redfridge_atlas";
	                else if(PlayerSettings.sharedInstance().character.equalsIgnoreCase("com.sylerel.megajump.char.yoohoo"))
	                    m_sCharacterName = "yoohoo_atlas";
				}
				// A null or unmatched id falls back to the default atlas.
				if(m_sCharacterName == null){
					m_sCharacterName = "redford_atlas";
				}
				m_sCharacterName = "Characters/"+m_sCharacterName;
				
				playerMgr.removeAllChildren(true);
				AtlasLoader.ReloadAtlas(m_Owner, m_sCharacterName, ".png", playerMgr);
				gameLayer.satelliteMgr.setAtlas( playerMgr.atlas() );
				reloadAnimations();
				
			}
		});
	}
	
	public boolean usedSaveStar;
	boolean running;
	
	/**
	 * Same dispatch as tick: anti-gravity mode while any tier is on.
	 */
	public void updateSprite()
	{
		if(antiGravityEnabled())
			updateSpriteAntiGravity();
		else
			updateSpriteNormal();
	}
	
	/**
	 * Wall-running sprite logic. A pending tap re-orients first. The state then follows velocity:
	 * moving away from the pulled wall is up, and moving toward it before arrival is down. Sitting
	 * exactly on the left or right wall starts the run animation, sets rotation and clears
	 * flippingGravity, so the next mid-air flip is allowed.
	 */
	public void updateSpriteAntiGravity()
	{
		if (antiTouch)
		{
			float rot;
			AtlasSprite frame;
			// Right wall: rotation -90 with the flipped frame; left wall: 90. The effects get the
			// opposite rotation, so they keep their own orientation.
			if (agDir == 1)
			{
				rot = -90;
				frame = AtlasLoader.getImage("player01_run_0000_flip.png");
				setAntiGravityEffectFlip(true);
			}
			else
			{
				rot = 90;
				frame = AtlasLoader.getImage("player01_run_0000.png");
				setAntiGravityEffectFlip(false);
			}
			setRotation(rot);
			currentFrame.setTextureRect(frame.getTextureRect());
			setAntiGravityEffectRotation(-rot);
			
			antiGravTrail.setRotation(0);
			starTrail.setRotation(-rot);
			
			antiTouch = false;
		}
		
		if(agDir == -1 && velocity.x > 0 || agDir == 1 && velocity.x < 0)
		{
			if (playerAntiGravityState != PlayerState.kPlayerStateMovingUp)
			{
				playerAntiGravityState = PlayerState.kPlayerStateMovingUp;
				currentFrame.stopAllActions();
			}
		}
		else if(agDir == -1 && velocity.x < 0 && getPositionX() != (GetActivity.m_bNormal ? 24 : 36) || agDir == 1 && velocity.x > 0 && getPositionX() != (GetActivity.m_bNormal ? 296 : 444))
		{
			if (playerAntiGravityState != PlayerState.kPlayerStateMovingDown)
			{
				playerAntiGravityState = PlayerState.kPlayerStateMovingDown;
				currentFrame.stopAllActions();
			}
		}
		else if(getPositionX() == (GetActivity.m_bNormal ? 24 : 36))
		{
			if (playerAntiGravityState != PlayerState.kPlayerStateWalkingLeft)
			{
				playerAntiGravityState = PlayerState.kPlayerStateWalkingLeft;
				currentFrame.stopAllActions();
				currentFrame.runAction(runAnimation);
				float rot = 90;
				setRotation(rot);
				antiGravityThrustEffect.setRotation(-rot);
				antiGravTrail.setRotation(0);
				starTrail.setRotation(-rot);
				
				flippingGravity = false;
			}
		}
		else if(getPositionX() == (GetActivity.m_bNormal ? 296 : 444))
		{
			if (playerAntiGravityState != PlayerState.kPlayerStateWalkingRight)
			{
				playerAntiGravityState = PlayerState.kPlayerStateWalkingRight;
				currentFrame.stopAllActions();
				currentFrame.runAction(runAnimationRev);
				float rot = -90;
				setRotation(rot);
				antiGravityThrustEffect.setRotation(-rot);
				
				antiGravTrail.setRotation(0);
				starTrail.setRotation(-rot);
				
				flippingGravity = false;
			}
		}
	}
	
	/**
	 * Picks the animation by priority: boosting above fastVelocityY, fireball, rising, falling in
	 * the air, walking left or right on the floor, otherwise idle. A death fall freezes it. Each
	 * branch acts only when playerState changes, except the steering frames, which refresh on
	 * every call.
	 */
	public void updateSpriteNormal()
	{
		if(playerState != PlayerState.kPlayerStateFallingToDeath)
		{
			// Entering the boost closes the umbrella and turns on the boots effect matching the
			// current power-up.
			if(velocity.y > fastVelocityY)
			{
				if(playerState != PlayerState.kPlayerStateMovingUpFast)
				{
					playerState = PlayerState.kPlayerStateMovingUpFast;
					currentFrame.stopAllActions();
					currentFrame.runAction( boostAnimation );
					
					if(umbrellaEnabled)
			            disableUmbrella();
					
					if ( gameLayer.game.curPowerup != null && PUJumpBoots.class.isInstance(gameLayer.game.curPowerup) )
			            enableJumpBootsRegular();
			        else if ( gameLayer.game.curPowerup != null && PUJumpBootsTurbo.class.isInstance(gameLayer.game.curPowerup) )
			        	enableJumpBootsTurbo();
			        else if ( gameLayer.game.curPowerup != null && PUJumpBootsSuper.class.isInstance(gameLayer.game.curPowerup) )
			        	enableJumpBootsSuper();
			        else if ( gameLayer.game.curPowerup != null && PUJumpBootsMega.class.isInstance(gameLayer.game.curPowerup) )
			        	enableJumpBootsMega();
				}
			}
			else if(fireball || superFireball)
			{
				if(playerState != PlayerState.kPlayerStateMovingUpFast)
				{
					playerState = PlayerState.kPlayerStateMovingUpFast;
					currentFrame.stopAllActions();
					currentFrame.runAction( boostAnimation );
					
					if(umbrellaEnabled)
			            disableUmbrella();
					
					if ( gameLayer.game.curPowerup != null && gameLayer.game.curPowerup instanceof PUJumpBoots)
			            enableJumpBootsRegular();
			        else if ( gameLayer.game.curPowerup != null && PUJumpBootsTurbo.class.isInstance(gameLayer.game.curPowerup))
			        	enableJumpBootsTurbo();
			        else if ( gameLayer.game.curPowerup != null && PUJumpBootsSuper.class.isInstance(gameLayer.game.curPowerup))
			        	enableJumpBootsSuper();
			        else if ( gameLayer.game.curPowerup != null && PUJumpBootsMega.class.isInstance(gameLayer.game.curPowerup))
			        	enableJumpBootsMega();
				}
			}
			else if(velocity.y > 0f) {
				if(playerState != PlayerState.kPlayerStateMovingUp)
				{
					// With boots as the power-up, playerState is left unchanged, so this block
					// runs again on every rising tick. The enable methods are guarded by their
					// flags, but the mega branch stops the mega smoke each time.
					boolean isJumpBootsPowerUp = false;
			        if ( gameLayer.game.curPowerup != null && 
			        	 ((gameLayer.game.curPowerup instanceof PUJumpBoots) ||
			        	  (gameLayer.game.curPowerup instanceof PUJumpBootsTurbo) ||
			        	  (gameLayer.game.curPowerup instanceof PUJumpBootsSuper) ||
			        	  (gameLayer.game.curPowerup instanceof PUJumpBootsMega)) )
			        {
			        	isJumpBootsPowerUp = true;
			        }
					
					// Coming out of a boost plays the boost-over frames, and playerAnimating keeps
					// steer frames off until animationCallback.
					if(playerState == PlayerState.kPlayerStateMovingUpFast)
					{
						playerAnimating = true;
						if(!isJumpBootsPowerUp)
						{
							currentFrame.stopAllActions();
							currentFrame.runAction( boostOverAnimation );
						}
					}
					
					if(!isJumpBootsPowerUp)
						playerState = PlayerState.kPlayerStateMovingUp;
			
			        if(umbrellaEnabled)
			            disableUmbrella();
			
			        if ( gameLayer.game.curPowerup != null && gameLayer.game.curPowerup instanceof PUJumpBoots)
			            enableJumpBootsRegular();
			        else if ( gameLayer.game.curPowerup != null && gameLayer.game.curPowerup instanceof PUJumpBootsTurbo)
			        	enableJumpBootsTurbo();
			        else if ( gameLayer.game.curPowerup != null && gameLayer.game.curPowerup instanceof PUJumpBootsSuper)
			        	enableJumpBootsSuper(); 
			        else if ( gameLayer.game.curPowerup != null && gameLayer.game.curPowerup instanceof PUJumpBootsMega) {
			        	enableJumpBootsMega(); 
			        	jumpBootsMegaSmoke.stopSystem();
			        }
				}
					
				displayUpwardFacingSprite();
			}
	        else if(velocity.y < 0f && getPositionY() != floor)
			{				
				// Start of a fall. A fall straight after a rise resets the game multiplier, and an
				// umbrella tier (antiGravity above 0) reopens the umbrella. The active boots tier
				// is turned off, fall frames start and the star trail stops.
				if(playerState != PlayerState.kPlayerStateMovingDown)
				{
					if(playerState == PlayerState.kPlayerStateMovingUp )
						gameLayer.game.resetMultiplier();
					
					playerState = PlayerState.kPlayerStateMovingDown;
					
					if(antiGravity > 0f)
					{
			    		SafeAudio.sharedManager().safePlayEffect("sfx_umbrellaopen");
						enableUmbrella();
					}
					
					if(jumpBootsRegularEnabled)
						disableJumpBootsRegular();
					else if(jumpBootsTurboEnabled)
						disableJumpBootsTurbo();
					else if(jumpBootsSuperEnabled)
						disableJumpBootsSuper();
					else if(jumpBootsMegaEnabled)
						disableJumpBootsMega();
					
					currentFrame.stopAllActions();
					currentFrame.runAction( fallAnimation );
					
					starTrail.stopSystem();
				}
			}
			else if(targX - getPositionX() < -walkThreshold && getPositionY() == floor)
			{
				// On stage 1 before firstJump the player walks; otherwise floor movement only
				// shows steer frames. Either way the threshold drops to 7.5, as part of the walk
				// hysteresis.
				if(PlayerSettings.sharedInstance().selectedStage == 1 && !startedJumping) {
				
					if(playerState != PlayerState.kPlayerStateWalkingLeft)
					{
						
						walkThreshold = stopWalkThreshold;
						playerState = PlayerState.kPlayerStateWalkingLeft;
						starTrail.stopSystem();
						currentFrame.stopAllActions();
						currentFrame.runAction(walkAnimation);
					}
				} else {			
					
					walkThreshold = stopWalkThreshold;
					displayUpwardFacingSprite();
				}
			} else if(targX - getPositionX() > walkThreshold && getPositionY() == floor)
			{
				if(PlayerSettings.sharedInstance().selectedStage == 1 && !startedJumping) {
				
					if(playerState != PlayerState.kPlayerStateWalkingRight)
					{
						walkThreshold = stopWalkThreshold;
						playerState = PlayerState.kPlayerStateWalkingRight;
						starTrail.stopSystem();
						currentFrame.stopAllActions();
						currentFrame.runAction(walkAnimationRev);
					}
				} else {			
					
					walkThreshold = stopWalkThreshold;
					displayUpwardFacingSprite();
				}
			}
			else if(playerState != PlayerState.kPlayerStateIdle)
			{
				// Idle restores the start threshold of 10.
				playerState = PlayerState.kPlayerStateIdle;
				walkThreshold = startWalkThreshold;
				currentFrame.stopAllActions();
				starTrail.stopSystem();
				currentFrame.runAction( idleAnimation );
			}
		}
	}
	
	/**
	 * Set by firstJump. Until then floor taps do nothing, and on stage 1 floor motion uses the
	 * walk animations.
	 */
	boolean startedJumping;
	
	boolean ballChainEnabled;
	

	/**
	 * Going through disableFireball first means a second pickup restarts both emitters.
	 */
	public void enableFireball() 
	{	
		
		disableFireball();
		
		fireballSmoke.resetSystem();
		fireballFlame.resetSystem();
		
		fireball = true;
	}

	/**
	 * Guarded, so the flicker is not restarted while the tier is already on.
	 */
	public void enableJumpBootsRegular() 
	{
		
		if(!jumpBootsRegularEnabled) {			
			jumpBootsRegularEnabled = true;
			jumpBootsRegularEffect.setVisible(true);
			jumpBootsRegularEffect.stopAllActions();
			
			jumpBootsRegularEffect.runAction( jumpBootsRegularEffectAnimation );
		}
	}
	
	/**
	 * The trail starts only once top speed has been reached; the boost loop plays for every higher
	 * tier.
	 */
	public void enableJumpBootsTurbo() 
	{
		if(!jumpBootsTurboEnabled) {			
			jumpBootsTurboEnabled = true;
			jumpBootsTurboEffect.setVisible(true);
			jumpBootsTurboEffect.stopAllActions();
			
			jumpBootsTurboEffect.runAction( jumpBootsTurboEffectAnimation );
			
			if (jumpBootsTopSpeed)
			{	
				jumpBootsTurboTrail.resetSystem();
			}
			playJumpBootsBoostLoop();
		}
	}
	
	public void enableJumpBootsSuper() 
	{
		if(!jumpBootsSuperEnabled) {		
			jumpBootsSuperEnabled = true;
			jumpBootsSuperEffect.setVisible(true);
			jumpBootsSuperEffect.stopAllActions();
			
			jumpBootsSuperEffect.runAction( jumpBootsSuperEffectAnimation );
			
			if (jumpBootsTopSpeed)
			{
				jumpBootsSuperTrail.resetSystem();
			}
			playJumpBootsBoostLoop();
		}
	}
	
	public void enableJumpBootsMega() 
	{
		if(!jumpBootsMegaEnabled) {	
			jumpBootsMegaEnabled = true;
			jumpBootsMegaEffect.setVisible(true);
        	jumpBootsMegaEffect.stopAllActions();
        	
        	jumpBootsMegaEffect.runAction( jumpBootsMegaEffectAnimation );
			
        	if (jumpBootsTopSpeed)
        	{
        		jumpBootsMegaTrail.resetSystem();
        		jumpBootsMegaSmoke.resetSystem();
        	}
        	playJumpBootsBoostLoop();
		}
	}	

	
	/**
	 * All four magnet tiers share magnetEffect and differ only in their flag and tint: cyan,
	 * green, magenta and red.
	 */
	public void enableMagnet() 
	{
		magnetEnabled = true;
		magnetEffect.setVisible(true);
		magnetEffect.setScale( 1f );
		magnetEffect.stopAllActions();

		magnetEffect.runAction( magnetEffectAnimation );

		magnetEffect.setColor(0,255,255);	        
	}

	/**
	 * Hides the shared magnet sprite and runs the shrink animation on it.
	 */
	public void disableMagnet() 
	{
		magnetEnabled = false;
		magnetEffect.setVisible(false);
		magnetEffect.stopAllActions();

		magnetEffect.runAction( magnetEffectDisableAnimation );
	}
	
	public void enableMagnetTurbo() 
	{
		magnetTurboEnabled = true;
		magnetEffect.setVisible(true);
		magnetEffect.setScale( 1f );
		magnetEffect.stopAllActions();

		magnetEffect.runAction( magnetEffectAnimation );

		magnetEffect.setColor(0,255,0);
	}

	public void disableMagnetTurbo() 
	{
		magnetTurboEnabled = false;
		magnetEffect.setVisible(false);
		magnetEffect.stopAllActions();

		magnetEffect.runAction( magnetEffectDisableAnimation );
	}
	
	public void enableMagnetSuper() 
	{
		magnetSuperEnabled = true;
		magnetEffect.setVisible(true);
		magnetEffect.setScale( 1f );
		magnetEffect.stopAllActions();
		
		magnetEffect.runAction( magnetEffectAnimation );
		
		magnetEffect.setColor(255,0,255);
	}

	public void disableMagnetSuper() 
	{
		magnetSuperEnabled = false;
		magnetEffect.setVisible(false);
		magnetEffect.stopAllActions();
		
		magnetEffect.runAction( magnetEffectDisableAnimation );
	}
	
	public void enableMagnetMega() 
	{
		magnetMegaEnabled = true;
		magnetEffect.setVisible(true);
		magnetEffect.setScale( 1f );
		magnetEffect.stopAllActions();

		magnetEffect.runAction( magnetEffectAnimation );
		
		magnetEffect.setColor(255,0,0);
	}

	public void disableMagnetMega() 
	{
		magnetMegaEnabled = false;
		magnetEffect.setVisible(false);
		magnetEffect.stopAllActions();
		
		magnetEffect.runAction( magnetEffectDisableAnimation );
	}
	
	public void enableSaveStarFireball() 
	{
		disableSaveStarFireball();
		
		saveStarFlame.resetSystem();
		saveStarSmoke.resetSystem();
		
		saveStarEnabled = true;

	}
	
	/**
	 * The regular shield only bounces to full size in 0.5 seconds. The higher tiers below also
	 * spin at 100 degrees a second without end and schedule their flip timer.
	 */
	public void enableShield() 
	{
		shieldEnabled = true;	
		shieldEffect.stopAllActions();	
		shieldEffect.setVisible(true);		
		shieldEffect.runAction( EaseBounceOut.action(ScaleTo.action(0.5f, (1))) );
	}
	

	public void disableShield() 
	{
		shieldEnabled = false;	
		shieldEffect.stopAllActions();
		shieldEffect.runAction( EaseBounceOut.action(ScaleTo.action(0.5f, (0))) );		
	}
	
	public void enableShieldTurbo() 
	{
		shieldTurboEnabled = true;	
		shieldTurboEffect.stopAllActions();	
		shieldTurboEffect.runAction( EaseBounceOut.action(ScaleTo.action(0.5f, (1))) );
		shieldTurboEffect.runAction( RepeatForever.action(RotateBy.action(0.1f, 10f)) );
		
		Scheduler.sharedScheduler().schedule(shieldTurboTimer);
		
		shieldTurboEffect.setVisible(true);
	}

	/**
	 * Hides the sprite at once along with the shrink and unschedules the flip timer; the super and
	 * mega disables do the same.
	 */
	public void disableShieldTurbo() 
	{
		shieldTurboEnabled = false;	
		shieldTurboEffect.stopAllActions();
		shieldTurboEffect.runAction( EaseBounceOut.action(ScaleTo.action(0.5f, (0))) );		
		shieldTurboEffect.setVisible(false);
		
		Scheduler.sharedScheduler().unschedule(shieldTurboTimer);
		
	}
	
	public void enableShieldSuper() 
	{
		shieldSuperEnabled = true;	
		shieldSuperEffect.stopAllActions();	
		shieldSuperEffect.runAction( EaseBounceOut.action(ScaleTo.action(0.5f, (1))) );
		shieldSuperEffect.runAction( RepeatForever.action(RotateBy.action(0.1f, 10f)) );
		
		Scheduler.sharedScheduler().schedule(shieldSuperTimer);
		
		shieldSuperEffect.setVisible(true);
	}

	public void disableShieldSuper() 
	{
		shieldSuperEnabled = false;	
		shieldSuperEffect.stopAllActions();
		shieldSuperEffect.runAction( EaseBounceOut.action(ScaleTo.action(0.5f, (0))) );		
		shieldSuperEffect.setVisible(false);
		
		Scheduler.sharedScheduler().unschedule(shieldSuperTimer);
		
	}
	
	public void enableShieldMega() 
	{
		shieldMegaEnabled = true;	
		shieldMegaEffect.stopAllActions();	
		shieldMegaEffect.runAction( EaseBounceOut.action(ScaleTo.action(0.5f, (1))) );
		shieldMegaEffect.runAction( RepeatForever.action(RotateBy.action(0.1f, 10f)) );
		
		Scheduler.sharedScheduler().schedule(shieldMegaTimer);
		
		shieldMegaEffect.setVisible(true);
	}

	public void disableShieldMega() 
	{
		shieldMegaEnabled = false;	
		shieldMegaEffect.stopAllActions();
		shieldMegaEffect.runAction( EaseBounceOut.action(ScaleTo.action(0.5f, (0))) );		
		shieldMegaEffect.setVisible(false);
		
		Scheduler.sharedScheduler().unschedule(shieldMegaTimer);
		
	}
	
	public void shieldTurboAdvanceFlip(float dt)
	{
		setShieldFlip(shieldTurboEffect);
	}
	
	public void shieldSuperAdvanceFlip(float dt)
	{
		setShieldFlip(shieldSuperEffect);
	}
	
	public void shieldMegaAdvanceFlip(float dt)
	{
		setShieldFlip(shieldMegaEffect);
	}
	
	/**
	 * Advances the shared phase and applies it: 0 no flip, 1 flip X, 2 flip Y, 3 both. At one call
	 * per 0.05 seconds a full cycle takes 0.2 seconds. Calls while the game is paused change
	 * nothing.
	 */
	public void setShieldFlip(AtlasSprite sprite)
	{
		if(!gameLayer.game.paused)
		{	
			shieldFlipState += 1;
			if(shieldFlipState == 4)
				shieldFlipState = 0;
			
			switch(shieldFlipState)
			{
			case 0:
			{
				sprite.setFlipX(false);
				sprite.setFlipY(false);
				break;
			}
			case 1:
			{
				sprite.setFlipX(true);
				sprite.setFlipY(false);
				break;
			}
			case 2:
			{
				sprite.setFlipX(false);
				sprite.setFlipY(true);
				break;
			}
			case 3:
			{
				sprite.setFlipX(true);
				sprite.setFlipY(true);
				break;
			}
			}
		}
	}

	
	/**
	 * Stopping before resetting restarts emission with the new colour even if the trail was
	 * already running.
	 */
	public void enableStarTrailWithColor(CCColorF col) 
	{	
		starTrail.startColor = col;
		starTrail.endColor = col;
		starTrail.setVisible(true);
		starTrail.stopSystem();
        starTrail.resetSystem();
	}

	public void enableSuperFireball() 
	{

		disableSuperFireball();
		
		superFireballSmoke.resetSystem();
		superFireballFlame.resetSystem();
		
		superFireball = true;
	}
	
	/**
	 * Starts a new chain window from now with no coins.
	 */
	public void resetJumpBootChain(){
		jumpBootTime = System.currentTimeMillis();
		jumpBootCoinCount = 0;
	}
	
	/**
	 * One boots boost. Lengthens the chain window by 0.5 and raises the chain target. Below the
	 * cap, each boost adds jumpMultiplierInterval and sets maxVelocityY to jumpMultiplier * 750;
	 * from 1.0 with an interval of 0.25 that gives 1.25 and 937.5, and the particle speed grows by
	 * 375. Reaching the cap plays the tier's scream once and sets top speed.
	 */
	public void triggerJumpBootsExplosion()
	{
		long now = System.currentTimeMillis();
		
		jumpBootChainTarget++;
		jumpBootTimeLimit += 0.5f;
		resetJumpBootChain();
		
		if(jumpBootsBoostCount != jumpBootsMaxBoostCount)
		{
			jumpBootsBoostCount++;
			jumpMultiplier += jumpMultiplierInterval;
			maxVelocityY = jumpMultiplier * 750f;
			jumpBootParticleSpeed += maxVelocityY*0.4f;
		}
		if(jumpBootsBoostCount == jumpBootsMaxBoostCount)
		{
			if(jumpBootsSuperEnabled)
			{
				if(!jumpBootsTopSpeed)
					SafeAudio.sharedManager().safePlayEffect("sfx_jumpboots_scream");
			}
			else if(jumpBootsMegaEnabled)
			{
				if(!jumpBootsTopSpeed)
					SafeAudio.sharedManager().safePlayEffect("sfx_jumpboots_scream2");
				jumpBootsMegaSmoke.resetSystem();
			}
			jumpBootsTopSpeed = true;
		}
		// Setting velocity.y to -1 makes jumpWithStrength apply jumpMultiplier * 750, capped at
		// maxVelocityY, whatever the earlier speed.
		velocity.y = -1;
		jumpWithStrength(750f, this);
		
		// The explosion emitter is made on first use and added to the game layer; later boosts
		// stop and reuse it.
		if (jumpBootsExplode != null)
		{
			jumpBootsExplode.stopSystem();
		}
		if (jumpBootsExplode == null)
		{
			jumpBootsExplode = ParticleJumpBootsExplode.node_2();
			gameLayer.addChild(jumpBootsExplode);
		}
		// The tier chooses the particle texture and end colour; its enable call does nothing if
		// that tier is already on.
		if(jumpBootsTurboEnabled)
		{
			enableJumpBootsTurbo();
			if (jumpBootsTopSpeed)
			{
				jumpBootsTurboTrail.resetSystem();
			}
			SafeAudio.sharedManager().safePlayEffect("sfx_jumpboots_boost_turbo");
			jumpBootsExplode.texture = TextureManager.sharedTextureManager().addImage("Effects/powerup-jump-part-turbo.png");
			CCColorF col = new CCColorF();
			col.r = 0;
			col.g = 1;
			col.b = 0;
			col.a = 1;
			jumpBootsExplode.endColor = col;
		}
		else if(jumpBootsSuperEnabled)
		{
			enableJumpBootsSuper();
			if (jumpBootsTopSpeed)
			{
				jumpBootsSuperTrail.resetSystem();
			}
			SafeAudio.sharedManager().safePlayEffect("sfx_jumpboots_boost_super");
			jumpBootsExplode.texture = TextureManager.sharedTextureManager().addImage("Effects/powerup-jump-part-super.png");
			CCColorF col = new CCColorF();
			col.r = 1;
			col.g = 0;
			col.b = 1;
			col.a = 1;
			jumpBootsExplode.endColor = col;
		}
		else if(jumpBootsMegaEnabled)
		{
			enableJumpBootsMega();
			if (jumpBootsTopSpeed)
			{
				jumpBootsMegaTrail.resetSystem();
			}
			SafeAudio.sharedManager().safePlayEffect("sfx_jumpboots_boost_mega");
			jumpBootsExplode.texture = TextureManager.sharedTextureManager().addImage("Effects/powerup-jump-part-mega.png");
			CCColorF col = new CCColorF();
			col.r = 1;
			col.g = 0;
			col.b = 0;
			col.a = 1;
			jumpBootsExplode.endColor = col;
		}
		// Particle size grows by 0.3 per boost from 4, so the third boost gives 4.6. Speed is 90%
		// of jumpBootParticleSpeed, with 10% variance.
		jumpBootsExplode.startSize = 4f + (jumpBootsBoostCount - 1) * 0.3f;
		jumpBootsExplode.speed = jumpBootParticleSpeed * 0.9f;
		jumpBootsExplode.speedVar = jumpBootParticleSpeed * 0.1f;
		jumpBootsExplode.setPosition(getPosition());
		jumpBootsExplode.resetSystem();
		// The collectable sweep reaches jumpBootParticleSpeed times (life + lifeVar) while growing
		// at jumpBootParticleSpeed, so it takes life + lifeVar seconds to reach full size.
		jumpBootsExplodeAtOrigin(getPosition(),
				jumpBootParticleSpeed * (jumpBootsExplode.life + jumpBootsExplode.lifeVar), jumpBootParticleSpeed
				);
		
		lastJumpBootBoost = now;
	}

	/**
	 * Releases references and shuts down the managers, emitters and main sprites. Most methods
	 * dereference these fields, so the player cannot be used afterwards.
	 */
	@Override
	public void shutdown()
	{
		m_Owner = null;
		gameLayer = null;
		
		playerState = null;
		playerAntiGravityState = null;
		idleAnimation = null;
		walkAnimation = null;
		runAnimation = null;
		walkAnimationRev = null;
		runAnimationRev = null;
		jumpAnimation = null;
		fallAnimation = null;
		boostAnimation = null;
		boostOverAnimation = null;
		
		jumpRect = null;
		jumpOffset = null;
		
		velocity = null;
		repelVelocity = null;
		lastPosition = null;
		
		
		CocosNode.shutdownObject(playerMgr);
		CocosNode.shutdownObject(gameMgr);
		CocosNode.shutdownObject(magnetMgr);
		CocosNode.shutdownObject(starTrail); 
		CocosNode.shutdownObject(antiGravTrail);
		CocosNode.shutdownObject(fireballSmoke);
		CocosNode.shutdownObject(fireballFlame);
		CocosNode.shutdownObject(superFireballSmoke);
		CocosNode.shutdownObject(superFireballFlame);
		CocosNode.shutdownObject(balloonTrail);
		CocosNode.shutdownObject(saveStarFlame);
		CocosNode.shutdownObject(saveStarSmoke);
		CocosNode.shutdownObject(jumpBootsTurboTrail);
		CocosNode.shutdownObject(jumpBootsSuperTrail);
		CocosNode.shutdownObject(jumpBootsMegaTrail);
		CocosNode.shutdownObject(jumpBootsMegaSmoke);
		CocosNode.shutdownObject(jumpBootsExplode);
		CocosNode.shutdownObject(currentFrame);
		CocosNode.shutdownObject(balloon);
		CocosNode.shutdownObject(death);
		CocosNode.shutdownObject(shieldEffect);
		CocosNode.shutdownObject(jumpBootsRegularEffect);
		CocosNode.shutdownObject(jumpBootsTurboEffect);
		CocosNode.shutdownObject(jumpBootsSuperEffect);
		CocosNode.shutdownObject(jumpBootsMegaEffect); 
		CocosNode.shutdownObject(ballChainEffect); 
	    CocosNode.shutdownObject(magnetEffect); 
	    CocosNode.shutdownObject(umbrellaEffect);
	    CocosNode.shutdownObject(antiGravityThrustEffect);
	    
		playerMgr = null;
		gameMgr = null;
		magnetMgr = null;
		starTrail = null; 
		antiGravTrail = null;
		fireballSmoke = null;
		fireballFlame = null;
		superFireballSmoke = null;
		superFireballFlame = null;
		balloonTrail = null;
		saveStarFlame = null;
		saveStarSmoke = null;
		jumpBootsTurboTrail = null;
		jumpBootsSuperTrail = null;
		jumpBootsMegaTrail = null;
		jumpBootsMegaSmoke = null;
		jumpBootsExplode = null;
		currentFrame = null;
		balloon = null;
		death = null;
		shieldEffect = null;
		jumpBootsRegularEffect = null;
		jumpBootsTurboEffect = null;
		jumpBootsSuperEffect = null;
		jumpBootsMegaEffect = null; 
		ballChainEffect = null; 
	    magnetEffect = null; 
	    umbrellaEffect = null;
	    antiGravityThrustEffect = null;
	}

	float lbCurrentRadius;
	float lbMaxRadius;
	float lbLastRadius;
	boolean luckyBlasting;
	CCPoint lbOrigin;
	int lbTier;
	int lbColType;
	int lbCoinType;
	int lbStarType;
	
	/**
	 * Starts a blast from zero radius out to distance. lbColType picks stars or coins at random,
	 * and the tier narrows the kind. Tier 1: only 2x coins, any star type 0 to 4. Tiers 2 and 3:
	 * 2x or 5x coins, star types 1 to 3. Tier 4: 5x coins, type 4 stars. Any other tier value
	 * keeps the previous coin and star choices.
	 */
	public void luckyBlastAtOrigin(CCPoint blastOrigin, int distance, int type) 
	{
		lbMaxRadius = (float)distance;
		luckyBlasting = true;
		lbOrigin = blastOrigin;
		lbLastRadius = 0;
		lbCurrentRadius = 0;
		lbTier = type;
		lbColType = Game.rand.nextInt(2);
		if(lbTier == 1)
		{
			lbCoinType = 0;
			lbStarType = Game.rand.nextInt(5);
		}
		else if(lbTier == 2)
		{
			lbCoinType = Game.rand.nextInt(2);
			lbStarType = Game.rand.nextInt(3) + 1;			
		}
		else if(lbTier == 3)
		{
			lbCoinType = Game.rand.nextInt(2);
			lbStarType = Game.rand.nextInt(3) + 1;
		}
		else if(lbTier == 4)
		{
			lbCoinType = 1;
			lbStarType = 4;
		}
		
	}
	


	/**
	 * Tiers 3 and 4 do not end by themselves; this is what stops them.
	 */
	public void stopLuckyBlasting() 
	{
		luckyBlasting = false;
	}

	ParticleJumpBootsExplode jumpBootsExplode;
	float jbCurrentRadius;
	float jbMaxRadius;
	float jbLastRadius;
	float jbSpeed;
	boolean jumpBootsExploding;
	CCPoint jbOrigin;
	
	/**
	 * Starts a sweep from zero radius out to distance, growing by speed per second.
	 */
	public void jumpBootsExplodeAtOrigin(CCPoint origin, float distance, float speed) {
		jbMaxRadius = distance;
		jumpBootsExploding = true;
		jbOrigin = origin;
		jbLastRadius = 0;
		jbCurrentRadius = 0;
		jbSpeed = speed;
	}
	
	/**
	 * Awards are multiplied, so 3 points at multiplier 2 add 6.
	 */
	public void addToScore(int i) {
		baseScore += scoreMultiplier * i;
	}
	
	/**
	 * Sends to the UI only when the value changes; base 50 and highestY 1234.9 give 1284.
	 */
	public void updateScore()
	{
		int s = baseScore + (int)highestY;
		if(score != s)
		{
			score = s;
			gameLayer.game.uiLayer.setScore(score);
		}
	}

	
	/**
	 * Each tier sets its run speed (900, 1200, 1500 or 2000) and starts its effects, then
	 * enableAntiGravity picks the wall and zeroes velocity.
	 */
	public void enableAntiGravityRegular() {		
		antiGravityRegularEnabled = true;
		antiGravRunSpeed = 900f;
		
		enableAntiGravityEffect();
		enableAntiGravity();
	}
	
	/**
	 * Disabling clears the tier flag, shrinks its effects and returns to normal mode through
	 * disableAntiGravity.
	 */
	public void disableAntiGravityRegular() {
		antiGravityRegularEnabled = false;
		
		disableAntiGravityEffect();
		disableAntiGravity();
	}
	
	public void enableAntiGravityTurbo() {		
		antiGravityTurboEnabled = true;
		antiGravRunSpeed = 1200f;
		
		enableAntiGravityTurboEffect();
		enableAntiGravity();
	}
	
	public void disableAntiGravityTurbo() {
		antiGravityTurboEnabled = false;
		
		disableAntiGravityTurboEffect();
		disableAntiGravity();
	}
	
	public void enableAntiGravitySuper() {		
		antiGravitySuperEnabled = true;
		antiGravRunSpeed = 1500f;
		
		enableAntiGravitySuperEffect();
		enableAntiGravity();
	}

	public void disableAntiGravitySuper() {
		antiGravitySuperEnabled = false;
		
		disableAntiGravitySuperEffect();
		disableAntiGravity();
	}
	
	public void enableAntiGravityMega() {		
		antiGravityMegaEnabled = true;
		antiGravRunSpeed = 2000f;
		
		enableAntiGravityMegaEffect();
		enableAntiGravity();
	}
	
	public void disableAntiGravityMega() {
		antiGravityMegaEnabled = false;
		
		disableAntiGravityMegaEffect();
		disableAntiGravity();
	}

	/**
	 * Pops the umbrella in from scale 0 over 0.5 seconds. Higher tiers also grow the shine after a
	 * 0.3-second delay, and a CallFunc at 0.5 seconds runs enableUmbrellaShine to start the trail.
	 */
	public void enableUmbrella() 
	{
		umbrellaEnabled = true;
		
		umbrellaEffect.stopAllActions();
		umbrellaEffect.setVisible(true);
		umbrellaEffect.setScale(0.0f);
		
		IntervalAction action = ScaleTo.action(0.5f, (1));
		action = EaseBounceOut.action(action);
		
		umbrellaEffect.runAction(action);
		
		
		if(umbrellaTurboEnabled || umbrellaSuperEnabled || umbrellaMegaEnabled)
		{
			umbrellaShineEffect.stopAllActions();
			
			IntervalAction action2 = ScaleTo.action(0.5f, (1));
			action2 = EaseExponentialOut.action(action2);
			
			umbrellaShineEffect.runAction(Sequence.actions(DelayTime.action(0.3f), action2));
			
			umbrellaShineEffect.runAction(Sequence.actions(DelayTime.action(0.5f),CallFunc.action(this, "enableUmbrellaShine")));
			
		}
		
	}

	/**
	 * Closes the visuals but leaves antiGravity and the tier flags alone. updateSpriteNormal calls
	 * it on each rise, and since antiGravity stays above 0, the next fall reopens the umbrella;
	 * the tier disable methods zero antiGravity themselves.
	 */
	private void disableUmbrella()
	{
		umbrellaEnabled = false;
		umbrellaShineEnabled = false;
		
		umbrellaTrail.stopSystem();
		umbrellaTrail.stopAllActions();
		
		IntervalAction action = ScaleTo.action(0.5f, (0));
		action = EaseExponentialOut.action(action);
		
		umbrellaEffect.runAction(action);
		
		if(umbrellaTurboEnabled || umbrellaSuperEnabled || umbrellaMegaEnabled)
		{
			umbrellaShineEffect.stopAllActions();
			
			IntervalAction action2 = ScaleTo.action(0.5f, (0));
			action2 = EaseExponentialOut.action(action2);
			
			umbrellaShineEffect.runAction(action2);
		}
	}
	
	/**
	 * CallFunc target named in enableUmbrella; restarts the trail.
	 */
	public void enableUmbrellaShine()
	{
		umbrellaShineEnabled = true;
		umbrellaTrail.stopSystem();
		umbrellaTrail.resetSystem();
	}
	
	/**
	 * All tiers give the same lift of 800 (1000) and differ only in tint. Turbo, super and mega
	 * also replace the trail with a newly coloured emitter added to the game layer.
	 */
	public void enableUmbrellaRegular() 
	{
		antiGravity = ( GetActivity.m_bNormal ? 800f : 1000f );
		umbrellaRegularEnabled = true;
		umbrellaEffect.setColor(0,230,255);
	}
	
	public void enableUmbrellaTurbo() 
	{
		antiGravity = ( GetActivity.m_bNormal ? 800f : 1000f );
		umbrellaTurboEnabled = true;
		umbrellaEffect.setColor(100,255,0);
		umbrellaShineEffect.setColor(0,150,0);
		gameLayer.removeChild(umbrellaTrail, true);
		umbrellaTrail = ParticleUmbrella.node(60, 204, 255, 102);
		gameLayer.addChild(umbrellaTrail);
	}

	public void enableUmbrellaSuper() 
	{
		antiGravity = ( GetActivity.m_bNormal ? 800f : 1000f );
		umbrellaSuperEnabled = true;
		umbrellaEffect.setColor(255,137,255);
		umbrellaShineEffect.setColor(255,48,255);
		gameLayer.removeChild(umbrellaTrail, true);
		umbrellaTrail = ParticleUmbrella.node(60, 255, 153, 204);
		gameLayer.addChild(umbrellaTrail);
	}
	
	public void enableUmbrellaMega() 
	{
		antiGravity = ( GetActivity.m_bNormal ? 800f : 1000f );
		umbrellaMegaEnabled = true;
		umbrellaEffect.setColor(255,0,0);
		umbrellaShineEffect.setColor(200, 0, 0);
		gameLayer.removeChild(umbrellaTrail, true);
		umbrellaTrail = ParticleUmbrella.node(60, 255, 102, 0);
		gameLayer.addChild(umbrellaTrail);
	}
	
	/**
	 * antiGravity is zeroed first, so later falls no longer reopen the umbrella.
	 */
	public void disableUmbrellaRegular() 
	{
		antiGravity = 0f;
		disableUmbrella();
		umbrellaRegularEnabled = false;
	}
	
	public void disableUmbrellaTurbo() 
	{
		antiGravity = 0f;
		disableUmbrella();
		umbrellaTurboEnabled = false;
	}

	public void disableUmbrellaSuper() 
	{
		antiGravity = 0f;
		disableUmbrella();
		umbrellaSuperEnabled = false;
	}
	
	public void disableUmbrellaMega() 
	{
		antiGravity = 0f;
		disableUmbrella();
		umbrellaMegaEnabled = false;
	}

	
	public void incrementMultiplier() {
		
	}

	public void incrementCoins(int i) {
		
	}

	/**
	 * resetPlayer clears achievementCoinsCollected and achievementStarsCollected;
	 * achievementJumpCount is only incremented, by jump().
	 */
	int achievementJumpCount;
	public int achievementCoinsCollected;
	int achievementStarsCollected;
	
	/**
	 * Swaps the body for the balloon, slows tilt to 375 (550), restarts the trail and plays the
	 * grow frames; playerAnimating stays set until balloonCallback.
	 */
	public void enableBalloon() {
		
		currentFrame.setVisible(false);
		balloon.setVisible(true);
		
		balloonEnabled = true;
		playerAnimating = true;
		maxVelocityX = (GetActivity.m_bNormal ? 375 : 550);
		balloon.stopAllActions();
		balloon.setScale(1.0f);
		disableBalloonTrail();
		balloonTrail.resetSystem();
		balloon.runAction(balloonEnableAnimation);
	}
	
	/**
	 * Moves the satellite manager back to (0, 0), reinitialises all six satellites and plays the
	 * large grow sequence. 0.25 seconds after it ends, balloonLargeSatelliteCallback spreads the
	 * active satellites. satelliteCount is not changed here.
	 */
	public void enableLargeBalloon() {
		
		gameLayer.satelliteMgr.setPosition(0, 0);
		for(int i = 0; i < maxSatellites; ++i)
			satellites[i].init();
		
		currentFrame.setVisible(false);
		balloon.setVisible(true);
		
		balloonEnabled = true;
		balloonLargeEnabled = true;
		playerAnimating = true;
		
		maxVelocityX = (GetActivity.m_bNormal ? 375 : 550);
		balloon.stopAllActions();
		balloon.setScale(1.0f);
		disableBalloonTrail();
		balloonTrail.resetSystem();
		balloon.runAction(Sequence.actions(balloonLargeEnableAnimation, DelayTime.action(0.25f),  CallFunc.action(this, "balloonLargeSatelliteCallback")));
	}

	/**
	 * Only the regular tier uses the small balloon; turbo, super and mega all use the large one.
	 */
	public void enableBalloonRegular() {
		enableBalloon();
	}

	public void enableBalloonTurbo() {
		enableLargeBalloon();
	}
	
	public void enableBalloonSuper() {
		enableLargeBalloon();
	}
	
	public void enableBalloonMega() {
		enableLargeBalloon();
	}
	
	/**
	 * Restores the tilt limit at once, but balloonEnabled stays true until balloonDisableCallback
	 * runs after the shrink frames.
	 */
	public void disableBalloon() {
		
		playerAnimating = true;
		
		balloon.stopAllActions();
		
		disableBalloonTrail();
		balloonTrail.stopSystem();
		
		maxVelocityX = (GetActivity.m_bNormal ? 1000 : 1500);
		
		balloon.runAction(balloonDisableAnimation);
	}
	
	public void disableBalloonRegular() {
		disableBalloon();
	}

	/**
	 * Unlike disableBalloon, this restores the tilt limit only in balloonLargeDisableCallback.
	 */
	public void disableLargeBalloon() {
		
		playerAnimating = true;
		
		balloon.stopAllActions();
		
		balloon.setScale(1.0f);
		disableBalloonTrail();
		balloon.runAction(balloonLargeDisableAnimation);
	}
	
	public void disableBalloonTurbo() {
		disableLargeBalloon();
	}

	public void disableBalloonSuper() {
		disableLargeBalloon();
	}
	
	public void disableBalloonMega() {
		disableLargeBalloon();
	}
	
	public void balloonTouch()
	{
		
	}
	
	public void balloonCallback()
	{
		playerAnimating = false;
	}
	
	public void balloonLargeCallback()
	{
		playerAnimating = false;
	}
	
	/**
	 * Spaces the active satellites evenly in whole degrees: 4 gives 0, 90, 180 and 270, and 5
	 * gives 0, 72, 144, 216 and 288. With none active, the loop does not run.
	 */
	public void balloonLargeSatelliteCallback()
	{
			for(int i = 0; i < satelliteCount; ++i) {
				satellites[i].enableWithAngle( (360 / satelliteCount) * i, 0f );
			}
			SafeAudio.sharedManager().safePlayEffect("sfx_balloon_satpop01");
	}
	
	/**
	 * Adds one satellite, up to six, and re-spreads them all, giving each the angle travelled by
	 * satellite 0 so they move in formation; three satellites sit at 0, 120 and 240.
	 */
	public void addBalloonSatellite()
	{
		if(satelliteCount < maxSatellites) {			
			satelliteCount += 1;
			PlayerSatellite sat = satellites[0];
			float travelled = sat.angleTravelled;
			for(int i = 0; i < satelliteCount; ++i)
			{ 	
				PlayerSatellite sats = satellites[i];
				float angle = (360 / satelliteCount)* i;

				sats.setAngle(angle, travelled);
			}
			
			SafeAudio.sharedManager().safePlayEffect("sfx_balloon_satpop01");
		}
	}
	
	/**
	 * After the shrink frames, restores the body sprite and tilt limit, clears both balloon flags
	 * and gives a 750 boost.
	 */
	public void balloonDisableCallback() 
	{   
		playerAnimating = false;
		maxVelocityX = (GetActivity.m_bNormal ? 1000 : 1500);
		currentFrame.setVisible(true);
		balloon.setVisible(false);
		
		balloonEnabled = false;
		balloonLargeEnabled = false;
		jumpWithStrength(750f, this);
	}

	/**
	 * Also disables each active satellite; satelliteCount itself is kept.
	 */
	public void balloonLargeDisableCallback() 
	{   
		playerAnimating = false;
		maxVelocityX = (GetActivity.m_bNormal ? 1000 : 1500);
		currentFrame.setVisible(true);
		balloon.setVisible(false);
		
		balloonEnabled = false;
		balloonLargeEnabled = false;
		jumpWithStrength(750f, this);
		
		for(int i = 0; i < satelliteCount; ++i) {
			satellites[i].disable();
		}
	}

	MotionStreak jumpBootsMegaStreak;
	MotionStreak jumpBootsSuperStreak;
	MotionStreak jumpBootsTurboStreak;
	
	/**
	 * Applies one rotation to all eight anti-gravity sprites, so they stay aligned whichever tier
	 * is showing.
	 */
	public void setAntiGravityEffectRotation(float r)
	{
		antiGravityThrustEffect.setRotation(r);
		antiGravityThrustTurboEffect.setRotation(r);
		antiGravityThrustSuperEffect.setRotation(r);
		antiGravityThrustMegaEffect.setRotation(r);
		
		antiGravityShieldEffect.setRotation(r);
		antiGravityShieldTurboEffect.setRotation(r);
		antiGravityShieldSuperEffect.setRotation(r);
		antiGravityShieldMegaEffect.setRotation(r);
	}

	/**
	 * Sends the player to a wall by side of the centre (160 or 240): x above it gives agDir 1, the
	 * right wall, rotation -90 and the flipped frame; otherwise the left wall and 90. Velocity
	 * restarts from zero, and the run loop sound starts with its id kept in runLoop.
	 */
	public void enableAntiGravity()
	{
		playerAntiGravityState = PlayerState.kPlayerStateStopped;
		agDir = ((getPositionX() > (GetActivity.m_bNormal ? 160 : 240)) ? 1 : -1);
		
		currentFrame.stopAllActions();
		
		flippingGravity = false;
		
		float rot = 90.0f;
		AtlasSprite frame;
		
		if (agDir == 1) 
		{
			rot = -rot;
			frame = AtlasLoader.getImage("player01_run_0000_flip.png");
			setAntiGravityEffectFlip(true);
		}
		else 
		{
			frame = AtlasLoader.getImage("player01_run_0000.png");
			setAntiGravityEffectFlip(false);
		}
		setRotation(rot);
		currentFrame.setTextureRect(frame.getTextureRect());
		setAntiGravityEffectRotation(-rot);
		
		antiGravTrail.setRotation(0);
		starTrail.setRotation(-rot);
		
		velocity = CCPoint.ccp(0,0);
		runLoop = SafeAudio.sharedManager().safePlayEffect("sfx_agravboot_runloop", 1.0f, 0.0f, 1.0f, 5, 100);
	}
	
	public void setAntiGravityEffectFlip(boolean flipX)
	{
	}

	/**
	 * Shows the regular thrust at full scale with its flicker, bounces the halo in and restarts
	 * the trail in light blue. The turbo, super and mega versions below do the same in green,
	 * magenta and red.
	 */
	public void enableAntiGravityEffect()
	{
		antiGravityEffectEnabled = true;
		antiGravityThrustEffect.stopAllActions();		
		antiGravityShieldEffect.stopAllActions();
		
		antiGravityThrustEffect.setVisible(true);
		antiGravityThrustEffect.setScale(1);
		
		IntervalAction action = ScaleTo.action(0.5f, (1));
		action = EaseBounceOut.action(action);
	
		antiGravityThrustEffect.runAction(antiGravityThrustEffectAnimation);
		
		antiGravityShieldEffect.setVisible(true);
		
		IntervalAction action2 = ScaleTo.action(0.5f, (1));
		action2 = EaseBounceOut.action(action2);
	
		antiGravityShieldEffect.runAction(action2);
		
		CCColorF col = new CCColorF();
	    col.r = 0.28f;
	    col.g = 0.82f;
	    col.b = 1f;
	    col.a = 1f;
	    
	    antiGravTrail.setVisible(true);
	    antiGravTrail.startColor = col;
	    antiGravTrail.endColor = col;
	    antiGravTrail.stopSystem();
	    antiGravTrail.resetSystem();
	}
	
	public void enableAntiGravityTurboEffect()
	{
		antiGravityTurboEffectEnabled = true;
		antiGravityThrustTurboEffect.stopAllActions();
		antiGravityShieldTurboEffect.stopAllActions();

		antiGravityThrustTurboEffect.setVisible(true);
		antiGravityThrustTurboEffect.setScale(1);
		
		IntervalAction action = ScaleTo.action(0.5f, (1));
		action = EaseBounceOut.action(action);
	
		antiGravityThrustTurboEffect.runAction(antiGravityThrustTurboEffectAnimation);
		
		antiGravityShieldTurboEffect.setVisible(true);
		
		IntervalAction action2 = ScaleTo.action(0.5f, (1));
		action2 = EaseBounceOut.action(action2);
	
		antiGravityShieldTurboEffect.runAction(action2);
		
		CCColorF col = new CCColorF();
	    col.r = 0;
	    col.g = 1;
	    col.b = 0;
	    col.a = 1f;
	    
	    antiGravTrail.setVisible(true);
	    antiGravTrail.startColor = col;
	    antiGravTrail.endColor = col;
	    antiGravTrail.stopSystem();
	    antiGravTrail.resetSystem();
	}
	
	public void enableAntiGravitySuperEffect()
	{
		antiGravitySuperEffectEnabled = true;
		antiGravityThrustSuperEffect.stopAllActions();
		antiGravityShieldSuperEffect.stopAllActions();

		antiGravityThrustSuperEffect.setVisible(true);
		antiGravityThrustSuperEffect.setScale(1);
		
		IntervalAction action = ScaleTo.action(0.5f, (1));
		action = EaseBounceOut.action(action);
	
		antiGravityThrustSuperEffect.runAction(antiGravityThrustSuperEffectAnimation);
		
		antiGravityShieldSuperEffect.setVisible(true);
		
		IntervalAction action2 = ScaleTo.action(0.5f, (1));
		action2 = EaseBounceOut.action(action2);
	
		antiGravityShieldSuperEffect.runAction(action2);
		
		CCColorF col = new CCColorF();
	    col.r = 1;
	    col.g = 0;
	    col.b = 1;
	    col.a = 1f;
	    
	    antiGravTrail.setVisible(true);
	    antiGravTrail.startColor = col;
	    antiGravTrail.endColor = col;
	    antiGravTrail.stopSystem();
	    antiGravTrail.resetSystem();

	}

	public void enableAntiGravityMegaEffect()
	{
		antiGravityMegaEffectEnabled = true;
		antiGravityThrustMegaEffect.stopAllActions();
		antiGravityShieldMegaEffect.stopAllActions();
		
		antiGravityThrustMegaEffect.setVisible(true);
		antiGravityThrustMegaEffect.setScale(1);
		
		IntervalAction action = ScaleTo.action(0.5f, (1));
		action = EaseBounceOut.action(action);
	
		antiGravityThrustMegaEffect.runAction(antiGravityThrustMegaEffectAnimation);
		
		antiGravityShieldMegaEffect.setVisible(true);
		
		IntervalAction action2 = ScaleTo.action(0.5f, (1));
		action2 = EaseBounceOut.action(action2);
	
		antiGravityShieldMegaEffect.runAction(action2);

		CCColorF col = new CCColorF();
	    col.r = 1;
	    col.g = 0;
	    col.b = 0;
	    col.a = 1f;
	    
	    antiGravTrail.setVisible(true);
	    antiGravTrail.startColor = col;
	    antiGravTrail.endColor = col;
	    antiGravTrail.stopSystem();
	    antiGravTrail.resetSystem();

	}
	
	/**
	 * Shows the ball-chain sprite; disableBallChain hides it again.
	 */
	public void enableBallChain() 
	{
		ballChainEnabled = true;
		ballChainEffect.setVisible(true);
	}
	
	/**
	 * Starts the run. startedJumping enables floor taps, and strength 1750 gives 1750 upward in
	 * normal orientation or 1.5 * 1750 = 2625 otherwise, both under their caps. The star trail
	 * restarts in a pink colour.
	 */
	public void firstJump()
	{
		startedJumping = true;
		stopAllActions();
		jumpWithStrength(1750f, this);
		
		CCColorF col = new CCColorF();
		col.r = 0.992156f;
		col.g = 0.278431f;
		col.b = 0.415686f;
		col.a = 1f;
		enableStarTrailWithColor(col);
		
		SafeAudio.sharedManager().safePlayEffect("sfx_starpickup_bigboost");
		gameLayer.game.allowLoadStages = true;
	}
	
	/**
	 * Clears the power-up and enters the falling-to-death state, which lets tickNormal carry the
	 * player through the floor and freezes updateSpriteNormal. The tumble sprite replaces the
	 * body, and the scream plays after soundDelay seconds.
	 */
	public void fallToDeath(float soundDelay) 
	{
		gameLayer.game.clearPowerup();
		
		playerState = PlayerState.kPlayerStateFallingToDeath;
		currentFrame.stopAllActions();
		currentFrame.setVisible(false);
		death.setVisible(true);
		
		runAction(Sequence.actions(DelayTime.action(soundDelay), CallFunc.action(this, "playFallSound")));
	}

}
