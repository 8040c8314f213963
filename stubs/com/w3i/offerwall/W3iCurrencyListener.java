// Stand-in for the W3i SDK currency callback (com.w3i.offerwall.W3iCurrencyListener).
// The stand-in's one callback: onCurrencyRedeemed(amount) is called by W3iPublisher.redeemCurrency
// with the amount of currency due, and only when some is due (amount > 0).
package com.w3i.offerwall;

public interface W3iCurrencyListener
{
	public void onCurrencyRedeemed(int amount);
}
