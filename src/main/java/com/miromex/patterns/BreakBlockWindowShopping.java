/*
 * Places nine large coins in runs that switch sides, with pairs of break blocks in the middle at
 * each point where the run changes side. A random flip mirrors the coins but not the blocks, and
 * GetActivity.m_bNormal picks between two coordinate sets.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

public class BreakBlockWindowShopping extends CollectablePattern  {

    Random rand = Game.rand;
    boolean flip = false;
    float highestY = 0f;
    float interval = 160f;

    @Override
    public float generate(float minY) {
        final float leftCurvePos = GetActivity.m_bNormal ? 60 : 90;
        final float rightCurvePos = GetActivity.m_bNormal ? 260 : 390;
        final float breakBlockX = GetActivity.m_bNormal ? 137 : 200;
        final float breakBlockOffset = GetActivity.m_bNormal ? 45 : 67;

        flip = rand.nextBoolean();
        highestY = minY;
        interval = GetActivity.m_bNormal ? 120 : 160;

        // Side runs are i 0 to 2, 3 to 4, 5 to 6 and 7 to 8, so the side changes between steps 2
        // and 3, 4 and 5, and 6 and 7.
        for (int i = 0; i < 9; i++) {
            Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
            if (i < 3) {
                col.sprite.setPosition(
                        flip ? leftCurvePos : rightCurvePos,
                        minY + i * interval);
            }
            else if (i < 5) {
                col.sprite.setPosition(
                        flip ? rightCurvePos : leftCurvePos,
                        minY + i * interval);
            }
            else if (i < 7) {
                col.sprite.setPosition(
                        flip ? leftCurvePos : rightCurvePos,
                        minY + i * interval);
            }
            else {
                col.sprite.setPosition(
                        flip ? rightCurvePos : leftCurvePos,
                        minY + i * interval);
            }

            // Coins rise in order, so the last one, at minY + 8 * interval (960 on the normal
            // screen), gives the return value.
            highestY = col.sprite.getPositionY();
        }

        for (int i = 0; i < 3; i++) {
            // Break-block rows at 2.5, 4.5 and 6.5 intervals sit exactly at those side changes;
            // normal x = 137 and 182.
            for (int j = 0; j < 2; j++) {
                Collectable col = gameLayer.breakBlockMgr().getNextCollectable();
                col.sprite.setPosition(
                        breakBlockX + breakBlockOffset * j,
                        (float) (minY + interval * 2.5 + i * (interval * 2)));
            }
        }

        finished = true;

        return highestY;
    }
}
