package com.miromex.store.pages.singleproduct;

/**
 * Answer of the Mega Points purchase dialog (GetActivity.ConfirmStorePurchase). onYes also runs
 * without a dialog when the balance is short, so the page can offer more Mega Points.
 */
public interface ConfirmPurchaseCallback
{
	public abstract void onYes(int nID);
	public abstract void onNo();
}
