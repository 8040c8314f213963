/*
 * Places one random enemy near a random side with a coin mirrored across the screen at the same
 * height, then moves minY by a share of collectableDistanceY. If getRandomEnemy returns null
 * nothing is placed and the result falls below minY.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class EnemySingle extends CollectablePattern {

    Random rand = Game.rand;

    @Override
    public float generate(float minY) {
        final float left = GetActivity.m_bNormal ? 320 : 480;
        final float sideLeft = GetActivity.m_bNormal ? 42 : 63;
        final float sideRight = GetActivity.m_bNormal ? 235 : 352;
        final int fillingCount = GetActivity.m_bNormal ? 75 : 112;

        Collectable col = gameLayer.getRandomEnemy();
        // A null enemy skips both placements.
        if (col != null) {
            boolean flip = rand.nextBoolean();
            // Normal screen: flipped gives x 42 to 116, otherwise 161 to 235.
            col.sprite.setPosition(flip ? sideLeft + rand.nextInt(fillingCount) : sideRight - rand.nextInt(fillingCount), minY);
            // coin mirrored to the enemy's position
            Collectable coin = rand.nextBoolean() ? gameLayer.coinMgr.getNextCollectable() : gameLayer.coinLargeMgr.getNextCollectable();
            // Mirrors about left / 2; an enemy at 50 gets a coin at 270.
            coin.sprite.setPosition(left - col.sprite.getPositionX(), minY);
            minY += gameLayer.collectableDistanceY  * 1.25f;
        }
        // With an enemy the net move is +0.5 collectableDistanceY; without one it is -0.75.
        minY -= gameLayer.collectableDistanceY * 0.75f;
        finished = true;

        return minY;
    }
}
