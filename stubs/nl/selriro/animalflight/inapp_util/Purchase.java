// Stand-in for the game's in-app billing helper's Purchase. Only the store makes purchases, so
// none is ever made here.
package nl.selriro.animalflight.inapp_util;

public class Purchase {

	private final String sku;
	private final String developerPayload;

	Purchase(String sku, String developerPayload)
	{
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku()
	{
		return sku;
	}

	public String getDeveloperPayload()
	{
		return developerPayload;
	}
}
