// Stand-in for the Kiip SDK error (me.kiip.api.KiipException).
package me.kiip.api;

public class KiipException extends Exception
{
	public KiipException(String message)
	{
		super(message);
	}
}
