/*
 * Temporary text kinds covering values, praise, warnings and achievement messages. They carry no
 * explicit codes, only ordinals.
 */
package nl.selriro.animalflight.EMenuItem;

public enum  ETempTextType {
	EValue,
	EBonus,
	EWellDone,
	EOuch,
	EGoingUp,
	EGoingDn,
	EDogFight,
	EAchiefFinisher,
	EAchiefKilling,
	EAchiefSquadron,
	EAchiefUntouchable,
	EAchiefKamikaze,
	EAchiefVictory,
	EAchiefStreak,
	EAchiefTankBuster,
	EAchiefPurist,
	EGeneral1,
	EGoodJob,
	EBloodSpatters,
	EDodgeBullets
	};
