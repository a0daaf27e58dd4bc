/*
 * Read-only level and points: level is a primitive int, so it reads 0 when unset, while the three
 * scores are boxed Doubles that read null.
 */
package com.cydetia.mobile.esn.model.personInfo;

/**
 * A member's level and points (funds, activities joined, growth), as kept for the Alashan card.
 */
public class MMemberIntegral {

	private int level;
	private Double fundsScore;
	private Double joinActivityScore;
	private Double growScore;

	public int getLevel() {
		return level;
	}

	public Double getFundsScore() {
		return fundsScore;
	}

	public Double getJoinActivityScore() {
		return joinActivityScore;
	}

	public Double getGrowScore() {
		return growScore;
	}
}
