/*
 * Lets the player flip between world title images with two arrow buttons and tells a
 * StageSelectLayer which world is current. Each world product is looked up by ID, given a hidden
 * title sprite and stored in order in worlds. showWorld hides the previous sprite, marks the world
 * owned when its "<productID>_owned" setting is true, eases the new sprite to the centre and
 * forwards it to the delegate. setStageSelectDelegate must be called before init or any showWorld,
 * since the delegate is used without a null check. The arrows wrap around the list and lock input
 * until a short delayed action calls UnlockInput.
 */
package com.miromex.gameplay.layers;

import android.app.Activity;

import com.miromex.PlayerSettings;
import com.miromex.ProductManager;
import com.miromex.SettingsManager;
import com.miromex.menus.BounceMenuItem;
import com.miromex.store.products.WorldProduct;
import com.miromex.tools.SafeAudio;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.Scheduler;
import org.cocos2d.actions.ease.EaseElasticOut;
import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.actions.interval.MoveTo;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.LabelAtlas;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCBlendFunc;

public class WorldSelectLayer extends Layer {
    private final int TITLE_IMAGE_X = 240;
    private final int TITLE_IMAGE_Y = 650;
    /**
     * Off-screen offset for sliding titles: the right start is 240 + 500 = 740 and the left start
     * is -(500 - 240) = -260.
     */
    private final int TITLE_IMAGE_DISPLACEMENT = 500;
    private final int ARROWS_Y = 650;

    Activity m_Owner = null;
    Vector<WorldProduct> worlds = new Vector<WorldProduct>();
    WorldProduct curWorld;
    Sprite rightArrow = null;
    Sprite leftArrow = null;
    LabelAtlas worldLabel = null;
    boolean firstTime = true;
    /**
     * Set by the arrow handlers and cleared by UnlockInput through a delayed action; taps arriving
     * in between are dropped.
     */
    boolean inputLock = false;
    private StageSelectLayer stageSelectDelegate;

    protected WorldSelectLayer(Activity a) {
        m_Owner = a;
        setIsTouchEnabled(true);
        // Resets the global time scale to 1 so the 0.75 s slide and the unlock delay run at their
        // stated lengths.
        Scheduler.sharedScheduler().setTimeScale(1.0f);

        // Build and load world images
        addWorlds("com.sylerel.megajump.worlds.prima");
        addWorlds("com.sylerel.megajump.worlds.magica");

        // Left arrow
        leftArrow = Sprite.sprite("Frames/blue_arrow.png");
        leftArrow.setVisible(true);
        // GL_SRC_ALPHA with GL_ONE blends additively, so the arrow brightens whatever lies behind
        // it.
        leftArrow.setBlendFunc(new CCBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE));

        BounceMenuItem leftArrowItem = BounceMenuItem.item(leftArrow, leftArrow, leftArrow, this, "menuWorldLeft");
        // The handlers play their own ui_previous and ui_next effects instead of the item's
        // default sound.
        leftArrowItem.playSound = false;
        leftArrowItem.setPosition(67, ARROWS_Y);
        leftArrowItem.setScale(1.0f);
        leftArrow.setScale(1.0f);

