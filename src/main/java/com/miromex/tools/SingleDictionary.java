package com.miromex.tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Ordered dictionary: entries keep the order they were added in and can be read by key or by index.
 * PListLoader stores plist arrays in it too, keyed by their index.
 */
public class SingleDictionary<T>
{
	private ArrayList<String> m_Keys = new ArrayList<String>();
	private ArrayList<T> m_Objects = new ArrayList<T>();
	private HashMap<String, Integer> m_Index = new HashMap<String, Integer>();
	
	/**
	 * Adds an entry; a key that is already present gets the new value in its old place.
	 */
	public void addObject(String key, T object)
	{
		Integer i = m_Index.get(key);
		if(i != null)
		{
			m_Objects.set(i, object);
			return;
		}
		m_Index.put(key, m_Keys.size());
		m_Keys.add(key);
		m_Objects.add(object);
	}
	
	public int Size()
	{
		return m_Keys.size();
	}
	
	public T ObjectWithID(int id)
	{
		return m_Objects.get(id);
	}
	
	/**
	 * Returns null for a missing key.
	 */
	public T ObjectWithKey(String key)
	{
		Integer i = m_Index.get(key);
		return i == null ? null : m_Objects.get(i);
	}
	
	public String KeyWithID(int id)
	{
		return m_Keys.get(id);
	}
}
