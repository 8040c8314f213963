/*
 * Draws an upward arrow of large coins: a ten-coin vertical shaft, two three-coin diagonal wings
 * falling away from its top, and a random star one step above the tip. It returns the star's
 * height.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;

public class CoinArrow extends CollectablePattern {

    /**
     * Initialised when the object is built, so m_bNormal is read then.
     */
    final float basePosition = GetActivity.m_bNormal ? 160 : 240;
    final int intervalX = GetActivity.m_bNormal ? 32 : 42;
    final int intervalY = GetActivity.m_bNormal ? 32 : 58;

    @Override
    public float generate(float minY) {
        for (int i = 0; i < 10; i++) {
            Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
            col.sprite.setPosition(basePosition, minY);
            // After the loop minY is one step above the last shaft coin, at the starting minY + 10
            // * intervalY.
            minY += intervalY;
        }
        Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
        // The first pair of wing coins flanks the top shaft coin; the next ones go 2 and 3 steps
        // out and down on each side.
        col.sprite.setPosition(basePosition + intervalX, minY - intervalY);
        col = gameLayer.coinLargeMgr.getNextCollectable();
        col.sprite.setPosition(basePosition - intervalX, minY - intervalY);
        col = gameLayer.coinLargeMgr.getNextCollectable();
        col.sprite.setPosition(basePosition - intervalX * 2, minY - intervalY * 2);
        col = gameLayer.coinLargeMgr.getNextCollectable();
        col.sprite.setPosition(basePosition - intervalX * 3, minY - intervalY * 3);
        col = gameLayer.coinLargeMgr.getNextCollectable();
        col.sprite.setPosition(basePosition + intervalX * 2, minY - intervalY * 2);
        col = gameLayer.coinLargeMgr.getNextCollectable();
        col.sprite.setPosition(basePosition + intervalX * 3, minY - intervalY * 3);

        // The star takes the slot one step above the shaft.
        col = gameLayer.getRandomStarCollectable();
        col.sprite.setPosition(basePosition, minY);

        finished = true;

        return minY;
    }
}
