/*
 * Read-only container of three parts with getters only; any part may be null. Config and Sign are
 * static nested classes, so they hold no reference to an outer instance and can be created on
 * their own.
 */
package com.cydetia.mobile.esn.model.community;

import java.math.BigDecimal;

/**
 * Full community configuration kept by ConfigManager: the community, its switches and member
 * count (config) and the sign-in points rules (sign).
 */
public class MCommunityComplate {

	private MCommunity community;
	private Config config;
	private Sign sign;

	public MCommunity getCommunity() {
		return community;
	}

	public Config getConfig() {
		return config;
	}

	public Sign getSign() {
		return sign;
	}

	/** Community switches and size. */
	public static class Config {

		// 1 when the feed/plaza switch is shown
		private Integer plaza;
		// 0 when members may not upload files
		private Integer hasSpace;
		private Integer totalPerson;

		public Integer getPlaza() {
			return plaza;
		}

		public Integer getHasSpace() {
			return hasSpace;
		}

		public Integer getTotalPerson() {
			return totalPerson;
		}
	}

	/** Sign-in points: first-day score, daily increase and the streak length it grows over. */
	public static class Sign {

		/**
		 * Each score is kept twice, once as Integer and once as BigDecimal. These are separate
		 * fields and nothing here keeps them equal.
		 */
		private Integer signBasicScore;
		private Integer signIncreaseScore;
		// decimal scores, read by the DangJian build
		private BigDecimal signBasicScoreNew;
		private BigDecimal signIncreaseScoreNew;
		/**
		 * The members are boxed, so an unset value is null. Unbox only after a null check.
		 */
		private Integer signContinueDay;

		public Integer getSignBasicScore() {
			return signBasicScore;
		}

		public Integer getSignIncreaseScore() {
			return signIncreaseScore;
		}

		public BigDecimal getSignBasicScoreNew() {
			return signBasicScoreNew;
		}

		public BigDecimal getSignIncreaseScoreNew() {
			return signIncreaseScoreNew;
		}

		public Integer getSignContinueDay() {
			return signContinueDay;
		}
	}
}
