/*
 * Three rocket kinds, distinguished only by constant and ordinal.
 */
package nl.selriro.animalflight.EMenuItem;

public enum  ERocketType {
	ERocket,
	EEnemyRocket,
	EEnemyRPG
	};
