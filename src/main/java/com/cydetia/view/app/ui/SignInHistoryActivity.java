/*
 * Shows a sign-in history as a swipeable month calendar and explains the sign-in points rule.
 * loadLayout prepares the service, the two caches and the tag name from the intent. findView
 * builds a 1000-page pager opened at page 500 and fills the rule text from the stored sign
 * configuration through getScore. processLogic loads page 500's month, and the page listener loads
 * each newly selected month through SignInService. The adapter and the listener share a
 * soft-reference fragment map keyed by position, and fetched lists sit in a soft-reference map
 * keyed by the "yyyy-MM" month, so both can be cleared under memory pressure and then rebuilt or
 * fetched again.
 */
package com.cydetia.view.app.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.community.MCommunityComplate;
import com.cydetia.mobile.esn.model.feed.mood.MPersonMood;
import com.cydetia.view.app.service.SignInService;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.DateUtil;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.yixincaifu.R;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignInHistoryActivity extends BaseTopActivity {
	public static final String TAG = SignInHistoryActivity.class.getSimpleName();

	/**
	 * Read once in loadLayout and sent with every history request.
	 */
	private String mCommunityID;

	/**
	 * 签到Service
	 */
	private SignInService signInService;

	private ViewPager viewPager;
	private TextView signInfo;
	private TextView tvMonth;
	private LinearLayout llSignRule;
	/**
	 * Comes from the "tagName" intent extra; when it is empty, no history is requested, neither
	 * for the first page nor on swiping.
	 */
	private String tagName;
	private String showMonth;
	private ScreenSlidePagerAdapter screenSlidePagerAdapter;
	/**
	 * Written only by the adapter's getItem and read back by it, so the activity gets the same
	 * fragment the pager shows; soft references let the system drop unused pages.
	 */
	private Map<Integer, SoftReference<CalendarFragment>> fragments;
	/**
	 * Keyed by the same "yyyy-MM" string passed to the fragment, so swiping back to a month reuses
	 * its list until the soft reference is cleared.
	 */
	private Map<String, SoftReference<List<MPersonMood>>> signMonthCache;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_signin_history);
		signInService = ServiceFactory.getSignInService(mContext);

		fragments = new HashMap<Integer, SoftReference<CalendarFragment>>();
		signMonthCache = new HashMap<String, SoftReference<List<MPersonMood>>>();

		mCommunityID = DJCacheUtil.readCommunityID();

		tagName = getIntent().getStringExtra("tagName");
	}

	@Override
	protected void findView() {
		topbarView.setTitle(R.string.title_signin_history);
		topbarView.setLeftImage(R.drawable.button_close);
		viewPager = (ViewPager) findViewById(com.fenratia.zhumu.R.id.viewpager);
		signInfo = (TextView) findViewById(R.id.sign_info);
		screenSlidePagerAdapter = new ScreenSlidePagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(screenSlidePagerAdapter);
		// Starting near the middle of 1000 pages lets the user swipe about 500 pages either way;
		// page 500 is also the page processLogic loads.
		viewPager.setCurrentItem(500);
		tvMonth = (TextView) findViewById(R.id.tv_month);
		showMonth = DateUtil.getCurrentDate("yyyy-MM");
		llSignRule = (LinearLayout) findViewById(R.id.ll_sign_rule);
		// Hidden by default in the dev configuration, where a later server reply may turn it back
		// on; always shown otherwise.
		if (Configuration.isDangJianDev(mContext)) {
			llSignRule.setVisibility(View.GONE);
		} else {
			llSignRule.setVisibility(View.VISIBLE);
		}
		tvMonth.setText(showMonth);

		MCommunityComplate config = ConfigManager.readConfig(mContext);
		// Without the config or either of its sign and community parts, signInfo keeps whatever
		// text the layout gives it.
		if (config != null && config.getSign() != null
				&& config.getCommunity() != null) {
			BigDecimal firstScore = BigDecimal.ZERO;
			BigDecimal seriesScore = BigDecimal.ZERO;
			BigDecimal seriesDay = BigDecimal.ZERO;

			BigDecimal[] pointInfo;
			// The New getters already return BigDecimal, and their results keep one decimal; the
			// other branch wraps the plain values and rounds to whole points.
			if (Configuration.isDangJianDev(mContext)) {
				firstScore = config.getSign().getSignBasicScoreNew();
				seriesScore = config.getSign().getSignIncreaseScoreNew();
				seriesDay = BigDecimal.valueOf(config.getSign()
						.getSignContinueDay());
				pointInfo = getScore(firstScore, seriesScore, seriesDay, true);
			} else {
				firstScore = BigDecimal.valueOf(config.getSign()
						.getSignBasicScore());
				seriesScore = BigDecimal.valueOf(config.getSign()
						.getSignIncreaseScore());
				seriesDay = BigDecimal.valueOf(config.getSign()
						.getSignContinueDay());
				pointInfo = getScore(firstScore, seriesScore, seriesDay, false);
			}

			// The format string takes the eight array entries in index order; any entry left null
			// by getScore is formatted as null.
			signInfo.setText(String.format(getResources().getString(
					R.string.signin_history_show), pointInfo[0],
					pointInfo[1], pointInfo[2],
					pointInfo[3], pointInfo[4], pointInfo[5], pointInfo[6],
					pointInfo[7]));
		}
	}

	/**
	 * 得到积分数组 0:firstScore 1:firstScore+seriesScore 2:
	 * firstScore+2*seriesScore 3:seriesDay 4:(seriesDay-1)*seriesScore+
	 * firstScore 5:seriesDay+1 6:seriesDay+2 7:连续seriesDay后每天积分为
	 * (seriesDay-1)*seriesScore+ FirstScore
	 * 
	 * @param firstScore
	 *            初次签到积分
	 * @param seriesScore
	 *            增长积分
	 * @param seriesDay
	 *            连续签到天数
	 * @param isDangjian
	 *            为true时保留一位小数,否则取整
	 * @return 积分数组
	 */
	private static BigDecimal[] getScore(BigDecimal firstScore,
			BigDecimal seriesScore, BigDecimal seriesDay, Boolean isDangjian) {
		// Indexes 4 and 7 use the same formula. Example with one decimal: first 1, increase 0.5,
		// days 5 gives 1, 1.5, 2.0, 5, 3.0, 6, 7, 3.0.
		BigDecimal[] pointInfo = new BigDecimal[8];
		try {
			if(isDangjian) {
				pointInfo[0] = firstScore;
				// Sums are computed in float and then rounded by String.format, so float error
				// stays below the shown digits.
				pointInfo[1] = new BigDecimal(String.format("%.1f",
						(firstScore.floatValue()) + (seriesScore.floatValue())));
				pointInfo[2] = new BigDecimal(String.format("%.1f",
						(firstScore.floatValue()) + 2 * (seriesScore.floatValue())));
				pointInfo[3] = seriesDay;
				pointInfo[4] = new BigDecimal(String.format(
						"%.1f",
						(firstScore.floatValue()) + ((seriesScore.floatValue()) * (seriesDay.intValue() - 1))));
				// Indexes 5 and 6 are day counts, not scores: the day after the streak length and
				// the one after that.
				pointInfo[5] = new BigDecimal(String.format("%d",
						(seriesDay.intValue()) + 1));
				pointInfo[6] = new BigDecimal(String.format("%d",
						(seriesDay.intValue()) + 2));
				pointInfo[7] = new BigDecimal(String.format(
						"%.1f",
						(firstScore.floatValue()) + ((seriesScore.floatValue()) * (seriesDay.intValue() - 1))));
			}else {
				// Whole-point example: first 2, increase 1, days 7 gives 2, 3, 4, 7, 8, 8, 9, 8;
				// "%.0f" rounds halves up, so 2.5 becomes 3.
				pointInfo[0] = firstScore;
				pointInfo[1] = new BigDecimal(String.format("%.0f",
						(firstScore.floatValue()) + (seriesScore.floatValue())));
				pointInfo[2] = new BigDecimal(String.format("%.0f",
						(firstScore.floatValue()) + 2 * (seriesScore.floatValue())));
				pointInfo[3] = seriesDay;
				pointInfo[4] = new BigDecimal(String.format(
						"%.0f",
						(firstScore.floatValue()) + ((seriesScore.floatValue()) * (seriesDay.intValue() - 1))));
				pointInfo[5] = new BigDecimal(String.format("%d",
						(seriesDay.intValue()) + 1));
				pointInfo[6] = new BigDecimal(String.format("%d",
						(seriesDay.intValue()) + 2));
				pointInfo[7] = new BigDecimal(String.format(
						"%.0f",
						(firstScore.floatValue()) + ((seriesScore.floatValue()) * (seriesDay.intValue() - 1))));
			}
		} catch (Exception e) {
			// The error is only logged; entries after the failing one stay null and the array is
			// still returned.
			Log.e(TAG, "转换积分数组失败" + e.getMessage());
		}
		return pointInfo;
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// This goes through the adapter's own cache, so it returns the fragment already
				// shown for this position while its soft reference is still alive. Otherwise it
				// finds the shown page in the fragment manager.
				CalendarFragment currentFragment = (CalendarFragment) screenSlidePagerAdapter
						.getItem(position);
				// Each position maps to its own month; Calendar.MONTH counts from 0, hence the
				// added 1.
				Calendar calendar = Utils.getSelectCalendar(position);
				showMonth = calendar.get(Calendar.YEAR) + "-"
						+ Utils.LeftPad_Tow_Zero(calendar.get(Calendar.MONTH) + 1);
				tvMonth.setText(showMonth);
				final String selectMonth = DateUtil.getDateFormat(
						calendar.getTime(), "yyyy-MM");
				currentFragment.setMonth(selectMonth);
				if (!StringUtil.isEmpty(tagName)) {
					// On a cache hit no request is sent, so the rule visibility is not refreshed
					// for this month.
					if (signMonthCache.get(selectMonth) != null
							&& signMonthCache.get(selectMonth).get() != null) {
						// 设置签到数据
						currentFragment.setSignInMood(signMonthCache.get(
								selectMonth).get());
					} else {
						// The reply goes to the fragment captured here, so a late reply still
						// fills the page of selectMonth even if the user has swiped on.
						signInService.getSignInHistory(tagName, mCommunityID,
								selectMonth,
								new DefaultDataCallbackHandler<Void, Void, MPageObject<MPersonMood>>(
										BaseActivity.errorHandler) {
									@Override
									public void onSuccess(final MPageObject<MPersonMood> result) {
										if (null != result) {
											List<MPersonMood> mPersonMoodList = result
													.getContent();
											if (mPersonMoodList != null) {
												// Only a non-null content list is cached; an empty
												// list is cached too, so that month is not requested
												// again.
												signMonthCache.put(
														selectMonth,
														new SoftReference<List<MPersonMood>>(
																mPersonMoodList));
												// 设置签到数据
												currentFragment
														.setSignInMood(mPersonMoodList);
											}
											
											// 是否显示积分规则
											if(Configuration.isDangJianDev(mContext)) {
												// Only the dev configuration reads the reply's
												// config, which must be a JSON string; without a
												// "visible" key the current visibility stays as it
												// is.
												if(result.getConfig() != null) {
													String jsonStr = (String)result.getConfig();
													if(StringUtil.isNotEmpty(jsonStr)) {
														Map<String, Object> map = JSONUtil.parseJSON(jsonStr, Map.class);
														if(map != null && !map.isEmpty()) {
															if(map.containsKey("visible")) {
																boolean visible = (Boolean) map.get("visible");
																if(visible) {
																	llSignRule.setVisibility(View.VISIBLE);
																}else {
																	llSignRule.setVisibility(View.GONE);
																}
															}
														}
													}
												}
											}
										}
										// The base handler runs for every reply, null included,
										// after the page is updated.
										super.onSuccess(result);
									}
								});
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void processLogic() {
		if (!StringUtil.isEmpty(tagName)) {
			// The first page is loaded here and not through the page listener, and the month cache
			// is not checked.
			loadSignDate(500);
		}
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the soft references so no fragment is held through the map once the activity is
		// gone.
		if (fragments != null) {
			fragments.clear();
		}
		super.onDestroy();
	}

	/**
	 * 加载数据
	 * 
	 * @param position
	 */
	private void loadSignDate(int position) {
		// The position argument is unused; page 500 is always loaded.
		CalendarFragment currentFragment = (CalendarFragment) screenSlidePagerAdapter
				.getItem(500);
		Calendar calendar = Utils.getSelectCalendar(500);
		final String selectMonth = DateUtil.getDateFormat(calendar.getTime(),
				"yyyy-MM");
		currentFragment.setMonth(selectMonth);
		// The rule-visibility handling copies the page listener's callback, so a change must be
		// made in both places.
		signInService.getSignInHistory(tagName, mCommunityID,
				selectMonth,
				new DefaultDataCallbackHandler<Void, Void, MPageObject<MPersonMood>>(
						errorHandler) {
					@Override
					public void onSuccess(final MPageObject<MPersonMood> result) {
						if (null != result) {
							List<MPersonMood> mPersonMoodList = result
									.getContent();
							if (mPersonMoodList != null) {
								signMonthCache.put(selectMonth,
										new SoftReference<List<MPersonMood>>(
												mPersonMoodList));
								// 设置签到数据
								currentFragment.setSignInMood(mPersonMoodList);
								
							}
							
							// 是否显示积分规则
							if(Configuration.isDangJianDev(mContext)) {
								if(result.getConfig() != null) {
									String jsonStr = (String)result.getConfig();
									if(StringUtil.isNotEmpty(jsonStr)) {
										Map<String, Object> map = JSONUtil.parseJSON(jsonStr, Map.class);
										if(map != null && !map.isEmpty()) {
											if(map.containsKey("visible")) {
												boolean visible = (Boolean) map.get("visible");
												if(visible) {
													llSignRule.setVisibility(View.VISIBLE);
												}else {
													llSignRule.setVisibility(View.GONE);
												}
											}
										}
									}
								}
							}
						}
						super.onSuccess(result);
					}
				});
	}

	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// Checks the soft-reference map first, then the fragment manager, and only then
			// creates a new fragment, so one position does not get two fragments.
			if (fragments.get(position) != null
					&& fragments.get(position).get() != null) {
				fragment = fragments.get(position).get();
			} else {
				CalendarFragment calendarFragment = null;
				// After a restart the fragment manager already holds the page that the pager restores.
				for (Fragment restored : getSupportFragmentManager().getFragments()) {
					// If several restored fragments share the position, the last one found in the
					// loop is used.
					if (restored instanceof CalendarFragment
							&& restored.getArguments().getInt(CalendarFragment.ARG_POSITION) == position) {
						calendarFragment = (CalendarFragment) restored;
					}
				}
				if (calendarFragment == null) {
					calendarFragment = CalendarFragment.create(position);
				}
				// Cached whether restored or new, so the page listener and loadSignDate reach this
				// same instance.
				fragments.put(position, new SoftReference<CalendarFragment>(
						calendarFragment));
				fragment = calendarFragment;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// A fixed page count; months exist only for positions 0 to 999.
			return 1000;
		}
	}

	@Override
	public String getPageID() {
		// Fixed identifier this activity reports to its base class.
		return "SignHis";
	}

	@Override
	public String getTagName() {
		return tagName;
	}
}
