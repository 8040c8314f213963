/*
 * Builds a zigzag of large coins, then a corridor walled by spike blocks holding a star and a
 * stack of break blocks, then two coins above it, and returns the last height recorded. A random
 * flip mirrors all x positions, and GetActivity.m_bNormal picks between two coordinate sets.
 * highestY is overwritten as pieces are placed, and its value after the corridor is the base for
 * the final coins.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class BreakBlockMining extends CollectablePattern {

    Random rand = Game.rand;
    float highestY = 0;

    boolean flip = false;

    @Override
    public float generate(float minY) {
        // Reset because the field survives across calls.
        highestY = 0;

        flip = Game.rand.nextBoolean();

        final int leftBlockPos = GetActivity.m_bNormal ? 35 : 52;
        final int rightBlockPos = GetActivity.m_bNormal ? 285 : 427;
        final int lineCenterPos = GetActivity.m_bNormal ? 160 : 240;
        final int spikeLineY = GetActivity.m_bNormal ? 320 : 533;

        final int intervalX = GetActivity.m_bNormal ? 47 : 75;
        final int intervalY = GetActivity.m_bNormal ? 50 : 78;

        // The x used by the star and break blocks inside the corridor: linePos when flipped,
        // sideLinePos otherwise.
        int linePos = GetActivity.m_bNormal ? 101 : 150;
        int sideLinePos = GetActivity.m_bNormal ? 219 : 328;

        for (int i = 0; i < 5; i++) {
            Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
            // The first three coins step outward from the centre by intervalX every 200 units of
            // height; the last two sit on a fixed side x.
            if (i < 3) {
                col.sprite.setPosition(flip ? lineCenterPos + i * intervalX : lineCenterPos - i * intervalX,
                        i * 200 + minY);
            } else {
                col.sprite.setPosition(flip ? GetActivity.m_bNormal ? 260 : 390 : GetActivity.m_bNormal ? 60 : 90,
                        i * 200 + minY);
                // Ends at minY + 800, the fifth coin.
                highestY = col.sprite.getPositionY();
            }
        }

        for (int i = 0; i < 6; i++) {
            // Row 0 places two spike blocks side by side across the corridor's bottom.
            if (i == 0) {
                Collectable col = gameLayer.spikeBlockMgr().getNextCollectable();
                col.sprite.setPosition(flip ? GetActivity.m_bNormal ? 79 : 120 : GetActivity.m_bNormal ? 241 : 360,
                        spikeLineY + minY);
                col = gameLayer.spikeBlockMgr().getNextCollectable();
                col.sprite.setPosition(flip ? GetActivity.m_bNormal ? 123 : 185 : GetActivity.m_bNormal ? 197 : 298,
                        spikeLineY + minY);
            }

            // Rows 1 to 5 each add one spike block on the outer column and one on the inner x,
            // building the two walls intervalY apart.
            if (i > 0) {

                Collectable col = gameLayer.spikeBlockMgr().getNextCollectable();
                col.sprite.setPosition(flip ? leftBlockPos : rightBlockPos, spikeLineY + minY + i * intervalY);

                col = gameLayer.spikeBlockMgr().getNextCollectable();
                col.sprite.setPosition(flip ? GetActivity.m_bNormal ? 167 : 250 : GetActivity.m_bNormal ? 153 : 230, spikeLineY + minY + i * intervalY);
            }

            // The star goes in row 1; rows 2 to 5 hold break blocks at the same x.
            if (i == 1) {
                Collectable col = gameLayer.getRandomStarCollectable();
                col.sprite.setPosition(flip ? linePos : sideLinePos, spikeLineY + minY + i * intervalY);
            }

            if (i > 1) {
                Collectable col = gameLayer.breakBlockMgr().getNextCollectable();
                col.sprite.setPosition(flip ? linePos : sideLinePos, spikeLineY + minY + i * intervalY);
                // Leaves highestY at spikeLineY + minY + 5 * intervalY; on the normal screen that
                // is minY + 570.
                highestY = col.sprite.getPositionY();
            }
        }

        // Gap between the corridor top and the final pair of coins.
        final int intervalY2 = GetActivity.m_bNormal ? 200 : 333;

        float nextMinY = highestY;

        for (int i = 0; i < 2; ++i) {
            Collectable col = gameLayer.coinLargeMgr.getNextCollectable();

            // Two coins, one on the side column and one a step inward, both at one height that
            // becomes the return value.
            col.sprite.setPosition(flip ? leftBlockPos + i * intervalX : rightBlockPos - i * intervalX,
                    nextMinY + intervalY2);

            highestY = col.sprite.getPositionY();
        }

        finished = true;

        return highestY;
    }
}
