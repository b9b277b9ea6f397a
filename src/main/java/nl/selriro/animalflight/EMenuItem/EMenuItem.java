/*
 * Main menu entries, identified only by their ordinal order.
 */
package nl.selriro.animalflight.EMenuItem;

public enum  EMenuItem {
	ENewGame,
	EHighScores,
	EAchievements,
	EOptions,
	EHelp,
	ECredits
	};
