package com.miromex.tools;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads Apple XML property lists. A dict becomes a SingleDictionary in file order, an array a
 * SingleDictionary keyed by index ("0", "1", ...), string/data/date a String, integer an Integer,
 * real a Float and true/false a Boolean.
 */
public class PListLoader
{
	/**
	 * Returns the root dict or array of the plist, or null when the stream cannot be read as one.
	 * The stream is closed.
	 */
	@SuppressWarnings("unchecked")
	public static SingleDictionary<Object> ReadPList(InputStream in)
	{
		try
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			
			int event = parser.getEventType();
			while(event != XmlPullParser.END_DOCUMENT)
			{
				if(event == XmlPullParser.START_TAG && !parser.getName().equals("plist"))
				{
					Object root = readValue(parser);
					if(root instanceof SingleDictionary)
						return (SingleDictionary<Object>)root;
					return null;
				}
				event = parser.next();
			}
		}
		catch(Exception e)
		{
			Log.e("PListLoader", "Could not read plist: " + e);
		}
		finally
		{
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	/**
	 * Reads the element the parser stands on (a START_TAG) and leaves the parser on its END_TAG.
	 */
	private static Object readValue(XmlPullParser parser) throws Exception
	{
		String tag = parser.getName();
		
		if(tag.equals("dict"))
		{
			SingleDictionary<Object> dict = new SingleDictionary<Object>();
			String key = null;
			int event;
			while((event = parser.next()) != XmlPullParser.END_TAG)
			{
				if(event != XmlPullParser.START_TAG)
					continue;
				if(parser.getName().equals("key"))
					key = parser.nextText();
				else
				{
					dict.addObject(key, readValue(parser));
					key = null;
				}
			}
			return dict;
		}
		else if(tag.equals("array"))
		{
			SingleDictionary<Object> array = new SingleDictionary<Object>();
			int event;
			while((event = parser.next()) != XmlPullParser.END_TAG)
			{
				if(event == XmlPullParser.START_TAG)
					array.addObject(String.valueOf(array.Size()), readValue(parser));
			}
			return array;
		}
		else if(tag.equals("true") || tag.equals("false"))
		{
			while(parser.next() != XmlPullParser.END_TAG)
			{
			}
			return Boolean.valueOf(tag.equals("true"));
		}
		
		String text = parser.nextText();
		if(tag.equals("integer"))
		{
			try {
				return Integer.valueOf(text.trim());
			} catch (NumberFormatException e) {
				return Long.valueOf(text.trim());
			}
		}
		else if(tag.equals("real"))
			return Float.valueOf(text.trim());
		return text;
	}
}
