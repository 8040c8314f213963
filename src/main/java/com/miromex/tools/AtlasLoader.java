package com.miromex.tools;

import android.app.Activity;
import android.util.Log;

import com.miromex.GetActivity;
import com.miromex.PlayerSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.types.CCRect;

/**
 * All state is static and shared by every caller. clearData resets it.
 */
public class AtlasLoader
{
	// Dictionary that holds each image that is loaded
	static HashMap<String, AtlasSprite> m_ImageData = new HashMap<String, AtlasSprite>();
	
	// The sprite manager of each loaded atlas, keyed by atlas name
	static HashMap<String, AtlasSpriteManager> m_Manager = new HashMap<String, AtlasSpriteManager>();
	
	// A mapping of atlasName to the prefixed plist it was loaded from
	static HashMap<String, String> m_loadedFileName = new HashMap<String, String>();

	/*
	 * Purpose: Forgets all loaded images, atlases and prefixed file names
	 */
	public static void clearData()
	{
		// Only forgets the entries. Textures held by TextureManager are not removed.
		m_ImageData.clear();
		m_loadedFileName.clear();
		m_Manager.clear();
	}
	/*
	 * Purpose: Returns an AtlasSprite from the hash map
	 * Input: String (the name of the image in the plist)
	 * Output: AtlasSprite
	 * Notes: Returns null if the image is not loaded
	 */
	public static AtlasSprite getImage(String fileName)
	{
		// Returns null and logs an error when the frame is not loaded. Callers must check for
		// null.
		AtlasSprite sprite = null;
		if(m_ImageData.containsKey(fileName))
			sprite = m_ImageData.get(fileName);
		else
			Log.e("Atlas Loader", "There is no such image loaded: " + fileName);
				
		return sprite;
	}
	
	/*
	 * Purpose: Returns an AtlasSpriteManager if that atlas has been loaded
	 * Input: (String) The name of the atlas that is requested
	 * Output: (AtlasSpriteManager)
	 * Notes: Returns null if the atlasFileName is not found
	 */
	public static AtlasSpriteManager getSpriteManager(String fileName)
	{
		AtlasSpriteManager manager = null;
		if(m_Manager.containsKey(fileName))
			manager = m_Manager.get(fileName);
		else
			Log.e("Atlas Loader", "There is no such atlas loaded: " + fileName);

		return manager;
	}
	
