/*
 * Enumerates a no-selection value and three purchase store items.
 */
package nl.selriro.animalflight;

public enum EStoreItem {
	ENone,
	EBUY3000,
	EBUY7000,
	EBUY12000
	
}
