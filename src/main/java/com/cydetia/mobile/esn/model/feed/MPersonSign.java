/*
 * Read-only sign-in result: no field has a setter, so this class never assigns them, and the boxed
 * counts read null when absent.
 */
package com.cydetia.mobile.esn.model.feed;

/**
 * Result of a daily sign-in: days signed in a row, today's rank and the sign-in date
 * (yyyy-MM-dd).
 */
public class MPersonSign {

	private Integer continueDay;
	private Integer ranking;
	private String retroTime;

	public Integer getContinueDay() {
		return continueDay;
	}

	public Integer getRanking() {
		return ranking;
	}

	public String getRetroTime() {
		return retroTime;
	}
}