	/*
	 * Purpose: Loads the frames and elements from an atlas and stores the AtlasSprites in the hash map
	 * Input: (Activity) The current activity
	 * 		(String) Name of the texture atlas
	 * 		(String) Name of the extension of the file
	 * Notes: Loads either the normal or low texture atlases depending on if the current phone needs it
	 */
	public static boolean LoadAtlas(Activity activity, String atlasName, String extension)
	{
		// Requires a selected world. Its plist prefix is put in front of every plist path below.
		String atlasPrefix = PlayerSettings.sharedInstance().getSelectedWorld().getAtlasPlistPrefix();
		
		// Convert the input strings to the asset names
		String plistName;
		// Low memory takes precedence over Normal. For example, atlasName "bg" gives
		// "low/bg.plist", "Normal/bg.plist" or "bg.plist".
		if(Director.sharedDirector().isLowMemoryDevice)
		{
			plistName = "low/" +  atlasName + ".plist";
		}
		else
		{
			if(GetActivity.m_bNormal)
				plistName = "Normal/" + atlasName + ".plist";
			else
				plistName = atlasName + ".plist";
		}
		
		// If the filePrefix for this atlas is different from the default, unload this atlas first then continue below to reload it
		if(m_loadedFileName.containsKey(atlasName))
		{
			// If this atlas was cached from a different prefixed path, the atlas is dropped so it
			// is reloaded below. Only prefixed loads are recorded, so an atlas first loaded with
			// no prefix stays cached after the world changes.
			if( !m_loadedFileName.get(atlasName).equals( atlasPrefix + plistName ) )
			{
				removeAtlas(atlasName, extension);
				m_loadedFileName.remove(atlasName);
			}
		}
		
		// If the atlas has not yet been loaded, retrieve the plist file to access the meta data for each image
		if(!m_Manager.containsKey(atlasName))
		{
			// Create the dictionary required to get all the image names from an atlas
			SingleDictionary<Object> data;
			
			// Create an input stream and start reading the plist file
			InputStream file = null;
			Activity act = GetActivity.activity;
			try
			{
				// The prefixed plist is tried first, then the plain path. If both fail, the method
				// returns false and nothing is cached.
				file = act.getResources().getAssets().open(atlasPrefix + plistName);
				if(!atlasPrefix.equals(""))	// If there is a valid prefix, keep track of which atlas was loaded and under what prefix
					m_loadedFileName.put(atlasName, atlasPrefix + plistName);
			}
			catch (IOException e)	// If the atlas plistName is wrong, attempt to load the default plist file
			{
				try
				{
					file = act.getResources().getAssets().open(plistName);
				} 
				catch (IOException ex2)
				{
					ex2.printStackTrace();
					return false;
				}
			}
			
			data = PListLoader.ReadPList(file);
			
			AtlasSpriteManager spriteManager;
			
			//Load the Atlas Image from the resources
			// Check if there is a valid prefix to the plist file and if there is an atlas with that name, otherwise use the default name
			atlasPrefix = PlayerSettings.sharedInstance().getSelectedWorld().getAtlasTexturePrefix();
			try
			{
				// This open only tests whether the prefixed texture exists. atlasPrefix is then
				// reused to hold the full texture name. For example, "w2/" with "bg" and ".png"
				// gives "w2/bg.png", or "bg.png" if that file is missing.
				act.getResources().getAssets().open(atlasPrefix + atlasName + extension).close();
				atlasPrefix += atlasName + extension;
			}
			catch (IOException e)	// If there is no prefixed texture, fall back to the default texture name
			{
				atlasPrefix = atlasName + extension;
			}
			
			// Add the image with the modified prefix (or default) otherwise.
			spriteManager = new AtlasSpriteManager(atlasPrefix);
			// The manager is cached before the frames are parsed, so a bad frame still leaves the
			// atlas counted as loaded.
			m_Manager.put(atlasName, spriteManager);
			
			// Store a dictionary of elements in the plist file
			SingleDictionary<Object> frames = (SingleDictionary<Object>)data.ObjectWithKey("frames");
			
			/* 
			 * Calculate the rectangle associated with the sprite and retrieve its name
			 */
			for(int i = 0; i < frames.Size(); ++i)
			{	
				// Retrieve the name of the element
				String frameName = frames.KeyWithID(i);
				
				// Retrieve the content of the plist file for that element and retrieve its frame data
				SingleDictionary<Object> currentDict = (SingleDictionary<Object>)frames.ObjectWithID(i);
				// The frame is expected as "{{x,y},{a,b}}". Removing the braces and splitting
				// gives four strings. For example, "{{2,4},{30,40}}" gives 2, 4, 30, 40, which go
				// to CCRect.make in that order.
				String dimensions = (String)currentDict.ObjectWithKey("frame");
				
				//Remove brackets and split the frame into separate values
				dimensions = dimensions.replace('{', ' ');
				dimensions = dimensions.replace('}', ' ');
				String[] values = dimensions.split(",");
				
				//Remove any leftover spaces [trim()]
				for(int x = 0; x < values.length; x++)
					values[x] = values[x].trim();

				// Parse each value to an integer
				try
				{
					// A missing value or a non-integer such as "2.5" throws here. Only that frame
					// is skipped and logged, and the remaining frames still load.
					int x = Integer.parseInt(values[0]);
					int y = Integer.parseInt(values[1]);
					int w = Integer.parseInt(values[2]);
					int h = Integer.parseInt(values[3]);
					// Create a rectangle with the coordinates and attach the atlas sprite, then add it to the hash map
					CCRect rectFrame = CCRect.make(x, y, w, h);
					
					AtlasSprite frameSprite = AtlasSprite.sprite(rectFrame, spriteManager);
					// Frames start hidden, so the user has to make them visible.
					frameSprite.setVisible(false);
					spriteManager.addChild(frameSprite);
					// Frame names share one map across all atlases. A later atlas with the same
					// frame name replaces the earlier entry.
					m_ImageData.put(frameName, frameSprite);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Log.e("AtlasLoader", "This is what broke: " + frameName);
				}
			}
			return true;
		}
		else
		{
			// Already loaded: nothing is read and the cached sprites are kept.
			return true;
		}
	}
	
