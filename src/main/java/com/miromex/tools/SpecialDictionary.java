package com.miromex.tools;

import java.util.ArrayList;

/**
 * Ordered list of key/value pairs, read back by index (request parameters of NetworkConnection).
 */
public class SpecialDictionary<T>
{
	private ArrayList<String> m_Keys = new ArrayList<String>();
	private ArrayList<T> m_Objects = new ArrayList<T>();
	
	public void addObject(String key, T object)
	{
		m_Keys.add(key);
		m_Objects.add(object);
	}
	
	public int getSize()
	{
		return m_Keys.size();
	}
	
	public String getKeyWithID(int id)
	{
		return m_Keys.get(id);
	}
	
	public T getObjectWithID(int id)
	{
		return m_Objects.get(id);
	}
}
