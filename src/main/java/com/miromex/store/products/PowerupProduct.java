package com.miromex.store.products;

/**
 * One tier of a powerup. Every tier above the base is an upgrade whose prerequisite is the tier
 * below; iconFrame is its mark on the upgrade path.
 */
public class PowerupProduct extends StoreProduct
{
	public static PowerupProduct productWithID(String pID, int p, String spriteFrame, String iconFrame, String n, String d1, String d2, String d3,
			boolean upgrade, PowerupProduct prereq)
	{
		PowerupProduct temp = new PowerupProduct();
		temp.initWithID(pID, "Powerup", false, p, spriteFrame, iconFrame, n, d1, d2, d3, false, false, upgrade, null, prereq);
		return temp;
	}
}
