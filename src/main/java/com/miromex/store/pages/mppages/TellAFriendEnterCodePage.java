/*
 * Builds a store page where the player types a friend's referral code into a dialog and a web
 * server checks it, awarding points on success. init lays out labels, an image and one bouncing
 * button whose selector, menuMegaCode, opens the dialog; showLayer and hideLayer toggle those
 * nodes, and shutdown releases them. The Enter button passes the text to enterMegaCode, which
 * normalizes it, signs it with an MD5 of code, a fixed string and the device id, and sends a GET
 * on the GL thread with this page as the response handler. handleResponse reads a JSON success
 * flag and, on 1, awards points, saves a setting and removes the page.
 */
package com.miromex.store.pages.mppages;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylerel.megajump.R;
import com.miromex.GetActivity;
import com.miromex.MegaPointsManager;
import com.miromex.SettingsManager;
import com.miromex.UserAgent;
import com.miromex.menus.BounceMenuItem;
import com.miromex.store.layers.StoreCategoryLayer;
import com.miromex.store.pages.StorePage;
import com.miromex.tools.AchievementManager;
import com.miromex.tools.Analytics;
import com.miromex.tools.AtlasLoader;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as both the page node and the ResponseHandler of its own request, so handleResponse runs
 * inside httpClient.execute on the GL thread while httpClient still holds the client created for
 * that request.
 */
public class TellAFriendEnterCodePage extends StorePage implements ResponseHandler<String> {
	/**
	 * Parent store layer; handleResponse uses it to step the store left and remove this page after
	 * a code is accepted.
	 */
	StoreCategoryLayer megaPointsLayer;

        Label productName;
        Label title1;
        Label title2;
        Label productDescription1;
        Label productDescription2;
        Label productDescription3;
        Sprite tdescription;
        Sprite centerButton = null;
        BounceMenuItem centerItem = null;
        Sprite centerImage = null;
        String curProductID;
	
	//connection related
	HttpGet httpGet;
	/**
	 * Created anew for each submission in enterMegaCode; handleResponse closes it too, so it must
	 * be set before execute is called.
	 */
	AndroidHttpClient httpClient;
	/**
	 * Non-null only while the code dialog is open; menuMegaCode checks it so repeated taps on the
	 * button do not stack dialogs.
	 */
	Dialog dialog = null;
	AtlasSpriteManager storeAliasSheet;

	/**
	 * Holds only centerItem and is added at z-order 100, so the button draws above the background
	 * and labels.
	 */
	Menu menu;
	
	/**
	 * Constructs the page and runs init with the parent layer, so callers always get a fully
	 * laid-out page.
	 */
	public static TellAFriendEnterCodePage node(StoreCategoryLayer parentLayer) {
		TellAFriendEnterCodePage nPage = new TellAFriendEnterCodePage();
		nPage.init(parentLayer);
		return nPage;
	}

	/**
	 * No product is bought from this page; the call always reports failure.
	 */
	public boolean buyProduct(String product) {
		return false;
	}

	/**
	 * Besides hiding the page node it sets scale 0 and disables touch, then hides each child that
	 * showLayer turns back on.
	 */
	@Override public void hideLayer() {
		super.hideLayer();
		this.setIsTouchEnabled(false);
		this.setScale(0f);
		this.setVisible(false);
        this.tdescription.setVisible(false);
        this.productDescription1.setVisible(false);
        this.productDescription2.setVisible(false);
        this.productDescription3.setVisible(false);
        this.centerImage.setVisible(false);
		this.menu.setVisible(false);
	}

