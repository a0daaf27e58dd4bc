/*
 * Level-up data built through setters; all numbers are primitive ints, so unset values read 0
 * rather than null. Level can be set but not read back here, while the level name, ranking and
 * missing score have getters.
 */
package com.cydetia.mobile.esn.model.personInfo;

/**
 * A person's level-up, as the upgrade notification carries it: the new level and its name, the
 * ranking in the community and the score still missing to the next level.
 */
public class MPersonUpgrade {

	private int level;
	private String levelNickName;
	private int ranking;
	private int diffScore;

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLevelNickName() {
		return levelNickName;
	}

	public void setLevelNickName(String levelNickName) {
		this.levelNickName = levelNickName;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public int getDiffScore() {
		return diffScore;
	}

	public void setDiffScore(int diffScore) {
		this.diffScore = diffScore;
	}
}
