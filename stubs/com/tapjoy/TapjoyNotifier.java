// Stand-in for the TapJoy SDK points callback (com.tapjoy.TapjoyNotifier).
package com.tapjoy;

public interface TapjoyNotifier
{
	/** pointTotal is the running total of points, not the change since the last answer. */
	public void getUpdatePoints(String currencyName, int pointTotal);

	public void getUpdatePointsFailed(String error);
}
