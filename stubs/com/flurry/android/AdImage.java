// Stand-in for the Flurry SDK offer image (com.flurry.android.AdImage).
package com.flurry.android;

public class AdImage
{
	private final byte[] imageData;

	AdImage(byte[] imageData)
	{
		this.imageData = imageData;
	}

	public byte[] getImageData()
	{
		return imageData;
	}
}