        // Right arrow
        rightArrow = Sprite.sprite("Frames/blue_arrow_right.png");
        rightArrow.setVisible(true);
        rightArrow.setBlendFunc(new CCBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE));

        BounceMenuItem rightArrowItem = BounceMenuItem.item(rightArrow, rightArrow, rightArrow, this, "menuWorldRight");
        rightArrowItem.playSound = false;
        rightArrowItem.setPosition(412.5f, ARROWS_Y);
        rightArrowItem.setScale(1.0f);
        rightArrow.setScale(1.0f);

        Menu menu = Menu.menu(leftArrowItem, rightArrowItem);
        menu.setPosition(0, 0);
        addChild(menu, 50);
        menu.setVisible(true);
        menu.setIsTouchEnabled(true);
    }

    public static WorldSelectLayer node(Activity a) {
        return new WorldSelectLayer(a);
    }

    public void init() {
        showWorld(PlayerSettings.sharedInstance().getSelectedWorld());
    }

    /**
     * The order of addWorlds calls sets the order the arrows cycle through; the sprite is stored
     * on the product so showWorld and hideWorld reach it through the product.
     */
    void addWorlds(String pid) {
        WorldProduct wp = (WorldProduct) ProductManager.sharedInstance().getProductByID(pid);
        worlds.add(wp);

        Sprite sprite = Sprite.sprite("WorldSelect/" + wp.getTitleFileName());
        sprite.setPosition(TITLE_IMAGE_X, TITLE_IMAGE_Y);
        sprite.setVisible(false);
        addChild(sprite, 20);
        wp.sprite = sprite;
    }

    public void showWorld(WorldProduct world) {
        if (world != null) {
            hideWorld(curWorld);
            curWorld = world;

            // Ownership is only ever set to true here, never cleared.
            String levelID = curWorld.productID + "_owned";
            boolean levelUnlocked = SettingsManager.sharedSettingsManager().getBoolean(levelID);
            if (levelUnlocked) {
                curWorld.isOwned = true;
            }

            curWorld.sprite.setVisible(true);
            curWorld.sprite.stopAllActions();
            // Slides from wherever the arrow handler parked the sprite to the centre;
            // EaseElasticOut makes it overshoot and settle.
            IntervalAction action = MoveTo.action(0.75f, TITLE_IMAGE_X, TITLE_IMAGE_Y);
            action = EaseElasticOut.action(action);

            curWorld.sprite.runAction(action);


            // The first world is passed on directly; later ones go through a runnable on the GL
            // thread, which reads curWorld only when it runs, so a newer selection made before
            // then is what gets passed.
            if (firstTime) {
                firstTime = false;
                stageSelectDelegate.showWorld(curWorld);
            } else {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        stageSelectDelegate.showWorld(curWorld);
                    }
                };

                Director.sharedDirector().RunOnGLThread(r);
            }

        }
    }

    public void hideWorld(WorldProduct world) {
        if (world != null) {
            world.sprite.setVisible(false);
        }
    }

    public void menuWorldLeft() {
        if (!inputLock) {
            this.stopAllActions();
            inputLock = true;
            SafeAudio.sharedManager().safePlayEffect("ui_previous", 1.0f, 1.0f, 1.0f, 0, 100);

            if (curWorld != null) {
                curWorld.sprite.stopAllActions();
                curWorld.sprite.setPosition(TITLE_IMAGE_X + TITLE_IMAGE_DISPLACEMENT, TITLE_IMAGE_Y);

                // Let the arrows be clicked again later
                runAction(Sequence.actions((DelayTime.action(0.01f)), CallFunc.action(this, "UnlockInput")));

                // If curWorld is not in the list indexOf gives -1, which also wraps to the last
                // world; e.g. with 2 worlds, index 0 steps to -1 and wraps to 1.
                int n = worlds.indexOf(curWorld);
                if (--n < 0) {
                    n = worlds.size() - 1;
                }

                // Every title is stopped and parked off to the right before the new one is placed,
                // so no earlier slide keeps moving.
                setWorldsPosition(TITLE_IMAGE_X + TITLE_IMAGE_DISPLACEMENT, TITLE_IMAGE_Y);

                WorldProduct wp = worlds.get(n);
                // The incoming world starts at x -260 and eases right to 240.
                wp.sprite.setPosition(-(TITLE_IMAGE_DISPLACEMENT - TITLE_IMAGE_X), TITLE_IMAGE_Y);
                showWorld(wp);
            } else {
                inputLock = false;
            }
        }
    }

    public void menuWorldRight() {
        if (!inputLock) {
            this.stopAllActions();
            inputLock = true;
            SafeAudio.sharedManager().safePlayEffect("ui_next", 1.0f, 1.0f, 1.0f, 0, 100);

            if (curWorld != null) {
                curWorld.sprite.stopAllActions();
                curWorld.sprite.setPosition(-(TITLE_IMAGE_DISPLACEMENT - TITLE_IMAGE_X), TITLE_IMAGE_Y);

                // Let the arrows be clicked again later
                runAction(Sequence.actions((DelayTime.action(0.01f)), CallFunc.action(this, "UnlockInput")));

                // Wraps past the end, e.g. with 2 worlds index 1 steps to 2, which exceeds 1, so
                // it becomes 0.
                int n = worlds.indexOf(curWorld);
                if (++n > worlds.size() - 1) {
                    n = 0;
                }

                setWorldsPosition(-(TITLE_IMAGE_DISPLACEMENT - TITLE_IMAGE_X), TITLE_IMAGE_Y);

                WorldProduct wp = worlds.get(n);
                wp.sprite.setPosition(TITLE_IMAGE_X + TITLE_IMAGE_DISPLACEMENT, TITLE_IMAGE_Y);
                showWorld(wp);
            } else {
                inputLock = false;
            }
        }
    }

    public void showWorldByID(String id) {
        for (int i = 0; i < worlds.size(); i++) {
            // Null-safe match on productID; the first match is shown, and an unknown ID leaves the
            // current world unchanged.
            if (id == null ? worlds.get(i).productID == null : id.equals(worlds.get(i).productID)) {
                showWorld(worlds.get(i));
                break;
            }
        }
    }

    public void showWorldByIndex(int index) {
        // Out-of-range indexes are ignored.
        if (index < worlds.size() && index >= 0) showWorld(worlds.get(index));
    }

    public void UnlockInput() {
        inputLock = false;
    }

    public void showLayer() {
        setVisible(true);
    }

    public void hideLayer() {
        setVisible(false);
    }

    public void setStageSelectDelegate(StageSelectLayer stageRef) {
        stageSelectDelegate = stageRef;
    }

    public WorldProduct getSelectedWorld() {
        return curWorld;
    }

    /**
     * Actions are stopped first so a running slide cannot pull a sprite away from the position set
     * here.
     */
    private void setWorldsPosition(float x, float y) {
        for (WorldProduct aWorld : worlds) {
            aWorld.sprite.stopAllActions();
            aWorld.sprite.setPosition(x, y);
        }
    }
}
