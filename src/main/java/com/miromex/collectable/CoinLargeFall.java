package com.miromex.collectable;

/**
 * Coin dropped by Game.dropCoins; its manager sets its worth and the FALLING motion.
 */
public class CoinLargeFall extends Coin
{
}
