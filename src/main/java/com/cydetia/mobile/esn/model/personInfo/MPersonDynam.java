/*
 * Read-only figures: level is text while feeds and filledCol are boxed Integers and score and
 * nextScore boxed Doubles, so arithmetic or comparison on any of them unboxes and throws
 * NullPointerException when it is null.
 */
package com.cydetia.mobile.esn.model.personInfo;

/**
 * A person's activity figures: feed count, level and points, and whether the information form
 * is filled in (0 = not yet).
 */
public class MPersonDynam {

	private Integer feeds;
	private String level;
	private Double score;
	// points needed for the next level
	private Double nextScore;
	private Integer filledCol;

	public Integer getFeeds() {
		return feeds;
	}

	public String getLevel() {
		return level;
	}

	public Double getScore() {
		return score;
	}

	public Double getNextScore() {
		return nextScore;
	}

	public Integer getFilledCol() {
		return filledCol;
	}
}
