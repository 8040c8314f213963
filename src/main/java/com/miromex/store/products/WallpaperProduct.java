package com.miromex.store.products;

/**
 * A wallpaper. The store shows the thumbnail frame; once owned, the full image named by saveFile
 * can be saved.
 */
public class WallpaperProduct extends StoreProduct
{
	public static WallpaperProduct productWithID(String pID, int p, String thumbFrame, String n, String d1, String d2, String d3, String saveFile)
	{
		WallpaperProduct temp = new WallpaperProduct();
		temp.initWithID(pID, "Wallpaper", false, p, thumbFrame, null, n, d1, d2, d3, false, true, false, saveFile, null);
		return temp;
	}
}