	/**
	 * Rebinds the texture and frames onto an existing manager. It ignores the world prefixes and
	 * always uses the plain plist and texture names.
	 */
	public static boolean ReloadAtlas(Activity activity, String atlasName, String extension, AtlasSpriteManager mgr)
	{
		// Create the dictionary required to get all the image names from an atlas
		SingleDictionary<Object> data;
		
		// Only the plist read is locked on the activity. The texture and map updates below are
		// not.
		synchronized(GetActivity.activity) {
		// Convert the input strings to a file name
		Activity act = GetActivity.activity;
		try {
			data = PListLoader.ReadPList(act.getResources().getAssets()
					.open(Director.sharedDirector().isLowMemoryDevice ? "low/" + atlasName + ".plist" : GetActivity.m_bNormal ? "Normal/" + atlasName + ".plist" : atlasName + ".plist"));
		} catch (IOException e) {
			e.printStackTrace();
			// If the plist cannot be opened, mgr is left unchanged and not cached.
			return false;
		}
		}
		
		//Load the Atlas from the resources
		mgr.atlas().setTexture(TextureManager.sharedTextureManager().addImage(atlasName + extension));
		// Replaces any manager cached under this atlas name.
		m_Manager.put(atlasName, mgr);
		
		// Store a dictionary of elements in the plist file
		SingleDictionary<Object> frames = (SingleDictionary<Object>)data.ObjectWithKey("frames");
		
		/* 
		 * Calculate the rectangle associated with the sprite and retrieve its name
		 */
		for(int i = 0; i < frames.Size(); ++i)
		{	
			// Retrieve the name of the element
			String frameName = frames.KeyWithID(i);
			
			// Retrieve the content of the plist file for that element and retrieve its frame data
			SingleDictionary<Object> currentDict = (SingleDictionary<Object>)frames.ObjectWithID(i);
			String dimensions = (String)currentDict.ObjectWithKey("frame");
			
			//Remove brackets and split the frame into separate values
			dimensions = dimensions.replace('{', ' ');
			dimensions = dimensions.replace('}', ' ');
			String[] values = dimensions.split(",");
			
			//Remove any leftover spaces [trim()]
			for(int x = 0; x < values.length; x++)
				values[x] = values[x].trim();

			// Parse each value to an integer
			try
			{
				int x = Integer.parseInt(values[0]);
				int y = Integer.parseInt(values[1]);
				int w = Integer.parseInt(values[2]);
				int h = Integer.parseInt(values[3]);
				// Create a rectangle with the coordinates and attach the atlas sprite, then add it to the hash map
				CCRect rectFrame = CCRect.make(x, y, w, h);
				
				AtlasSprite frameSprite = AtlasSprite.sprite(rectFrame, mgr);
				/* NOTE THAT WE _DISABLE_ THE SPRITE HERE. IF YOU NEED TO ENABLE IT AFTER LOADING, ENABLE IT IN THE LAYER'S init() */
				frameSprite.setVisible(false);
				mgr.addChild(frameSprite);
				m_ImageData.remove(frameName);
				m_ImageData.put(frameName, frameSprite);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("AtlasLoader", "This is what broke: " + frameName);
			}
		}
		return true;
	}
	/*
	 * Purpose: Removes an AtlasSprite from the dictionary as well as its Manager
	 * Input: (String) The name of the atlas to be removed
	 * Notes: Should also remove the texture that it was associated with
	 */
	public static void removeAtlas(String fileName, String extension)
	{
		// Removes the manager's texture, prefixed or not, and the manager. Frame entries in
		// m_ImageData and the recorded prefix in m_loadedFileName stay.
		if(m_Manager.containsKey(fileName))
		{
			TextureManager.sharedTextureManager().removeTexture(m_Manager.get(fileName).atlas().getTexture());
			m_Manager.remove(fileName);
		}
	}
	
	/*
	 * Purpose: Removes a texture from a dictionary
	 * Input: (String) The name of the texture to be removed
	 */
	public static void removeTexture(String fileName)
	{
		// The frame name is also used as the texture name given to TextureManager.
		if(m_ImageData.containsKey(fileName))
		{
			TextureManager.sharedTextureManager().removeTexture(fileName);
			m_ImageData.remove(fileName);
		}
	}

}
