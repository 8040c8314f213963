package com.miromex.store.products;

/**
 * A playable character. It can be selected once owned.
 */
public class CharacterProduct extends StoreProduct
{
	public static CharacterProduct productWithID(String pID, int p, String spriteFrame, String n, String d1, String d2, String d3)
	{
		CharacterProduct temp = new CharacterProduct();
		temp.initWithID(pID, "Character", false, p, spriteFrame, null, n, d1, d2, d3, true, false, false, null, null);
		return temp;
	}
}
