// Stand-in for the Flurry SDK offer (com.flurry.android.Offer); the stand-in AppCircle never has one.
package com.flurry.android;

public class Offer
{
	private final long id;
	private final String name;
	private final AdImage image;
	private final int price;

	Offer(long id, String name, AdImage image, int price)
	{
		this.id = id;
		this.name = name;
		this.image = image;
		this.price = price;
	}

	public long getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public AdImage getImage()
	{
		return image;
	}

	public int getPrice()
	{
		return price;
	}
}
