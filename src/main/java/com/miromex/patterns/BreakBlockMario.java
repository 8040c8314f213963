/*
 * Lays out one section of coins and blocks starting at minY and returns the height it reached. A
 * two-point Bezier curve carries four large coins from the centre to one side, then two rows of
 * bounce blocks with break-block pairs above them are stacked between columns of large coins that
 * switch sides. A random flip mirrors every x position, and GetActivity.m_bNormal picks one of two
 * coordinate sets for the two screen sizes. highestY is carried from stage to stage so each stage
 * is built above the last.
 */
package com.miromex.patterns;

import com.miromex.GetActivity;
import com.miromex.collectable.Collectable;
import com.miromex.gameplay.Game;

import java.util.Random;

import org.cocos2d.types.CCPoint;

public class BreakBlockMario extends CollectablePattern {

    Random rand = Game.rand;
    float highestY = 0f;
    boolean flip = false;
    float intervalY = 100;

    @Override
    public float generate(float minY) {
        // The field persists between calls, so it must be cleared before the curve loop, which
        // only ever raises it.
        highestY = 0;

        // intervalY is the vertical unit for the whole layout: 60 on the normal screen, 100
        // otherwise.
        intervalY = GetActivity.m_bNormal ? 60 : 100;
        final float lineCenterPos = GetActivity.m_bNormal ? 160 : 240;
        final float leftCurvePos = GetActivity.m_bNormal ? 35 : 52;
        final float rightCurvePos = GetActivity.m_bNormal ? 285 : 427;
        final float curveStart = GetActivity.m_bNormal ? 70 : 105;
        final float curveEnd = GetActivity.m_bNormal ? 250 : 375;

        flip = rand.nextBoolean();
        BezierCurve bezierCurve = BezierCurve.bezierCurve();
        // The start point sits at the screen centre on minY; both control points share one x that
        // flip chooses.
        bezierCurve.addPoint(BezierPoint.bezierPointWithPosition(
                CCPoint.ccp(lineCenterPos, minY),
                CCPoint.ccp(flip ? curveStart : curveEnd, minY),
                CCPoint.ccp(flip ? curveStart : curveEnd, minY)));
        // End point on the chosen side column at minY + 5 * intervalY, with controls at minY + 3 *
        // intervalY; on the normal screen that is minY + 300 and minY + 180.
        bezierCurve.addPoint(BezierPoint.bezierPointWithPosition(
                CCPoint.ccp(flip ? leftCurvePos : rightCurvePos, (float) (minY + 2.5 * (intervalY * 2))),
                CCPoint.ccp(flip ? leftCurvePos : rightCurvePos, (float) (minY + 1.5 * (intervalY * 2))),
                CCPoint.ccp(flip ? leftCurvePos : rightCurvePos, (float) (minY + 1.5 * (intervalY * 2)))));
        int curvePointCount = 4;
        for (int i = 0; i < curvePointCount; i++) {
            // Gives 0, 1/3, 2/3 and 1, spacing the four coins evenly by curve parameter.
            float percentage = (float) i / (curvePointCount - 1);
            Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
            col.sprite.setPosition(bezierCurve.getPositionAtPercentage(percentage));
            // Keeps the maximum, so highestY ends at the topmost curve coin.
            if (highestY < col.sprite.getPositionY()) {
                highestY = col.sprite.getPositionY();
            }
        }

        //first line
        final int breakBlockLineOffsetX = GetActivity.m_bNormal ? 47 : 70;
        // Taken before the loop below overwrites highestY.
        float curMinY = highestY;

        final int bounceBlockLineLen = 5;
        for (int i = 0; i < bounceBlockLineLen; i++) {
            Collectable col = gameLayer.bounceBlockMgr().getNextCollectable();
            // The row starts at the side column and steps inward; normal, unflipped: x = 35, 82,
            // 129, 176, 223 at curMinY + 60.
            col.sprite.setPosition(flip ? rightCurvePos - breakBlockLineOffsetX * i : leftCurvePos + breakBlockLineOffsetX * i,
                    intervalY + curMinY);
            // Every block in the row shares one y, so this leaves highestY at the row height.
            highestY = col.sprite.getPositionY();
        }

        final int lineBreakBlockLen = 2;
        for (int i = 0; i < lineBreakBlockLen; i++) {
            Collectable col = gameLayer.breakBlockMgr().getNextCollectable();
            // Two break blocks sit 2.5 intervals above the bounce row without changing highestY;
            // normal, flipped: x = 191 and 144.
            col.sprite.setPosition(flip ? (GetActivity.m_bNormal ? 191 : 286.5f) - breakBlockLineOffsetX * i : (GetActivity.m_bNormal ? 129 : 193.5f) + breakBlockLineOffsetX * i,
                    (float) (intervalY + curMinY + intervalY * 2.5));
        }

        //second line
        float secondBlockLineMinY = highestY;

        // Three coins on the side of the first row, one interval and then every two intervals
        // above that row; they leave highestY unchanged.
        int secondBlockColumn = 3;
        for (int i = 0; i < secondBlockColumn; i++) {
            Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
            col.sprite.setPosition(flip ? rightCurvePos : leftCurvePos,
                    intervalY + secondBlockLineMinY + i * (intervalY * 2));
        }

        // Second bounce row runs from the opposite side, at the same height as the top coin of the
        // column just placed.
        for (int i = 0; i < 5; i++) {
            Collectable col = gameLayer.bounceBlockMgr().getNextCollectable();
            col.sprite.setPosition(
                    flip ? leftCurvePos + breakBlockLineOffsetX * i : rightCurvePos - breakBlockLineOffsetX * i,
                    (float) (secondBlockLineMinY + intervalY + intervalY * 4));
            highestY = col.sprite.getPositionY();
        }

        for (int i = 0; i < lineBreakBlockLen; i++) {
            Collectable col = gameLayer.breakBlockMgr().getNextCollectable();
            // Also 2.5 intervals above its bounce row, mirrored against the first pair.
            col.sprite.setPosition(flip ? (GetActivity.m_bNormal ? 129 : 193.5f) + breakBlockLineOffsetX * i : (GetActivity.m_bNormal ? 191 : 286.5f) - breakBlockLineOffsetX * i,
                    (float) (secondBlockLineMinY + intervalY + intervalY * 6.5));
        }

        // Holds the second bounce row's height.
        float breakBlockHighY = highestY;

        int curveBlockColumn = 3;
        for (int i = 0; i < curveBlockColumn; i++) {
            Collectable col = gameLayer.coinLargeMgr.getNextCollectable();
            // The last column sits on the opposite side to the first; its top coin, at row + 5 *
            // intervalY, becomes the return value.
            col.sprite.setPosition(flip ? leftCurvePos : rightCurvePos,
                    intervalY + breakBlockHighY + i * (intervalY * 2));
            highestY = col.sprite.getPositionY();
        }

        // Marks the pattern as fully placed for whatever checks finished.
        finished = true;

        return highestY;
    }
}
