/*
 * Places five flowers up the screen, alternating left and right, each a random 2x or 5x coin in
 * the centre ringed by eight large coins. It returns the height of the top of the last ring.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

import org.cocos2d.types.CCPoint;

public class CoinFlowerPatch extends CollectablePattern {

    Random rand = Game.rand;
    final int intervalX = GetActivity.m_bNormal ? 32 : 48;
    final int intervalY = GetActivity.m_bNormal ? 200 : 300;
    final float radius = GetActivity.m_bNormal ? 40 : 60;
    final int coinLeft = GetActivity.m_bNormal ? 80 : 120;
    final int coinRight = GetActivity.m_bNormal ? 240 : 360;

    @Override
    public void initManagers() {

    }

    @Override
    public float generate(float minY) {
        int count = 5;

        for (int i = 0; i < count; i++) {
            // Even flowers go left, odd ones right.
            int centerX = i % 2 == 0 ? coinLeft : coinRight;

            Collectable coin;
            // Even odds between the 2x and 5x centre coin.
            if (rand.nextInt(2) == 0) {
                coin = gameLayer.coin2xMgr.getNextCollectable();
            } else {
                coin = gameLayer.coin5xMgr.getNextCollectable();
            }

            // Shifting up by radius puts the first ring's bottom at minY; each later flower is
            // intervalY higher.
            coin.sprite.setPosition(centerX, radius + minY + intervalY * i);

            Ellipse e = Ellipse.ellipseWithPosition(CCPoint.ccp(
                    coin.sprite.getPositionX(),
                    coin.sprite.getPositionY()), radius);
                    
            for (int j = 0; j < 8; j++) {

                // Angles 0 through 315 in 45-degree steps.
                float angle = j * 45f;
                CCPoint pos = e.getPositionOfAngle(angle);

                Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
                col.sprite.setPosition(pos.x, pos.y);

            }
        }

        // Centre of the fifth flower plus its radius: minY + 2 * radius + 4 * intervalY, or 880
        // above minY on the normal screen.
        minY += radius * 2 + intervalY * 4;

        finished = true;

        return minY;
    }
}
