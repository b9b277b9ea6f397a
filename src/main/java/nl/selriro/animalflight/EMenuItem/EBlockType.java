/*
 * Block variants with codes 0 to 4. value() gives a constant's code, and fromValue returns null
 * when no constant matches.
 */
package nl.selriro.animalflight.EMenuItem;

public enum EBlockType {
	EBlockSmall(0),
	EBlockBig(1),
	EBlockBigger(2),
	EBlockSmallUp(3),
	EBlockSmallDn(4);
	private int value;
	private EBlockType(int value) {	// constructor
		this.value = value;
	}
	public static EBlockType fromValue(int value) {
	   for (EBlockType my : EBlockType.values()) {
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