	/**
	 * Must run before showLayer, hideLayer or shutdown, since those dereference the nodes created
	 * here. Layout branches on GetActivity.m_bNormal: true uses small coordinates and 16-point
	 * fonts (button at 160,210), false larger ones with 22 to 30 point fonts (button at 240,330).
	 */
	public void init(StoreCategoryLayer parent) {
		megaPointsLayer = parent;
		storeAliasSheet = AtlasLoader.getSpriteManager("store");
		this.setIsTouchEnabled(true);
		this.pageID = "com.sylerel.megajump.mp.entercode";

        tdescription = Sprite.sprite("Frames/background-text-store.png");
        this.addChild(tdescription);
        tdescription.setVisible(true);
		if (GetActivity.m_bNormal) {
            tdescription.setPosition(160.0f, 130.0f);
		} else {
            tdescription.setPosition(240.0f, 216.0f);
        }	
		
		// add product name and description
		if (GetActivity.m_bNormal) {
            title1 = Label.labelLeft("GET A CODE AND", "BRLNSB.TTF", 16, true);
            title1.setContentSize(200, 60);
            this.addChild(title1);
            title1.setPosition(115.0f, 440.0f);

            title2 =Label.labelLeft("EARN 500MP!", "BRLNSB.TTF", 16, true);
            title2.setContentSize(200, 60);
            this.addChild(title2);
            title2.setPosition(115.0f, 420.0f);

            productName = Label.labelLeft("ENTER A FRIEND'S CODE - GET MP!", "BRLNSB.TTF", 16, true);
            productName.setContentSize(200, 60);
            this.addChild(productName);
            productName.setPosition(115.0f, 180.0f);

            productDescription1 = Label.labelLeft("Get a Mega Code from a friend and enter", "BRLNSB.TTF", 16, false);
            this.addChild(productDescription1);
            productDescription1.setContentSize(200, 60);
            productDescription1.setPosition(120.0f, 160.0f);

            productDescription2 = Label.labelLeft("it here.  You and your friend will each get", "BRLNSB.TTF", 16, false);
            this.addChild(productDescription2);
            productDescription2.setContentSize(200, 60);
            productDescription2.setPosition(120.0f, 145.0f);

            productDescription3 = Label.labelLeft("500 Mega Points!  Can only be used once.", "BRLNSB.TTF", 16, false);
            this.addChild(productDescription3);
            productDescription3.setContentSize(200, 60);
            productDescription3.setPosition(120.0f, 130.0f);
		} else {
            title1 = Label.labelLeft("GET A CODE AND", "BRLNSB.TTF", 30, true);
            title1.setContentSize(270, 100);
            this.addChild(title1);
            title1.setPosition(250.0f, 700.0f);

            title2 = Label.labelLeft("EARN 500MP!", "BRLNSB.TTF", 30, true);
            title2.setContentSize(270, 100);
            this.addChild(title2);
            title2.setPosition(280.0f, 660.0f);

            productName = Label.labelLeft("ENTER A FRIEND'S CODE - GET MP!", "BRLNSB.TTF", 24, true);
            productName.setContentSize(270, 100);
            this.addChild(productName);
            productName.setPosition(182.0f, 300.0f);


            productDescription1 = Label.labelLeft("Get a Mega Code from a friend and enter", "BRLNSB.TTF", 22, false);
            this.addChild(productDescription1);
            productDescription1.setContentSize(270, 100);
            productDescription1.setPosition(170.0f, 265.0f);
            productDescription1.setScale(0.9f);

            productDescription2 = Label.labelLeft("it here.  You and your friend will each get", "BRLNSB.TTF", 22, false);
            this.addChild(productDescription2);
            productDescription2.setContentSize(270, 100);
            productDescription2.setPosition(170.0f, 240.0f);
            productDescription2.setScale(0.9f);

            productDescription3 = Label.labelLeft("500 Mega Points!  Can only be used once.", "BRLNSB.TTF", 22, false);
            this.addChild(productDescription3);
            productDescription3.setContentSize(270, 100);
            productDescription3.setPosition(170.0f, 215.0f);
            productDescription3.setScale(0.9f);
		}
	
		// add image
        centerImage = Sprite.sprite("Store/tellafriend-entercode.png");
		if (null != centerImage) {
            centerImage.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 300 : 475);
            centerImage.setVisible(true);
            centerImage.setScale(1.0f);
            this.addChild(centerImage);
		}
		
		// add banner button
        centerButton = Sprite.sprite("Frames/tellafriend-button-entercode.png");
        centerButton.setVisible(true);
        // The same sprite serves as normal, selected and disabled image; a tap calls menuMegaCode
        // on this page by its name.
        centerItem = BounceMenuItem.item(centerButton, centerButton,
                                               centerButton, this, "menuMegaCode");
        centerItem.setPosition(GetActivity.m_bNormal ? 160 : 240, GetActivity.m_bNormal ? 210 : 330);
        centerItem.setScale(1.0f);
		
		menu = Menu.menu(centerItem);
		// Placing the menu at the origin keeps centerItem's position in the page's own
		// coordinates.
		menu.setPosition(0, 0);
		
