/*
 * Holds the store catalogue as one list of products, cheapest first, and can prompt the player
 * when their point balance is enough to buy something new. The private constructor fills the list
 * through addAllProducts. Every insertion goes through addProduct, which re-sorts the whole list,
 * so both lookups and the notification scan see it in price order. Callers get the single instance
 * from sharedInstance and must call reset before productNotification will do anything.
 * productNotification then picks one product into showProduct and passes it to
 * notifyCurrentProduct, whose dialog buttons and productShown clear that shared state again.
 */
package com.miromex;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.miromex.store.products.CharacterProduct;
import com.miromex.store.products.PowerupProduct;
import com.miromex.store.products.StageProduct;
import com.miromex.store.products.StoreProduct;
import com.miromex.store.products.WallpaperProduct;
import com.miromex.store.products.WorldProduct;
import com.miromex.tools.Analytics;

import java.util.Iterator;
import java.util.Vector;

public class ProductManager {

	/**
	 * Every product of every kind, kept in ascending price order by addProduct. Products with
	 * equal prices stay in the order they were added, because the sort swaps neighbours only when
	 * the left one is strictly more expensive.
	 */
	Vector<StoreProduct> products = null;
	
	/**
	 * Product chosen by productNotification. The dialog's click handlers read this field when a
	 * button is pressed, not when the dialog is built, so it has to stay set until then.
	 */
	public StoreProduct showProduct = null;
	/**
	 * Gate checked by productNotification. It starts false, so nothing is offered until reset has
	 * run, and notifyCurrentProduct turns it off again after each dialog it shows.
	 */
	boolean canShowNotification = false;
	/**
	 * Set to true once a dialog is on screen. The No thanks and Don't Show handlers clear it, and
	 * so does productShown.
	 */
	public boolean notificationQueued = false;

	/**
	 * The single instance, created lazily on the first sharedInstance call.
	 */
	private static ProductManager m_pInstance = null;

	/**
	 * Private, so instances come only from sharedInstance. The list must exist before
	 * addAllProducts runs, because every add writes into it. The capacity of 100 is only a
	 * starting size, and the Vector grows once the catalogue passes it.
	 */
	private ProductManager ()
	{
		products = new Vector<StoreProduct>(100);
		addAllProducts();
	}
	/**
	 * The first call constructs the manager, which builds and sorts the entire catalogue. Every
	 * later call returns that same object without rebuilding.
	 */
	public static ProductManager sharedInstance()
	{
		if ( m_pInstance == null )
		{
			m_pInstance = new ProductManager();
		}
		return m_pInstance;
	}

	/**
	 * Turns notifications on only when the stored opt-out flag is not set. notifyCurrentProduct
	 * clears canShowNotification after every dialog, so calling reset again re-arms
	 * productNotification. Once the Don't Show button has stored true, reset keeps the gate
	 * closed.
	 */
	public void reset ()
	{
		canShowNotification = !(SettingsManager.sharedSettingsManager().getBoolean("DontShowProductNotifications"));
	}
	
	/**
	 * Appends the product and then re-sorts the whole list, so each insertion costs a full sort
	 * pass. The order of add calls therefore decides list position only among products with the
	 * same price.
	 */
	public void addProduct ( StoreProduct p)
	{
		products.add(p);
		sortProductsByPrice();
	}
	
	/**
	 * Bubble sort by ascending price that repeats passes until one pass makes no swap. For
	 * example, prices 100, 500, 300: the first pass leaves 100 and 500, swaps 500 and 300 to give
	 * 100, 300, 500, and sets switched. The second pass finds nothing to swap and ends. A cheap
	 * item appended at the end moves left only one place per pass, so it can take up to as many
	 * passes as the list has elements.
	 */
	public void sortProductsByPrice()
	{
		boolean switched = true;
		while (switched)
		{
			switched = false;
			// The size is read again on each pass, but it does not change inside a pass, because
			// each swap removes one element and inserts one.
			int s = products.size();
			
			for ( int i = 0; i<s-1; i++ )
			{
				StoreProduct p1 = products.get(i);
				StoreProduct p2 = products.get(i+1);
				if ( p1.price > p2.price )
				{
					// Removing p1 from index i shifts p2 down into i. Inserting p1 at i+1 then
					// completes the swap of the two neighbours.
					products.remove(p1);
					products.add(i+1, p1);
					switched = true;
				}
			}
		}
	}
	
