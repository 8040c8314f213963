package com.miromex.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.miromex.GetActivity;
import com.miromex.SettingsManager;
import com.sylerel.megajump.R;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Music and sound effects by their R.raw names. Music plays looping, one piece at a time, through a
 * MediaPlayer; effects play through a SoundPool. The "music" and "sounds" settings decide whether
 * anything is heard. A name with no raw resource is logged and skipped.
 */
public class SafeAudio
{
	private static final String TAG = "SafeAudio";
	private static SafeAudio m_pInstance = null;
	
	/** Raw resources that are music, not effects. */
	private static final String[] MUSIC = { "mainmenu", "maingame_low", "maingame_magica" };
	
	private Context m_Context;
	private SoundPool m_SoundPool;
	private HashMap<String, Integer> m_SoundIDs = new HashMap<String, Integer>();
	
	private MediaPlayer m_Music = null;
	/** Name of the music that is playing, null when none is. */
	private String currentMusic = null;
	private boolean m_bPaused = false;
	
	public static SafeAudio sharedManager()
	{
		if(m_pInstance == null)
		{
			m_pInstance = new SafeAudio();
		}
		return m_pInstance;
	}
	
	private SafeAudio()
	{
		m_Context = GetActivity.activity.getApplicationContext();
		m_SoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		
		// The menu sounds are loaded now; the game sounds wait for loadGameSound.
		for(Field f : R.raw.class.getFields())
		{
			String name = f.getName();
			if(name.startsWith("ui_") || name.equals("sfx_button") || name.equals("sfx_notenoughmp"))
				loadSound(name);
		}
	}
	
	/**
	 * Returns the raw resource id of name, or 0 when there is none.
	 */
	private static int resourceID(String name)
	{
		try {
			return R.raw.class.getField(name).getInt(null);
		} catch (Exception e) {
			Log.w(TAG, "No sound resource: " + name);
			return 0;
		}
	}
	
	private static boolean isMusic(String name)
	{
		for(String m : MUSIC)
			if(m.equals(name))
				return true;
		return false;
	}
	
	/**
	 * Loads an effect into the SoundPool once; returns its sound id, or 0.
	 */
	private int loadSound(String name)
	{
		Integer id = m_SoundIDs.get(name);
		if(id != null)
			return id;
		
		int res = resourceID(name);
		if(res == 0 || m_SoundPool == null)
			return 0;
		
		int soundID = m_SoundPool.load(m_Context, res, 1);
		m_SoundIDs.put(name, soundID);
		return soundID;
	}
	
	/**
	 * Loads every effect that is not loaded yet.
	 */
	public void loadGameSound()
	{
		for(Field f : R.raw.class.getFields())
		{
			if(!isMusic(f.getName()))
				loadSound(f.getName());
		}
	}
	
	private boolean soundsOn()
	{
		return SettingsManager.sharedSettingsManager().getBoolean("sounds");
	}
	
	/**
	 * Plays an effect once at normal pitch and volume. Returns the stream id, 0 when nothing plays.
	 */
	public int safePlayEffect(String name)
	{
		return safePlayEffect(name, 1.0f, 0.0f, 1.0f, 0, 1);
	}
	
	/**
	 * Plays an effect, looping forever when loop is set.
	 */
	public int safePlayEffect(String name, float pitch, float pan, float gain, boolean loop)
	{
		return safePlayEffect(name, pitch, pan, gain, loop ? -1 : 0, 1);
	}
	
	/**
	 * pitch is the playback rate (0.5 to 2), gain the volume of both channels, loop the number of
	 * repeats (-1 forever) and priority the SoundPool priority. pan is not applied.
	 */
	public int safePlayEffect(String name, float pitch, float pan, float gain, int loop, int priority)
	{
		if(!soundsOn() || m_SoundPool == null)
			return 0;
		
		int soundID = loadSound(name);
		if(soundID == 0)
			return 0;
		
		return m_SoundPool.play(soundID, gain, gain, priority, loop, pitch);
	}
	
	public void pauseSound(int streamID)
	{
		if(streamID > 0 && m_SoundPool != null)
			m_SoundPool.pause(streamID);
	}
	
	public void resumeSound(int streamID)
	{
		if(streamID > 0 && m_SoundPool != null)
			m_SoundPool.resume(streamID);
	}
	
	public void stopSound(int streamID)
	{
		if(streamID > 0 && m_SoundPool != null)
			m_SoundPool.stop(streamID);
	}
	
	/**
	 * Starts name as the looping background music, replacing the music that plays. Asking again for
	 * the music that already plays keeps it going.
	 */
	public void safePlayMusic(String name)
	{
		if(!SettingsManager.sharedSettingsManager().getBoolean("music"))
			return;
		
		if(name.equals(currentMusic))
		{
			if(m_Music != null && !m_bPaused && !m_Music.isPlaying())
				m_Music.start();
			return;
		}
		
		int res = resourceID(name);
		if(res == 0)
			return;
		
		stopBackgroundMusic();
		
		currentMusic = name;
		m_Music = MediaPlayer.create(m_Context, res);
		if(m_Music == null)
		{
			Log.w(TAG, "Music could not be opened: " + name);
			return;
		}
		m_Music.setLooping(true);
		if(!m_bPaused)
			m_Music.start();
	}
	
	public void stopBackgroundMusic()
	{
		currentMusic = null;
		if(m_Music != null)
		{
			try {
				m_Music.stop();
			} catch (IllegalStateException e) {
				Log.w(TAG, "stop: " + e.getMessage());
			}
			m_Music.release();
			m_Music = null;
		}
	}
	
	/**
	 * The app goes to the background: music and effects pause.
	 */
	public void onPause()
	{
		m_bPaused = true;
		if(m_Music != null && m_Music.isPlaying())
			m_Music.pause();
		if(m_SoundPool != null)
			m_SoundPool.autoPause();
	}
	
	/**
	 * The app is back: what onPause paused plays on.
	 */
	public void onResume()
	{
		m_bPaused = false;
		if(m_Music != null && currentMusic != null && !m_Music.isPlaying()
				&& SettingsManager.sharedSettingsManager().getBoolean("music"))
			m_Music.start();
		if(m_SoundPool != null)
			m_SoundPool.autoResume();
	}
	
	/**
	 * Releases the players; the next sharedManager() builds a new SafeAudio.
	 */
	public void shutdown()
	{
		stopBackgroundMusic();
		if(m_SoundPool != null)
		{
			m_SoundPool.release();
			m_SoundPool = null;
		}
		m_SoundIDs.clear();
		if(m_pInstance == this)
			m_pInstance = null;
	}
}
