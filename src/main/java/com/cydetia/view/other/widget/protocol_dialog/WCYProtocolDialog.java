/*
 * Shows a protocol text in a dialog that cannot be cancelled by touching outside it, and only lets
 * the user sign once a read tick is set. Callers set the texts, mode and listener before the first
 * show, because onCreate copies them into the views once and falls back to string resources for a
 * blank title, tick text or button text. Tapping the tick toggles haveReadProtocol and the agree
 * button's look; in force mode the tick only toggles after the ProtocolScrollView reports the text
 * was read to the end. Back presses never dismiss the dialog: they show a tip, and a second press
 * within two seconds exits the app.
 */
package com.cydetia.view.other.widget.protocol_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.yixincaifu.R;

/**
 * 协议对话框基类
 */

public class WCYProtocolDialog extends Dialog implements View.OnClickListener {
	/**
	 * Receives the dialog itself, so the caller decides whether to dismiss it; it is only called
	 * while the tick is set.
	 */
	public interface OnProtocolSigningListener {
		void onAgree(Dialog dialog);
	}

	/**
	 * Free mode lets the tick toggle at any time, while force mode blocks it until the scroll view
	 * reports completion; with any other value, taps on the tick change nothing.
	 */
	public static final int READ_MODE_FREE = 101;// 自由模式
	public static final int READ_MODE_FORCE = 102;// 强制模式
	private OnProtocolSigningListener protocolSigningListener;
	private String protocolContent;
	private String protocolTitle;
	private String protocolReadText;
	private String agreeBtnText;
	private ImageView readStateIv;
	private Button agreeProtocolBtn;
	private TextView protocolContentTv;
	private TextView protocolTitleTv;
	private TextView readStateTv;
	/**
	 * True while the tick is set; agree clicks are ignored while it is false.
	 */
	protected boolean haveReadProtocol;
	/**
	 * Set just before the listener is called; from then on back presses use the plain exit tip
	 * without the refusal prefix.
	 */
	protected  boolean isAgreeProtocol;
	protected boolean canScrollTop;// 降标签设为true则可以点击到顶部
	private ProtocolScrollView scrollView;
	private int readMode = READ_MODE_FREE;// 默认为自由模式
	/**
	 * Time of the last back press that showed a tip, in milliseconds; starting at 0 makes the
	 * first press always show it.
	 */
	private long exitTime;

	public WCYProtocolDialog(@NonNull Context context) {
		super(context);
	}

