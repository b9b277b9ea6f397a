/*
 * Achievement medal tiers with codes 0 to 3, from none to gold. fromValue scans values() and
 * returns null for unknown codes.
 */
package nl.selriro.animalflight.EMenuItem;

public enum EAchievementColor {
	ENone(0),
	EBronze(1),
	ESilver(2),
	EGold(3);
	
	private int value;
	private EAchievementColor(int value) {	// constructor
		this.value = value;
	}
	public static EAchievementColor fromValue(int value) {
	   for (EAchievementColor my : EAchievementColor.values()) {
	       if (my.value == value) {
	           return my;
	       }
	   }
	   return null;
	}
	public int value() {
	    return value;
	}	
};
