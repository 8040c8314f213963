// Stand-in for the TapJoy SDK logging switch (com.tapjoy.TapjoyLog); the stand-in logs little, so
// the switch changes nothing.
package com.tapjoy;

public class TapjoyLog
{
	public static void enableLogging(boolean enable)
	{
	}
}
