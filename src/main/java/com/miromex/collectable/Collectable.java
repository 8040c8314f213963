package com.miromex.collectable;

import com.miromex.gameplay.Game;
import com.miromex.gameplay.layers.GameLayer;
import com.miromex.gameplay.objects.Player;
import com.miromex.tools.AtlasLoader;
import com.miromex.tools.SafeAudio;

import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;

/**
 * A pooled object the player can meet: a sprite in the game layer's collectable batch plus its
 * behaviour. Managers hand it out with initWithCollectableManager and enableCollectable;
 * disableCollectable hides it and gives it back to its manager's queue. GameLayer drops disabled
 * ones from its list, so disabling is safe while that list is iterated.
 */
public class Collectable
{
	public AtlasSprite sprite;
	public CCPoint velocity = CCPoint.zero();
	public boolean collectableEnabled;
	public boolean luckyBlasted;
	public boolean jumpBootsExploded;
	/** True while GameLayer.collectables holds this object. */
	public boolean listed;

	protected CollectableManager manager;
	protected GameLayer gameLayer;
	protected IntervalAction anim;
	/** Half the frame's larger side, unscaled. */
	protected float radius;
	/** Where the pattern put it; taken on the first update, for the moving kinds. */
	protected CCPoint origin = CCPoint.zero();
	protected boolean placed;
	protected float time;

	public void initWithCollectableManager(CollectableManager m, GameLayer g, String frameName)
	{
		initWithCollectableManager(m, g, frameName, null);
	}

	public void initWithCollectableManager(CollectableManager m, GameLayer g, String frameName, IntervalAction a)
	{
		manager = m;
		gameLayer = g;
		anim = a;
		CCRect rect = AtlasLoader.getImage(frameName).getTextureRect();
		if (sprite == null)
		{
			sprite = AtlasSprite.sprite(rect, g.collectableSprites);
			g.collectableSprites.addChild(sprite, 1);
		}
		else
			sprite.setTextureRect(rect);
		radius = Math.max(rect.size.width, rect.size.height) * 0.5f;
	}

	public void enableCollectable()
	{
		collectableEnabled = true;
		luckyBlasted = false;
		jumpBootsExploded = false;
		placed = false;
		time = 0f;
		velocity.setZero();
		sprite.stopAllActions();
		sprite.setScale(1f);
		sprite.setRotation(0f);
		sprite.setVisible(true);
	}

	public void disableCollectable()
	{
		if (!collectableEnabled)
			return;
		collectableEnabled = false;
		// Player's blast loops skip flagged collectables, so one taken earlier in the frame is
		// neither converted nor taken again before GameLayer drops it from its list.
		luckyBlasted = true;
		jumpBootsExploded = true;
		sprite.stopAllActions();
		sprite.setVisible(false);
		manager.queue.push(this);
	}

	public void setPosition(CCPoint pos)
	{
		sprite.setPosition(pos);
	}

	Game game()
	{
		return gameLayer.game;
	}

	/**
	 * Circle test against the player (Player.radius() is a squared radius); a fireballing player
	 * uses his tall rect instead.
	 */
	public boolean hitsPlayer(Player p)
	{
		if (p.isFireballin())
			return overlaps(p.rect(), radius, radius);
		float dx = p.getPositionX() - sprite.getPositionX();
		float dy = p.getPositionY() - sprite.getPositionY();
		float r = (float)Math.sqrt(p.radius()) + radius;
		return dx * dx + dy * dy < r * r;
	}

	/**
	 * Satellites only take coins, stars and pickups, and knock harmful things away.
	 */
	public boolean hitsSatellite(AtlasSprite sat, float squaredRadius)
	{
		float dx = sat.getPositionX() - sprite.getPositionX();
		float dy = sat.getPositionY() - sprite.getPositionY();
		float r = (float)Math.sqrt(squaredRadius) + radius;
		return dx * dx + dy * dy < r * r;
	}

	boolean overlaps(CCRect r, float halfW, float halfH)
	{
		float x = sprite.getPositionX(), y = sprite.getPositionY();
		return x + halfW > r.origin.x && x - halfW < r.origin.x + r.size.width
			&& y + halfH > r.origin.y && y - halfH < r.origin.y + r.size.height;
	}

	/** What happens when the player meets it. */
	public void collect(Player p)
	{
	}

	public void satelliteHit(Player p)
	{
		collect(p);
	}

	public void jumpBootsExplode(Player p)
	{
		jumpBootsExploded = true;
		collect(p);
	}

	public boolean isHarmful()
	{
		return false;
	}

	/** Knocked out by an invincible player, a shield bolt or a blast. */
	public void destroy()
	{
		SafeAudio.sharedManager().safePlayEffect("sfx_object_die");
		game().addToScore(100);
		disableCollectable();
	}

	/**
	 * Knocks a player who is not invincible away from this object: he loses his unboosted coins
	 * and the multiplier. GameLayer.hurtTimer keeps one contact from hitting every frame.
	 */
	void hurtPlayer(Player p, String sound)
	{
		if (gameLayer.hurtTimer > 0f)
			return;
		gameLayer.hurtTimer = 1.0f;
		SafeAudio.sharedManager().safePlayEffect(sound);
		p.repelFromPosition(sprite.getPosition(), 750f);
		game().dropCoins();
		game().resetMultiplier();
	}

	public void update(float dt)
	{
		if (!placed)
		{
			origin.set(sprite.position_);
			placed = true;
		}
		time += dt;
	}
}
