// Stand-in for the game's in-app billing helper's SkuDetails: a product's price from the store.
package nl.selriro.animalflight.inapp_util;

public class SkuDetails {

	private final String price;

	SkuDetails(String price)
	{
		this.price = price;
	}

	public String getPrice()
	{
		return price;
	}
}
