/*
 * Animal plane types with codes 0 to 7. fromValue scans every constant for the matching code and
 * otherwise returns null.
 */
package nl.selriro.animalflight.EMenuItem;

public enum EPlaneType {
	ESabbi(0),
	EPinguin(1),
	EZebra(2),
	ECat(3),
	EPanda(4),
	ERat(5),
	ETiger(6),
	ERhino(7);
	private int value;
	private EPlaneType(int value) {	// constructor
		this.value = value;
	}
	public static EPlaneType fromValue(int value) {
	   for (EPlaneType my : EPlaneType.values()) {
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
