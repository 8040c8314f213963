/*
 * Callbacks that menu layers invoke on the scene that owns them, covering play, store, stages,
 * pause, options, points and settings navigation. MainMenu and StageSelect implement it and leave
 * empty each action they don't handle.
 */
package com.miromex.menus;

public interface MenuDelegate
{
	public abstract void menuGameStart				();
	public abstract void menuRestartGame			();

	public abstract void menuPlayGame				();

	public abstract void menuMainMenu				();

	public abstract void menuStore					();
	public abstract void menuExitStore				();
	public abstract void menuStages					();

	public abstract void menuPause					();	
	public abstract void menuResume					();

	public abstract void menuOptions				();	
	public abstract void menuOptionsBack			();	

	public abstract void updateMP					();
	public abstract void updateStars				();

	public abstract void menuExitUpdate				();

	public abstract void unselectAllProducts		();
	
	public abstract void gotoMegaPoints				();
	
	public abstract void menuSettings				();
	public abstract void menuSettingsClose				();
	
	public abstract void menuEarnMP();
	public abstract void menuShowMegaCode();
	
	public abstract void showMegaPointsPage();
}
