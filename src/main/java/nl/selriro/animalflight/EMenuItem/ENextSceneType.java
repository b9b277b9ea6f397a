/*
 * Scene kinds to switch to, with ordinal order only.
 */
package nl.selriro.animalflight.EMenuItem;

public enum ENextSceneType {
	EDefault,
	EMenuScene,
	EAchievementsScene,
	EHighScoresScene,
	EGameScene,
	ELevelInfoScene,
	EChooseLevel,
	EChoosePlaneScene,
	EPlaneConfig,
	};