	public WCYProtocolDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	protected WCYProtocolDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}


	public void setProtocolSigningListener(OnProtocolSigningListener protocolSigningListener) {
		this.protocolSigningListener = protocolSigningListener;
	}

	public void setProtocolContent(String protocolContent) {
		this.protocolContent = protocolContent;
	}

	public void setProtocolTitle(String protocolTitle) {
		this.protocolTitle = protocolTitle;
	}

	public void setProtocolReadText(String protocolReadText) {
		this.protocolReadText = protocolReadText;
	}

	public void setAgreeBtnText(String agreeBtnText) {
		this.agreeBtnText = agreeBtnText;
	}

	public void setCanScrollTop(boolean canScrollTop) {
		this.canScrollTop = canScrollTop;
	}


	/**
	 * The completion listener is only installed at creation, so this must be called before the
	 * first show; onClick reads the value each time.
	 */
	public void setReadMode(int readMode) {
		this.readMode = readMode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocol);
		// The window fills the screen with a transparent decor view whose padding of 32 dp at the
		// sides and 64 dp at top and bottom insets the layout from the edges.
		Window window = getWindow();
		if (window != null) {
			View v = window.getDecorView();
			v.setBackgroundColor(0x00ffffff);
			int leftPadding = PhoneUtil.dip2px(getContext(), 32);
			int verticalPadding = PhoneUtil.dip2px(getContext(), 64);
			v.setPadding(leftPadding, verticalPadding, leftPadding, verticalPadding);

			WindowManager.LayoutParams lp = window.getAttributes();
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.gravity = Gravity.CENTER;
			window.setAttributes(lp);
		}

		// Views must be looked up first, because fillData and setListeners dereference them.
		findViews();

		configure();

		fillData();

		setListeners();
	}


	private void findViews() {
		readStateIv = (ImageView) findViewById(R.id.protocol_read_state_iv);
		agreeProtocolBtn = (Button) findViewById(R.id.protocol_agree);
		protocolContentTv = (TextView) findViewById(R.id.protocol_content);
		protocolTitleTv = (TextView) findViewById(R.id.protocol_title);
		readStateTv = (TextView) findViewById(R.id.protocol_read_state_tv);
		scrollView = (ProtocolScrollView) findViewById(R.id.protocol_sv);
	}


	private void configure() {
		// 点击屏幕外面不得关闭
		setCanceledOnTouchOutside(false);
	}

	private void fillData() {
		// Blank values fall back to resources; the content has no fallback and is shown as given.
		if (StringUtil.isBlank(protocolTitle)) {
			protocolTitle = getStringById(R.string.text_protocol_title_weichongyi);
		}
		if (StringUtil.isBlank(protocolReadText)) {
			protocolReadText = getStringById(R.string.text_protocol_read);
		}
		if (StringUtil.isBlank(agreeBtnText)) {
			agreeBtnText = getStringById(R.string.btn_agree);
		}

		protocolTitleTv.setText(protocolTitle);
		protocolContentTv.setText(protocolContent);// 注意使用正文尽量用Spannable
		readStateTv.setText(protocolReadText);
		agreeProtocolBtn.setText(agreeBtnText);
	}


	private void setListeners() {
		readStateIv.setOnClickListener(this);
		agreeProtocolBtn.setOnClickListener(this);
		protocolTitleTv.setOnClickListener(this);
		scrollView.setOnClickListener(this);

		// In force mode the tick icon is enabled as soon as the scroll view reports completion;
		// the started and reading callbacks do nothing.
		if (readMode == READ_MODE_FORCE) {
			scrollView.setReadingProcessListener(new ProtocolScrollView.OnReadingProcessListener() {
				@Override
				public void onReadStarted() {

				}

				@Override
				public void onReading() {

				}

				@Override
				public void onReadCompleted() {
					if (readMode == READ_MODE_FORCE) {
						readStateIv.setEnabled(true);
					}
				}
			});
		}
	}


	/**
	 * Protected so subclasses can resolve string resources through the dialog's context.
	 */
	protected String getStringById(int id) {
		return getContext().getString(id);
	}

	@Override
	public void onBackPressed() {
		// super is never called, so the back key cannot close the dialog; before agreeing, the tip
		// also says the protocol must be accepted.
		if (!isAgreeProtocol) {
			userRefuseToSignProtocol();
		} else {// 同意后相当于进入首页
			backKeyPressedOnHomePage(getContext().getString(R.string.tips_exit_again));
		}
	}


	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
			case R.id.protocol_read_state_iv:
				if (readMode == READ_MODE_FREE) {
					changeReadState();
				} else if (readMode == READ_MODE_FORCE) {
					// The scroll view is asked at tap time; until reading is complete the tick
					// stays unchanged and a toast asks the user to finish.
					if (scrollView.isReadCompleted()) {
						readStateIv.setEnabled(true);
						changeReadState();
					} else {
						refuseUserChangeReadState();
					}
				}
				break;
			case R.id.protocol_agree:
				// With no listener set, agree does nothing and isAgreeProtocol stays false.
				if (haveReadProtocol && protocolSigningListener != null) {
					isAgreeProtocol = true;
					protocolSigningListener.onAgree(this);
				}
				break;
			case R.id.protocol_title:
				// A title tap scrolls back to the top only when enabled through setCanScrollTop.
				if (canScrollTop) {
					scrollView.smoothScrollTo(0, 0);// 强制滑到顶部
				}
				break;
		}
	}

	/**
	 * 拒绝用户改变阅读状态，当用户想由无变成同意的时候根据阅读状态来
	 */

	protected void refuseUserChangeReadState() {
		ToastUtil.showMessage(getContext(), "您必须读完这份协议");
	}

	protected void userRefuseToSignProtocol() {
		String tipsWhenUserRefused = "我们需要您同意这份协议，" + getContext().getString(R.string.tips_exit_again);
		backKeyPressedOnHomePage(tipsWhenUserRefused);
	}

	private void backKeyPressedOnHomePage(String tip) {
		// For example, a press at 10000 ms shows the tip and records 10000; a press at 11500 is
		// 1500 ms later and exits the app, while one at 12500 is 2500 ms later and shows the tip
		// again. A blank tip still records the time but shows no toast.
		if (System.currentTimeMillis() - exitTime > 2000) {
			if (!StringUtil.isBlank(tip)) {
				DJToastUtil.showMessage(GlobalApplication.getContext(), tip);
			}
			exitTime = System.currentTimeMillis();
		} else {
			((GlobalApplication) GlobalApplication.getContext()).exitApp(null);
		}
	}

	/**
	 * 改变阅读状态
	 */

	private void changeReadState() {
		// Each call flips the tick and keeps the agree button in step with it: disabled background
		// and dark grey text when cleared, enabled background and white text when set.
		if (haveReadProtocol) {
			haveReadProtocol = false;
			readStateIv.setImageResource(R.drawable.ic_uncheck);
			agreeProtocolBtn.setEnabled(false);
			agreeProtocolBtn.setBackgroundResource(R.drawable.bg_btn_protocol_agree_unable);
			agreeProtocolBtn.setTextColor(0xff333333);
		} else {
			haveReadProtocol = true;
			readStateIv.setImageResource(R.drawable.ic_checked);
			agreeProtocolBtn.setEnabled(true);
			agreeProtocolBtn.setBackgroundResource(R.drawable.bg_btn_protocol_agree_enable);
			agreeProtocolBtn.setTextColor(0xffffffff);
		}
	}
}
