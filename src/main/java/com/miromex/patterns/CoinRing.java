/*
 * Draws two concentric rings of small coins around a random star at the screen centre, with the
 * outer ring's bottom at minY. It returns the outer ring's top, minY + 2 * radius.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;

import org.cocos2d.types.CCPoint;

public class CoinRing extends CollectablePattern {

    final float radius = GetActivity.m_bNormal ? 150 : 225;
    final int basePosition = GetActivity.m_bNormal ? 160 : 240;

    @Override
    public void initManagers() {

    }

    @Override
    public float generate(float minY) {

        Ellipse circle = Ellipse.ellipseWithPosition(CCPoint.ccp(basePosition, radius + minY), radius);
        int segments = 25;
        for (int i = 0; i < segments; i++) {

            // i * 15 covers 0 through 360 degrees.
            float angle = i * 15f;
            CCPoint pos = circle.getPositionOfAngle(angle);

            Collectable col = gameLayer.coinMgr.getNextCollectable();
            col.sprite.setPosition(pos.x, pos.y);

        }

        // Inner ring at half the radius; 13 steps of 30 degrees also cover 0 through 360.
        circle = Ellipse.ellipseWithPosition(CCPoint.ccp(basePosition, radius + minY), radius / 2f);
        segments = 13;
        for (int i = 0; i < segments; i++) {

            float angle = i * 30f;
            CCPoint pos = circle.getPositionOfAngle(angle);

            Collectable col = gameLayer.coinMgr.getNextCollectable();
            col.sprite.setPosition(pos.x, pos.y);

        }

        Collectable col = gameLayer.getRandomStarCollectable();
        col.sprite.setPosition(basePosition, radius + minY);

        finished = true;

        // Moves past the whole ring: 300 units on the normal screen.
        minY += radius * 2;

        return minY;
    }
}
