package com.miromex.screens;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.miromex.GameDriver;
import com.miromex.menus.MainMenu;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsOnTheMainMenu() {
		GameDriver d = GameDriver.launch();
		System.out.println(d.dump());
		assertTrue(d.scene() instanceof MainMenu);
	}
}