        this.addChild(menu, 100);
        menu.setIsTouchEnabled(true);
	}

	/**
	 * Restores what hideLayer changed, scale 1, visibility and touch, and stops any action still
	 * running so it cannot keep changing the page once shown.
	 */
	@Override
	public void showLayer() {
		super.showLayer();
		this.setIsTouchEnabled(true);
		this.setScale(1.0f);
		this.setVisible(true);
        tdescription.setVisible(true);
        productDescription1.setVisible(true);
        productDescription2.setVisible(true);
        productDescription3.setVisible(true);
        centerImage.setVisible(true);
		this.menu.setVisible(true);
		this.stopAllActions();
	}

	/**
	 * Releases the menu and every node that show and hide toggle before the superclass shutdown,
	 * then nulls them; showLayer or hideLayer after this would throw NullPointerException.
	 */
	@Override public void shutdown() {
		CocosNode.shutdownObject(this.menu);
		
        CocosNode.shutdownObject(this.tdescription);
        CocosNode.shutdownObject(this.productDescription1);
        CocosNode.shutdownObject(this.productDescription2);
        CocosNode.shutdownObject(this.productDescription3);
        CocosNode.shutdownObject(this.centerImage);
		
		this.menu = null;
        this.tdescription = null;
        this.productDescription1 = null;
        this.productDescription2 = null;
        this.productDescription3=null;
        this.centerImage=null;

		super.shutdown();
	}
	
    /**
     * Builds the dialog from the tellafriend_entercode layout only when none is open; Enter and
     * Cancel both reset dialog to null, so the next tap creates a fresh one.
     */
    public void menuMegaCode() {
		if(dialog==null) {
			dialog = new Dialog(GetActivity.activity);
			dialog.setContentView(R.layout.tellafriend_entercode);
			dialog.setTitle("Enter Code");
			Button enterButton = (Button) dialog.findViewById(R.id.tellafriend_enter_enter_button);
			enterButton.setOnClickListener(onEnterClicked);	
			
			Button cancelButton = (Button) dialog.findViewById(R.id.tellafriend_enter_cancel_button);
			cancelButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					dialog.cancel();
					dialog = null;
				}
			});	
			// The back key and a tap outside cancel it too; the button opens a new one after.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
				public void onCancel(DialogInterface d) {
					// The identity check keeps a late cancel of an older dialog from clearing a
					// newer one.
					if (dialog == d) dialog = null;
				}
			});
			
			dialog.show();
		}
		
    }	
    
    /**
     * Empty input shows the invalid-code alert without any request; otherwise the request is
     * posted and the spinner shown. dismiss does not fire the cancel listener, so dialog is
     * cleared here.
     */
    View.OnClickListener onEnterClicked = new View.OnClickListener() {
		public void onClick(View v) {			
			EditText text = (EditText) dialog.findViewById(R.id.tellafriend_enter_edittext);
			String enteredText = text.getText().toString();
			if(enteredText.length()>0) {
				enterMegaCode(enteredText);
				GetActivity.StartActivityIndicator();
			} else {
				MegaPointsManager.alertInvalidCode();
			}
			
			dialog.dismiss();
			dialog = null;
		}
	};	  
	
	/**
	 * Upper-cases the code and strips spaces first, so " ab 12 " is sent and signed as "AB12".
	 */
	public void enterMegaCode(String text) {
		text = text.toUpperCase().replaceAll(" ", "");
		TelephonyManager manager = (TelephonyManager) GetActivity.activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Without telephony getDeviceId() gives null, and from Android 10 it throws: the device's
        // ANDROID_ID stands in for it, then the id an emulator reports.
        String deviceId = null;
        try { deviceId = manager.getDeviceId(); } catch (SecurityException e) { }
        if (deviceId == null) deviceId = Settings.Secure.getString(GetActivity.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) deviceId = "000000000000000";
        // Dashes and slashes are removed so the id stays one URL path segment; "ab-cd/ef" becomes
        // "ABCDEF".
        String myUDID = deviceId.replaceAll("-", "").replaceAll("/", "").toUpperCase();

        // Code, fixed string and device id are joined, upper-cased again and hashed, and the hex
        // digest is upper-cased; the URL carries id, encoded code and this hash as three path
        // segments.
        String hashData = text + "REFERRAL_SALT_PLACEHOLDER" + myUDID;

        String hashedData = MegaPointsManager.md5(hashData.toUpperCase());
        hashedData = hashedData.toUpperCase();
        
        // The system property referral.server.url points the request at another server.
        final String SERVER_URL = System.getProperty("referral.server.url", "http://referrals.example/refer/")+myUDID+"/"+Uri.encode(text)+"/"+hashedData;
               
        SERVER_URL.replaceAll(" ", "%20");

        Log.i("Points Manager", "url: " + SERVER_URL);
        
        // The request runs on the director's GL thread instead of the UI thread that delivered the
        // click.
        Director.sharedDirector().RunOnGLThread(new Runnable() {
        	public void run() {
        		httpClient = AndroidHttpClient.newInstance(UserAgent.sharedInstance().getUserAgent());

		        try {
		        	// The code is encoded into one path segment; a malformed URL still counts as invalid.
		        	httpGet = new HttpGet(SERVER_URL);
		        	// execute hands every response to handleResponse; anything it throws surfaces
		        	// in the catches below, so a reply that is a JSON object rather than an array
		        	// fails its cast and ends in the generic catch as an invalid code.
		        	httpClient.execute(httpGet, TellAFriendEnterCodePage.this);
		        } catch (ClientProtocolException e) {
		          // This clause must stay ahead of the IOException one because
		          // ClientProtocolException is its subclass; protocol errors report an invalid
		          // code, other I/O errors no connection.
		          Log.e("Points Manager", "Http request ClientProtocolException : " + e.getMessage());
		          synchronized(httpClient) {
		        	  httpClient.close();
		        	  httpClient.notifyAll();
		          }
		          GetActivity.CloseActivityIndicator();
		  		  MegaPointsManager.alertInvalidCode();
		        } catch (IOException e){
		          Log.e("Points Manager", "Http request IOException : " + e.getMessage());
		          synchronized(httpClient) {
		        	  httpClient.close();
		        	  httpClient.notifyAll();
		          }
		        	GetActivity.CloseActivityIndicator();
		        	MegaPointsManager.alertNoConnection();
		        } catch(Exception e) {
		        	Log.e("Points Manager", "Http request Exception : " + e.getMessage());
		        	synchronized(httpClient) {
			        	httpClient.close();
			        	httpClient.notifyAll();
		        	}
		        	GetActivity.CloseActivityIndicator();
		  		  	MegaPointsManager.alertInvalidCode();
		        } finally {
		        	// Runs on success as well, so the client is closed however the request ends;
		        	// notifyAll wakes any thread waiting on it.
		        	synchronized(httpClient) {
			        	httpClient.close();
			        	httpClient.notifyAll();
		        	}
		        }  
        	}
        });        
    }

	/**
	 * Reads the whole body, expects a JSON array whose first object has an int "success". For
	 * [{"success":1}] it awards referralBounty, marks the player referred, refreshes the points
	 * display, saves HideEnterCode=true, leaves and removes this page, unlocks an achievement and
	 * logs a pageview. Any other value, an empty array or a missing key ends in the invalid-code
	 * alert.
	 */
	@Override
	public String handleResponse(HttpResponse httpResponse)	throws ClientProtocolException, IOException {

		// Closing the spinner first hides it whichever branch follows.
		GetActivity.CloseActivityIndicator();
		
		//Get the data in the entity
		String response = EntityUtils.toString(httpResponse.getEntity());

		Log.e("MegaPointsManager", "Server Response: " + response);

		try {
        	JSONTokener tokenizer = new JSONTokener(response);
	      
        	// A non-array top value throws ClassCastException, which this method does not catch
        	// and which reaches enterMegaCode's generic catch.
        	JSONArray roottree = (JSONArray)tokenizer.nextValue();
        
        	JSONObject jobj = roottree.getJSONObject(0);             		
        	int referInputResult = jobj.getInt("success");

        	if(referInputResult==1) {          
        		MegaPointsManager.alertMegaCodeSuccess();
        		MegaPointsManager.sharedManager().awardMP(
        				MegaPointsManager.sharedManager().referralBounty);
        		MegaPointsManager.sharedManager().referred = true;
        		menuDelegate.updateMP();
        		// Saved right after it is set so the flag persists beyond this session.
        		SettingsManager.sharedSettingsManager().setValue("HideEnterCode", true);
        		SettingsManager.sharedSettingsManager().save();

        		megaPointsLayer.menuStoreLeft();
        		megaPointsLayer.removePage(this);
        		AchievementManager.getInstance().unlock(AchievementManager.FRIENDLY);

        		final String eventPath = "/app/TellAFriend/EnterCode/Completed/";
        		Analytics.getInstance().trackPageview(eventPath);
        	} else {
        		synchronized(httpClient) {
        			httpClient.close();
        			httpClient.notifyAll();
        		}
        		GetActivity.CloseActivityIndicator();
        		MegaPointsManager.alertInvalidCode();				
        	}
        } catch (JSONException e) {
        	Log.e("Mega Jump", "JSONException : " + e.getMessage());
        	synchronized(httpClient) {
        		httpClient.close();
        		httpClient.notifyAll();
        	}
        	GetActivity.CloseActivityIndicator();
        	MegaPointsManager.alertInvalidCode();
        } finally {
        	synchronized(httpClient) {
	        	httpClient.close();
	        	httpClient.notifyAll();
        	}
        	GetActivity.CloseActivityIndicator();
        }
            
        return null;
	}

	
}
