/*
 * Stores the wallpaper as owned and marks external storage as mounted before the launch. It then
 * opens the VIP page, taps Save, and checks that the file written under DCIM/MegaJump holds the
 * same bytes as the asset of that name, and that a success toast was shown.
 */
package com.miromex.store;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.cocos2d.nodes.CocosNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.os.Environment;

import com.miromex.GameDriver;
import com.miromex.store.pages.singleproduct.SingleProductPage;

@RunWith(RobolectricTestRunner.class)
public class StoreSaveWallpaperTest {
	@Test
	public void savesAnOwnedWallpaperToThePhotos() throws Exception {
		Store.stored("com.sylerel.megajump.wp.wallpaper01_owned", true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameDriver d = GameDriver.launch();
		d.tap("menuStore");
		d.tap("menuVIP");
		assertEquals("com.sylerel.megajump.wp.wallpaper01", Store.product(d));
		// An owned wallpaper offers no Unlock button, only Save.
		assertTrue(d.items("menuUnlock").isEmpty());
		// The save button's art is shown at full size.
		assertEquals(1f, ((CocosNode) GameDriver.field(Store.page(d), SingleProductPage.class, "save")).scale(), 0.01f);
		d.tap("menuSave");

		File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/MegaJump/MegaJump-Wallpaper-Foxworthy01.jpg");
		assertTrue(saved.exists());
		// The saved file is compared byte for byte with the bundled asset it was copied from.
		try (InputStream in = d.activity.getAssets().open("Wallpapers/MegaJump-Wallpaper-Foxworthy01.jpg")) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
		}
		assertEquals("Save Successful.", ShadowToast.getTextOfLatestToast());
	}
}
