/*
 * Bonus kinds with integer codes 0 to 5. fromValue maps a code back to its constant and returns
 * null for any other code.
 */
package nl.selriro.animalflight.Bonus;

public enum EBonusType {
	EBonusParachute(0),
	EBonusJetPack(1),
	EBonusGlider(2),
	EBonusRocket(3),
	EBonusHealth(4),
	EBonusNone(5);
	private int value;
	private EBonusType(int value) {	// constructor
		this.value = value;
	}
	public static EBonusType fromValue(int value) {
	   for (EBonusType my : EBonusType.values()) {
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