	/**
	 * Linear search in price order that returns the first product whose ID matches, ignoring case,
	 * or null when none does. A null argument matches nothing, since String.equalsIgnoreCase
	 * returns false for null.
	 */
	public StoreProduct getProductByID ( String productID )
	{
		Iterator<StoreProduct> it = products.iterator();
		while (it.hasNext())
		{
			StoreProduct p = it.next();
			if ( p.productID.equalsIgnoreCase(productID) )
				return p;
		}
		return null;
	}
	
	/**
	 * Casts the general lookup result. A missing ID gives null, and an ID that belongs to a
	 * product which is not a StageProduct throws ClassCastException.
	 */
	StageProduct getStageByID(String ID) 
	{
		return (StageProduct)getProductByID(ID);
	}

	
	/**
	 * Offers at most one product per call, and only while canShowNotification is set. The chosen
	 * product is the most expensive one that costs less than the current balance, is not owned,
	 * has not been notified, and either has no prerequisite or has an owned prerequisite. When
	 * nothing qualifies, no dialog is shown.
	 */
	public void productNotification()
	{
	
		 if (canShowNotification)
		 {
				// Walks from the end of the ascending list, so the first match found is the
				// priciest affordable item.
				for (int i = products.size() - 1; i >= 0; i--)
				{
					// Assigned on every step, not only on a match, so when no product qualifies
					// the field is left holding the element at index 0.
					showProduct = products.get(i); 
					// The price has to be strictly below the balance. With 3000 points, an item
					// priced 3000 is skipped, while one priced 2999 can be chosen.
					if( showProduct.price < MegaPointsManager.sharedManager().mp
					 	&&  showProduct.isOwned == false
					 	&&  showProduct.isNotified == false )
					{
					 	 // A product with no prerequisite qualifies at once. Otherwise the
					 	 // prerequisite must already be owned, so an upgrade is only suggested
					 	 // after the tier before it has been bought.
					 	 if (showProduct.prerequisite == null)
					 	 {
					 		 notifyCurrentProduct();
					 		 return;
					 	 }
					 	 else if (showProduct.prerequisite.isOwned)
					 	 {
					 		 notifyCurrentProduct();
					 		 return;
					 	 }
					  }
				}
		 }
	}
	
	/**
	 * Requires showProduct to be set, since the message and every handler read its fields. The
	 * builder takes GetActivity.activity as its context, and Android expects dialogs to be created
	 * and shown from the UI thread.
	 */
	public void notifyCurrentProduct()
	{
        // The product's type and name go into the text shown to the player.
        String message = "You earned enough MP to unlock a new " + showProduct.type + ": " + showProduct.name + "."  + "  Would you like to check it out now?";	        
        AlertDialog.Builder builder = new AlertDialog.Builder(GetActivity.activity);
        builder.setTitle("You Did it!")
                .setMessage(message)
                .setPositiveButton 
                (
	                "Show Me!",
	                new DialogInterface.OnClickListener()
	                {
	                    // Logs the choice only. It leaves showProduct and notificationQueued set,
	                    // and productShown is the method here that clears them afterwards.
	                    public void onClick(DialogInterface dialog, int id) 
	                    {
	                      	Analytics.getInstance().trackPageview
	                      	("/app/ProductNotification/ShowMe/" + showProduct.productID );
	                    }
	                }
                );	   	
                
        builder.setNegativeButton 
	   	        (
	   	            "No thanks!",
	   	            new DialogInterface.OnClickListener() 
	   	            {
	   	                public void onClick(DialogInterface dialog, int id) 
	   	                {
	   	                	// The analytics path ends with the product ID, so each product's
	   	                	// responses can be counted separately.
	   	                	Analytics.getInstance().trackPageview
	   	                	("/app/ProductNotification/NoThanks/" + showProduct.productID );
	   	                	
	   	                	// Declining clears the chosen product and the queued flag.
	   	                	// canShowNotification stays false until the next reset, so no new
	   	                	// dialog appears before then.
	   	                	ProductManager.this.showProduct = null;
	   	        			ProductManager.this.notificationQueued = false;
	   	                }
	   	            }
	   	        );      

        builder.setNeutralButton 
	   	        (
	   	            "Don't Show This Again",
	   	            new DialogInterface.OnClickListener() 
	   	            {
	   	                public void onClick(DialogInterface dialog, int id) 
	   	                {
	   	                	Analytics.getInstance().trackPageview
	   	                	("/app/ProductNotification/DontShowAgain/" + showProduct.productID );
	   	                	
	   	                	// Besides clearing the current state, this closes the gate and stores
	   	                	// the opt-out. Because of the stored flag, every later reset also
	   	                	// leaves notifications off.
	   	                	ProductManager.this.showProduct = null;
	   	        			ProductManager.this.notificationQueued = false;
	   	        			ProductManager.this.canShowNotification = false;
	   	        			SettingsManager.sharedSettingsManager().setValue("DontShowProductNotifications", true);
	   	                }
	   	            }
	   	        );
        
        // show returns without waiting for a button, so the flags below are set while the dialog
        // is already visible and before any handler runs.
        AlertDialog dialog =  builder.create();
        dialog.show();
        notificationQueued = true;
        // Closing the gate means repeated productNotification calls cannot stack dialogs until
        // reset is called again.
        canShowNotification = false;
	}
	
	    
	/**
	 * Clears the state that the Show Me button leaves in place. Calling it while no dialog is open
	 * is harmless, since it only resets the two fields.
	 */
	public void productShown()
	{
		notificationQueued = false;
		showProduct = null;
	}
	
