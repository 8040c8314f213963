/*
 * Places five small coins in a line that bends ever faster toward the other side, starting at a
 * random left or right x, and ends with a random star. It returns the star's height.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class CoinCurvedLine extends CollectablePattern {

    Random rand = Game.rand;
    final float intervalX = GetActivity.m_bNormal ? 12.5f : 20f;
    final int coinLeft = GetActivity.m_bNormal ? 80 : 120;
    final int coinRight = GetActivity.m_bNormal ? 240 : 360;


    @Override
    public float generate(float minY) {
        float x = rand.nextBoolean() ? coinLeft : coinRight;
        // Direction always points toward the opposite side.
        int direction = x == coinLeft ? 1 : -1;
        for (int i = 0; i < 5; i++) {
            Collectable col = gameLayer.coinMgr.getNextCollectable();
            col.sprite.setPosition(x, minY);
            // The step grows each coin: normal, from the left, coins at x = 80, 92.5, 117.5, 155,
            // 205 and the star at 267.5.
            x += intervalX * (i + 1) * direction;
            minY += gameLayer.collectableDistanceY;
        }

        Collectable col = gameLayer.getRandomStarCollectable();
        col.sprite.setPosition(x, minY);

        finished = true;

        return minY;
    }
}
