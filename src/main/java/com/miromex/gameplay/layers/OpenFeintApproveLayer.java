/*
 * Shows a prompt asking the player to enable or decline OpenFeint, built from one sprite atlas
 * holding a background and two button images. The buttons call confirm or decline by name when
 * tapped. Both record in SettingsManager that the prompt was answered and return to the main menu
 * through menuDelegate. Confirm also records approval and starts OpenFeint and the achievement and
 * leaderboard managers.
 */
package com.miromex.gameplay.layers;

import com.miromex.GetActivity;
import com.miromex.SettingsManager;
import com.miromex.screens.MainMenuScreen;
import com.miromex.tools.AchievementManager;
import com.miromex.tools.AtlasLoader;
import com.miromex.tools.LeaderboardManager;
import com.openfeint.api.OpenFeint;

import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItemSprite;
import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.AtlasSpriteManager;

public class OpenFeintApproveLayer extends MenuLayer {

    private AtlasSpriteManager m_Manager = null;

    private AtlasSprite m_BackgroundImage = null;

    private AtlasSprite m_ConfirmImage = null;

    private AtlasSprite m_DeclineImage = null;

    private MenuItemSprite m_ConfirmButton = null;

    private MenuItemSprite m_DeclineButton = null;

    /**
     * Returns the same new instance as createLayer, typed as a plain Layer.
     */
    public static Layer create() {
        return createLayer();
    }

    public static OpenFeintApproveLayer createLayer() {
        return new OpenFeintApproveLayer();
    }

    public OpenFeintApproveLayer() {
        super();
        init();
    }

    private void init() {
        // The atlas must be loaded before getSpriteManager and getImage below can return its
        // manager and sprites.
        AtlasLoader.LoadAtlas(GetActivity.activity, "openfeint_approval", ".png");
        m_Manager = AtlasLoader.getSpriteManager("openfeint_approval");
        addChild(m_Manager, 0);

        m_BackgroundImage = AtlasLoader.getImage("OF_custom_background.jpg");
        m_ConfirmImage = AtlasLoader.getImage("OF_custom_enable_button.png");
        m_DeclineImage = AtlasLoader.getImage("OF_custom_decline_button.png");

        // Each image is optional; if one is not found, its setup is skipped and the matching
        // button field stays null.
        if (m_BackgroundImage != null) {
            m_BackgroundImage.setVisible(true);
            m_BackgroundImage.setPosition(240.0f, 400.0f);
        }

        if (m_ConfirmImage != null) {
            m_ConfirmImage.setVisible(true);
            // The same sprite serves as normal, selected and disabled image, and "confirm" names
            // the method below that runs on tap.
            m_ConfirmButton = MenuItemSprite.item(m_ConfirmImage, m_ConfirmImage, m_ConfirmImage, this, "confirm");
            m_ConfirmButton.setPosition(150.0f, 60.0f);
            m_ConfirmButton.setVisible(true);
        }

        if (m_DeclineImage != null) {
            m_DeclineImage.setVisible(true);
            m_DeclineButton = MenuItemSprite.item(m_DeclineImage, m_DeclineImage, m_DeclineImage, this, "decline");
            m_DeclineButton.setPosition(390.0f, 60.0f);
            m_DeclineButton.setVisible(true);
        }

        menu = Menu.menu(m_ConfirmButton, m_DeclineButton);
        // Z-order 10 keeps the buttons above the sprite manager added at 0.
        addChild(menu, 10);
        menu.useParent = false;
        menu.setIsTouchEnabled(true);
        menu.setVisible(true);
    }

    public void confirm() {
        SettingsManager.sharedSettingsManager().setValue("feintInitialized", true);
        SettingsManager.sharedSettingsManager().setValue("feintApproved", true);
        // The menu switch comes before the OpenFeint calls, so a failure there still leaves the
        // player on the main menu, with unHideMenu set in the catch.
        menuDelegate.menuMainMenu();
        try {
            OpenFeint.userApprovedFeint();
            AchievementManager.getInstance().init();
            LeaderboardManager.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
            MainMenuScreen.unHideMenu = true;
        }

    }

    public void decline() {
        SettingsManager.sharedSettingsManager().setValue("feintInitialized", true);
        menuDelegate.menuMainMenu();

        // Decline records only that the prompt was answered, not approval, and tells OpenFeint
        // only when the network is connected.
        if (OpenFeint.isNetworkConnected()) {
            OpenFeint.userDeclinedFeint();
        }
    }
}
