// Stand-in for the game's in-app billing helper's Inventory. The store is never reached, so it
// holds no store details and no purchases.
package nl.selriro.animalflight.inapp_util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku)
	{
		return skuMap.get(sku);
	}

	public Purchase getPurchase(String sku)
	{
		return purchaseMap.get(sku);
	}
}
