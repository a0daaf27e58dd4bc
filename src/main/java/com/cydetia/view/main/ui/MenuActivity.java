/*
 * Shows a three-option menu and returns the chosen option to the activity that opened it as the
 * result code OPTION_1, OPTION_2 or OPTION_3, then closes with the hold_with_duration animation.
 * Tapping outside the menu, or pressing back or menu, closes it without setting a result, so the
 * caller receives Activity.RESULT_CANCELED. The first option is hidden when the configuration does
 * not allow community switching.
 */
package com.cydetia.view.main.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.yixincaifu.R;

public class MenuActivity extends CydetiaBaseActivity implements AdapterView.OnItemClickListener
{
	private LinearLayout			option_1;
	private LinearLayout			option_2;
	private LinearLayout			option_3;
	
	private TextView mTvSwitchCommunity;

	/**
	 * These values are passed to setResult and reach the caller as the resultCode.
	 */
	public final static int			OPTION_1			= 1;
	public final static int			OPTION_2			= 2;
	public final static int			OPTION_3			= 3;
	/**
	 * Zero is the same value as Activity.RESULT_CANCELED, which the caller gets whenever the menu
	 * closes without a choice.
	 */
	public final static Integer	CANCEL_VALUE	= 0;

	private RelativeLayout			outside;

	@Override
	protected void loadLayout()
	{
		setContentView(R.layout.view_menu);
		setCanLog(false);
		setSwipeBackEnable(false);
	}

	@Override
	protected void findView()
	{
		outside = (RelativeLayout) findViewById(R.id.outside);
		option_1 = (LinearLayout) findViewById(R.id.option_1);
		
		// 按配置隐藏切换小区按钮
		if (!Configuration.isCanShowSwitchCommunity(mContext))
		{
			// GONE removes the row from layout entirely, so the remaining options close up and the
			// hidden row cannot be tapped even though it still gets a listener.
			option_1.setVisibility(View.GONE);	
		}
		option_2 = (LinearLayout) findViewById(R.id.option_2);
		option_3 = (LinearLayout) findViewById(R.id.option_3);
		
		mTvSwitchCommunity = (TextView) findViewById(R.id.menu_community_switch);
		mTvSwitchCommunity.setText(ResourceUtils.getString(R.string.btn_community_switch));
	}

	@Override
	protected void setListener()
	{
		// The activity itself is the listener, and onClickEvent tells the options apart by view
		// ID.
		option_1.setOnClickListener(this);
		option_2.setOnClickListener(this);
		option_3.setOnClickListener(this);

		// 点击layout外发消失
		outside.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// No setResult is called here, so a tap outside counts as a cancel for the caller.
				finish();
				// This call must come right after finish() so that it replaces the default closing
				// animation.
				overridePendingTransition(R.anim.hold_with_duration,
					R.anim.hold_with_duration);
			}
		});

	}

	@Override
	protected void processLogic()
	{

	}

	@Override
	protected void onClickEvent(View v)
	{
		switch (v.getId())
		{
			case R.id.option_1:
				// setResult must run before finish(), or the caller would not receive the chosen
				// code.
				setResult(OPTION_1);
				finish();
				overridePendingTransition(R.anim.hold_with_duration,
						R.anim.hold_with_duration);
				break;
			case R.id.option_2:
				setResult(OPTION_2);
				finish();
				overridePendingTransition(R.anim.hold_with_duration,
						R.anim.hold_with_duration);
				break;
			case R.id.option_3:
				setResult(OPTION_3);
				finish();
				overridePendingTransition(R.anim.hold_with_duration,
						R.anim.hold_with_duration);
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		switch (keyCode)
		{
		// Back and menu both dismiss the menu as a cancel. Returning true consumes the key, so the
		// default back handling does not run a second time.
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			MenuActivity.this.finish();
			overridePendingTransition(R.anim.hold_with_duration,
					R.anim.hold_with_duration);
			result = true;
			break;
		default:

			// All other keys keep their normal behaviour.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{

	}

	@Override
	public String getPageID()
	{
		return null;
	}

}