	/**
	 * Adds up the price of every product in the catalogue using int arithmetic. An empty list
	 * gives 0, and a total beyond the int range would wrap around.
	 */
	public int getSumOfProductPrices()
	{
		int total = 0;
		for ( StoreProduct p : products )
		{
			total += p.price;
		}
		return total;
	}
	
	/**
	 * Fills the catalogue through five helpers. Every add re-sorts, so the call order here affects
	 * list position only among products with equal prices.
	 */
	public void addAllProducts ()
	{
		addStages();
		addCharacters();
		addPowerups();
		addWallpapers();
		addWorlds();
	}
	
	/**
	 * Adds two worlds, each followed by twenty stages that all receive that world object as their
	 * last argument. The world has to be created before its stages, because each stage call passes
	 * w.
	 */
	private void addStages ()
	{
		String tid = "com.sylerel.megajump.worlds.prima";
		// The last string given is the prefix of the stage IDs below. For example,
		// "com.sylerel.megajump.stage." followed by "1" is the ID of the first stage.
		WorldProduct w = WorldProduct.productWithID(tid, 5000, null, "Prima", "", "","", "", "", 
				"prima_world_select.png", "com.sylerel.megajump.world.prima.", 
				"com.sylerel.megajump.world.prima.pattern.","", 
				"com.sylerel.megajump.stage.", false, false);
		// The world itself is also a product in the list, so the lookups and the notification scan
		// can find it too.
		addProduct(w);
		
		// The number in each ID suffix matches the third argument, 1 through 10 here. The first
		// ten stages pass false as the boolean argument.
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.1", "Sunshine Glade", 1, 0, "Level01.jpg",false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.2", "Treetop Village", 2, 3000, "Level02.jpg", false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.3", "City of Mists", 3, 4500, "Level03.jpg" , false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.4", "Burning Sands", 4, 6000, "Level04.jpg" ,false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.5", "Thunder Clouds", 5, 7500, "Level05.jpg"  ,false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.6", "Silvery Moon", 6, 9000, "Level06.jpg"  ,false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.7", "Starry Sky", 7, 10500, "Level07.jpg"  ,false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.8", "Edge of Space", 8, 12000, "Level08.jpg" ,false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.9", "Comet Nebula", 9, 13500, "Level09.jpg" ,false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.10", "Galactic Core", 10, 15000, "Level10.jpg" ,false, w));
		
		// Stages 11 to 20 pass true, carry the same names with a Hardcore suffix, and reuse the
		// images of stages 1 to 10 in the same order.
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.11", "Sunshine Glade - Hardcore", 11, 1500, "Level01.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.12", "Treetop Village - Hardcore", 12, 3000, "Level02.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.13", "City of Mists - Hardcore", 13, 4500, "Level03.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.14", "Burning Sands - Hardcore", 14, 6000, "Level04.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.15", "Thunder Clouds - Hardcore", 15, 7500, "Level05.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.16", "Silvery Moon - Hardcore", 16, 9000, "Level06.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.17", "Starry Sky - Hardcore", 17, 10500, "Level07.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.18", "Edge of Space - Hardcore", 18, 12000, "Level08.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.19", "Comet Nebula - Hardcore", 19, 13500, "Level09.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.stage.20", "Galactic Core - Hardcore", 20, 15000, "Level10.jpg",true, w));

		// The second world follows the same layout: it reuses tid and w, and its stage-ID prefix
		// argument matches the IDs of the stages added below.
		tid = "com.sylerel.megajump.worlds.magica";
		w = WorldProduct.productWithID(tid, 2500, "magica_store.jpg", "Magica", "Soar through a magical world filled with", "rocky cliffs, crumbling ruins, magical", "trees and floating space villages",
				"magica-", "magica-", "magica_world_select.png", "com.sylerel.megajump.world.magica.", 
				"com.sylerel.megajump.world.magica.pattern.","Magica/", 
				"com.sylerel.megajump.magica.stage.", true, true);
		addProduct(w);
		
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.1", "Winding Woods", 1, 0, "magica-level-01.jpg",false , w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.2", "Spirit Canyon", 2, 3000, "magica-level-02.jpg", false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.3", "Pilar of the Sky", 3, 4500, "magica-level-03.jpg" , false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.4", "Cloud Village", 4, 6000, "magica-level-04.jpg" ,false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.5", "Mystic Tree", 5, 7500, "magica-level-05.jpg"  ,false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.6", "The Lost Chasm", 6, 9000, "magica-level-06.jpg"  ,false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.7", "Storm's Edge", 7, 10500, "magica-level-07.jpg"  ,false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.8", "Cosmic Ruins", 8, 12000, "magica-level-08.jpg" ,false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.9", "Solar Garden", 9, 13500, "magica-level-09.jpg" ,false, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.10", "City of Ghosts", 10, 15000, "magica-level-10.jpg" ,false, w));
		
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.11", "Winding Woods - Hardcore", 11, 1500, "magica-level-01.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.12", "Spirit Canyon - Hardcore", 12, 3000, "magica-level-02.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.13", "Pilar of the Sky - Hardcore", 13, 4500, "magica-level-03.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.14", "Cloud Village - Hardcore", 14, 6000, "magica-level-04.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.15", "Mystic Tree - Hardcore", 15, 7500, "magica-level-05.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.16", "The Lost Chasm - Hardcore", 16, 9000, "magica-level-06.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.17", "Storm's Edge - Hardcore", 17, 10500, "magica-level-07.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.18", "Cosmic Ruins - Hardcore", 18, 12000, "magica-level-08.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.19", "Solar Garden - Hardcore", 19, 13500, "magica-level-09.jpg",true, w));
		addProduct(StageProduct.stageWithID("com.sylerel.megajump.magica.stage.20", "City of Ghosts - Hardcore", 20, 15000, "magica-level-10.jpg",true, w));
	}

	/**
	 * Each character is built from an ID, a number, an image file, a display name and three
	 * description lines, then added and re-sorted on its own.
	 */
	private void addCharacters ()
	{
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.redford",
				0, "store-redford-01.jpg", "Redford",
				"The little guy that started it all. He's got", "a long journey to make it back home - ", "but you know he's got heart!"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.bluto",
				1500, "store-bluto-01.jpg", "Bluto", "This plucky fellow soars as high as his",
				"brother Redford. He may have fewer", "teeth but he's ready to kiss the sky!"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.rosie",
				1500, "store-rosie-01.jpg", "Rosie", "Feisty and fast, this girl is heading for",
				"the top! Rosie is on her way to the ", "galaxies, just like her brother Redford."));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.buster",
				1500, "store-buster-01.jpg","Buster",
				"He's the sweetest orange monster", "around. Can you help Buster collect",
				"enough coins to grant him his wish?"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.foxworthy",
				1500, "store-foxworthy-01.jpg", "Foxworthy",
				"This tiny but adventurous forest dweller", "has high hopes of reaching the stars. ",
				"Can you help him achieve his dreams?"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.rocky",
				1500, "store-rocky-01.jpg", "Rocky",
				"Streak skyward with this boosting", "bandit. Rocky wants just three things  -",
				"coins, coins and more coins!"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.ponpon",
				1500, "store-ponpon-01.jpg", "Pon Pon", "Black and white and fluffy all over,",
				"Pon Pon is like a leaf on the wind,", "floating forever upward!"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.bradley",
				1500, "store-bradley-01.jpg", "Bradley",
				"No leash can hold this terrier back!", "Bradley is a puppy with enough energy",
				"to jump the moon!"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.chippy",
				1500, "store-chippy-01.jpg", "Chippy",
				"He's tiny and adorable, but don't count", "him out - he's a chipmunk on the",
				"lookout for a lucky streak!"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.koko",
				1500, "store-koko-01.jpg",  "Koko",
				"This courageous Koala calls the forest", "his home, but he's always wanted to see",
				"how high he could climb!"));
		// The third description line is passed as null here, while other entries use a single
		// space where they have no text.
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.ridley",
				1500, "store-ridley-01.jpg", "Ridley", 
				"If there's one thing this floppy-eared", "furball loves above all else, it's jumping!",  null));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.marty",
				1500, "store-marty-01.jpg", "Marty",
				"Help this cheeky monkey bounce his", "way into orbit and he'll be grinning all",
				"the way to the stars!"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.biff",
				1500, "store-biff-01.jpg", "Biff",
				"He's a fuzzy tail-slapper chewing up the", "scenery on the way to the great beaver",
				"dam in the sky!"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.dizzy",
				1500, "store-dizzy-01.jpg", "Dizzy",
				"The cutest flightless blue dragon around", "just wants to soar through the skies",
				"like his giant fire-breathing cousins!"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.dino",
				1500, "store-tyrone-01.jpg", "Tyrone",
				"Tyrone the T-Rex is terrifyingly cute,", "and he'll try to grab tantalizingly",
				"tasty powerups at every turn!"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.android",
				0, "store-android-01.jpg", "Android Robot", 
				"Here to join in this jumping journey", "is the Android Robot! Unique and free", " - just for Android players! "));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.pepper",
				1500, "store-pepper-01.jpg", "Pepper",
				"Who says penguins can't fly? Pepper just", "wants to stretch her wings and reach",
				"higher than any penguin has before!"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.rolf",
				1500, "store-rolf-01.jpg", "Rolf",
				"The brightest and bravest wolf in the", "pack, Rolf is ready to take on his",
				"next amazing adventure!"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.sheldon",
				1500, "store-sheldon-01.jpg", "Sheldon",
				"He's one speedy Turtle! From the warm", "waters of his ocean home to the air",
				"above, Sheldon surfs the currents!"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.santaredford",
				1500, "store-santaredford-01.jpg", "Santa Redford", 
				"Ho Ho Ho! Santa Redford is here for the", "holiday season to bring gifts to all of",
				"the children around the world!"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.chimpbox",
				1500, "store-chimpbox-01.jpg", "Chimp in a Box",
				"Who's been monkeying around in the", "presents? Marty is all wrapped up",
				"and sitting under a tree right now!"));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.busterlights",
				1500, "store-busterlights-01.jpg", "Buster's Lights",
				"Buster had one job this year. One job. All", "he had to do was untangle the lights. Oh",
				"well, maybe he'll get it next year."));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.redfridge",
				3500, "store-redfridge-01.jpg", "Redfridge",
				"It's red. It's a fridge. It's Redfridge.", " ", " "));
		addProduct(CharacterProduct.productWithID("com.sylerel.megajump.char.yoohoo",
				1500, "store-yoohoo-01.jpg", "Yoo Hoo",
				"Straight outta Mega Run, crazy monster ", "jumper named Yoo Hoo! ", " "));
	}
	
	/**
	 * Adds seven powerup families of four tiers each. The first tier passes false and null as its
	 * last two arguments. Each later tier passes true and the tier before it, which forms a chain
	 * from the base item to the top tier.
	 */
	private void addPowerups()
	{
		// All four tiers are built before any is added, because each constructor call needs the
		// previous tier object. The add order does not decide list position, since every add
		// re-sorts by price.
		PowerupProduct p1 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.shield", 500, "store-power-shield-regular.png", 
				 "upgradepath-shield-01.png",
				 "Power Shield", "Protect yourself from enemies", "and obstacles by plowing", "through them!", false, null);
		PowerupProduct p2 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.shield.turbo", 1000, "store-power-shield-turbo.png", 
				 "upgradepath-shield-02.png",
				 "Turbo Power Shield", "Become an electric dynamo for a full 15", "seconds, zapping nearby enemies and", "obstacles for double the points!",
				  true, p1);
		PowerupProduct p3 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.shield.super", 2000, "store-power-shield-super.png", 
				 "upgradepath-shield-03.png",
				 "Super Power Shield", "Channel the power of storms and send", "lightning bolts further and faster for", "20 seconds! Get x5 points!",
				  true, p2);
		PowerupProduct p4 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.shield.mega", 3000, "store-power-shield-mega.png", 
				 "upgradepath-shield-04.png",
				 "Mega Power Shield", "Nothing escapes the Mega Shield's fury!", "For 30 seconds, throw thunderbolts at", "everyobstacle for x10 points!",
				  true, p3);
		
		// The four variables are reassigned for the next family only after these adds, so the
		// objects already stored in the list are not affected.
		addProduct(p1);
		addProduct(p2);
		addProduct(p3);
		addProduct(p4);
		
		// Same pattern as the first family. Only the IDs, images and texts differ, and the same
		// tier amounts of 500, 1000, 2000 and 3000 are passed.
		p1 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.luckyblast", 500, "store-power-luckyblast-regular.png", 
				 "upgradepath-luckyblast-01.png",
				 "Lucky Blast", "Turn obstacles into opportunities and", "good things into great things with this", "fortune-finding friend.", false, null);
		p2 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.luckyblast.turbo", 1000, "store-power-luckyblast-turbo.png", 
				 "upgradepath-luckyblast-02.png",
				 "Turbo Lucky Blast", "Stretch your luck! Send out the Lucky", "Blast twice as far, turning all things into", "x2 or x5 Coins or Stars!",
				  true, p1);
		p3 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.luckyblast.super", 2000, "store-power-luckyblast-super.png", 
				 "upgradepath-luckyblast-03.png",
				 "Super Lucky Blast", "Start a lucky streak! This upgrade makes", "theLucky Blast last for 3 whole seconds!", "It's a rollercoaster of luck!",
				  true, p2);
		p4 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.luckyblast.mega", 3000, "store-power-luckyblast-mega.png", 
				 "upgradepath-luckyblast-04.png",
				 "Mega Lucky Blast", "Let it ride! Lady Luck shines down on you", "for5 scintillating seconds, showering you", "with x5 Coins or Red Stars!",
				  true, p3);	
		
		addProduct(p1);
		addProduct(p2);
		addProduct(p3);
		addProduct(p4);
		
		p1 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.antigravity", 500, "store-power-gravboot-regular.png", 
				 "upgradepath-gravboot-01.png",
				 "Anti Gravity Boots", "Strapping on these boots will have you", "running up the walls! Tap to jump", "or double-tap to switch sides!", false, null);
		p2 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.antigravity.turbo", 1000, "store-power-gravboot-turbo.png", 
				 "upgradepath-gravboot-02.png",
				 "Turbo Anti Gravity Boots", "Feel the speed with this upgrade, now", "witha bigger shield and an added", "boost when you double-tap!",
				  true, p1);
		p3 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.antigravity.super", 2000, "store-power-gravboot-super.png", 
				 "upgradepath-gravboot-03.png",
				 "Super Anti Gravity Boots", "You'll be like a charging bull when you", "strap these on, crashing through", "obstaclesas you streak upwards!",
				  true, p2);
		p4 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.antigravity.mega", 3000, "store-power-gravboot-mega.png", 
				 "upgradepath-gravboot-04.png",
				 "Mega Anti Gravity Boots", "Turn into a ball of boosting energy with", "this upgrade, blasting through everything", "in your path at warp speed!", 
				 true, p3);	 
		
		addProduct(p1);
		addProduct(p2);
		addProduct(p3);
		addProduct(p4);
		
		p1 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.magnet", 500, "store-power-magnet-regular.png", 
				 "upgradepath-magnet-01.png",
				 "Magnet", "blank", "blank", "blank", false, null);
		 p2 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.magnet.turbo", 1000, "store-power-magnet-turbo.png", 
				 "upgradepath-magnet-02.png",
				 "Turbo Magnet", "With this upgrade, no coin will be able to", "resist your animal magnetism! Watch", "those Mega Points add up!",
				  true, p1);
		 p3 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.magnet.super", 2000, "store-power-magnet-super.png", 
				 "upgradepath-magnet-03.png",
				 "Super Magnet", "Become the center of attention with a pull", "so strong even enemies can't avoid it!", "Get points as well as coins!",
				  true, p2);
		 p4 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.magnet.mega", 3000, "store-power-magnet-mega.png", 
				 "upgradepath-magnet-04.png",
				 "Mega Magnet", "Become a black hole, pulling in everything", "around you with a huge vortex that turns", "all coins into x2 coins!",
				  true, p3);
		
		addProduct(p1);
		addProduct(p2);
		addProduct(p3);
		addProduct(p4);
	
		p1 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.umbrella", 500, "store-power-umbrella-regular.png", 
				 "upgradepath-umbrella-01.png",
				 "Action Umbrella", "blank", "blank", "blank", false, null);
		 p2 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.umbrella.turbo", 1000, "store-power-umbrella-turbo.png", 
				 "upgradepath-umbrella-02.png",
				 "Turbo Action Umbrella", "It's raining coins! Catch the falling blue", "coins and pull 3 coins out of each coin", "below with your Turbo coin beam!",
				  true, p1);
		 p3 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.umbrella.super", 2000, "store-power-umbrella-super.png", 
				 "upgradepath-umbrella-03.png",
				 "Super Action Umbrella", "You'll be singing in the rain! Beam up", "5 coins from every coin you hover", "over like a soggy, coin-hungry UFO!",
				  true, p2);
		 p4 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.umbrella.mega", 3000, "store-power-umbrella-mega.png", 
				 "upgradepath-umbrella-04.png",
				 "Mega Action Umbrella", "It's a coin storm! Soak up coins from", "all directions as you pull in 7 coins", "for every coin caught in your Mega Beam!",
				  true, p3);
		
		addProduct(p1);
		addProduct(p2);
		addProduct(p3);
		addProduct(p4);
		  
		p1 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.balloon", 500, "store-powerballoon-regular.png", 
				 "upgradepath-balloon-01.png",
				 "Balloon", "blank", "blank", "blank", false, null);
		p2 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.balloon.turbo", 1000, "store-powerballoon-turbo.png", 
				 "upgradepath-balloon-02.png",
				 "Turbo Balloon", "Every planet needs a moon! This upgrade", "adds an orbiting sidekick! Tap to", "grow or keep tapping to boost!",
				  true, p1);
		p3 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.balloon.super", 2000, "store-powerballoon-super.png", 
				 "upgradepath-balloon-03.png",
				 "Super Balloon", "Become an aerial armada sailing through", "thesky! Start with 2 sidekicks, and ", "they'll be joined by 2 more!",
				  true, p2);
		p4 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.balloon.mega", 3000, "store-powerballoon-mega.png", 
				 "upgradepath-balloon-04.png",
				 "Mega Balloon", "Turn into a fierce flying fortress and", "buildyour fleet up to 6 sidekicks! You'll ", "be a coin-collecting aircraft carrier!",
				  true, p3);	
		
		addProduct(p1);
		addProduct(p2);
		addProduct(p3);
		addProduct(p4);
		
		p1 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.jumpboots", 500, "store-power-jumpboots-regular.png", 
				 "upgradepath-jumpboots-01.png",
				 "Jump Boots", "blank", "blank", "blank", false, null);
		p2 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.jumpboots.turbo", 1000, "store-power-jumpboots-turbo.png", 
				 "upgradepath-jumpboots-02.png",
				 "Turbo Jump Boots", "Get a dose of jet power! String", "coin combos together to create", "huge shockwave boosts!",
				  true, p1);
		p3 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.jumpboots.super", 2000, "store-power-jumpboots-super.png", 
				 "upgradepath-jumpboots-03.png",
				 "Super Jump Boots", "Boom! This Super upgrade makes each", "boost feel like you're getting shot", "out of a cannon! Hang on!",
				  true, p2);
		p4 = PowerupProduct.productWithID("com.sylerel.megajump.powerup.jumpboots.mega", 3000, "store-power-jumpboots-mega.png", 
				 "upgradepath-jumpboots-04.png",
				 "Mega Jump Boots", "It's going to be a fiery ride! Create", "sonic booms until you become a", "fireball, rocketing across the sky!",
				  true, p3);	
		
		addProduct(p1);
		addProduct(p2);
		addProduct(p3);
		addProduct(p4);
	}
	
	/**
	 * Adds wallpaper products one at a time through the reused variable wp. Each call passes an
	 * ID, the amount 100, two image file names, a title, two fixed text lines and null.
	 */
	private void addWallpapers()
	{
		// The same argument layout repeats for every wallpaper below. Only the ID, the two image
		// names and the title change.
		WallpaperProduct wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.wallpaper01", 100, 
				  "MegaJump-Wallpaper-Foxworthy01thm.jpg",   "Foxworthy #1", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Foxworthy01.jpg" );
		addProduct(wp);
		
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.wallpaper02", 100, 
				  "MegaJump-Wallpaper-Redford01thm.jpg",   "Redford #1", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Redford01.jpg" );
		addProduct(wp);
		
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.wallpaper03", 100, 
				  "MegaJump-Wallpaper-Redford02thm.jpg",   "Redford #2", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Redford02.jpg" );
		addProduct(wp);
		
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.wallpaper04", 100, 
				  "MegaJump-Wallpaper-Rosie01thm.jpg",   "Rosie #1", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Rosie01.jpg" );
		addProduct(wp);
		
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.wallpaper05", 100, 
				  "MegaJump-Wallpaper-Rosie02thm.jpg",   "Rosie #2", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Rosie02.jpg" );
		addProduct(wp);
		
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.wallpaper06", 100, 
				  "MegaJump-Wallpaper-Rocky01thm.jpg",   "Rocky #1", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Rocky01.jpg" );
		addProduct(wp);
		
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.wallpaper07", 100, 
				  "MegaJump-Wallpaper-Buster01thm.jpg",   "Buster #1", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Buster01.jpg" );
		addProduct(wp);
		
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.wallpaper08", 100, 
				  "MegaJump-Wallpaper-Bluto01thm.jpg",   "Bluto #1", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Bluto01.jpg" );
		addProduct(wp);
		
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.wallpaper09", 100, 
				  "MegaJump-Wallpaper-Bradley01thm.jpg",   "Bradley #1", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Bradley01.jpg" );
		addProduct(wp);
		
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.wallpaper10", 100, 
				  "MegaJump-Wallpaper-PonPon01thm.jpg",   "Pon Pon #1", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-PonPon01.jpg" );
		addProduct(wp);
		
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.wallpaper11", 100, 
				  "MegaJump-Wallpaper-Title02thm.jpg",   "Mega Jump - Forest", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Title-02.jpg" );
		addProduct(wp);
		

		// The IDs are not consecutive, so nothing may rely on them counting up without gaps.
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.wallpaper14", 100, 
				  "MegaJump-Wallpaper-Title06thm.jpg",   "Mega Jump - Look Closely", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Title-06.jpg" );
		addProduct(wp);
		
		
		// From here on the IDs use a short name with a number instead of the numbered sequence
		// above.
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.koko01", 100, 
				  "MegaJump-Wallpaper-Koko01thm.jpg",   "Koko #1", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Koko01.jpg" );
		addProduct(wp);
		
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.chippy01", 100, 
				  "MegaJump-Wallpaper-Chippy01thm.jpg",   "Chippy #1", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Chippy01.jpg" );
		addProduct(wp);
		
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.ridley01", 100, 
				  "MegaJump-Wallpaper-Ridley01thm.jpg",   "Ridley #1", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Ridley01.jpg" );
		addProduct(wp);
		
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.title01", 100, 
				  "MegaJump-Wallpaper-Title01thm.jpg",   "Mega Jump - Thunder Clouds", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Title01.jpg" );
		addProduct(wp);
		
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.title03", 100, 
				  "MegaJump-Wallpaper-Title03thm.jpg",   "Mega Jump - Galactic Core", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Title03.jpg" );
		addProduct(wp);
		
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.title04", 100, 
				  "MegaJump-Wallpaper-Title04thm.jpg",   "Mega Jump - Edge of Space", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Title04.jpg" );
		addProduct(wp);
		
		wp = WallpaperProduct.productWithID("com.sylerel.megajump.wp.title05", 100, 
				  "MegaJump-Wallpaper-Title05thm.jpg",   "Mega Jump - Silvery Moon", 
				   "Save this wallpaper to your photos", "and share it with your friends!",
				  null, "MegaJump-Wallpaper-Title05.jpg" );
		addProduct(wp);
	}

	private void addWorlds()
	{
		
	}
	
	public void LoadAssets()
	{
	}
}
