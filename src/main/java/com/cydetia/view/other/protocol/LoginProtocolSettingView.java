/*
 * A tappable settings row that shows a protocol's name and opens it in WebActivity. setProtocol
 * must run before a tap does anything. The tap builds the page URL from the configured web host
 * plus the login_protocol path. It then appends the app name, the company name and the protocol's
 * ID and type as parameters through UrlUtil.appendParams, and passes the protocol name as the
 * screen title.
 */
package com.cydetia.view.other.protocol;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.yixincaifu.R;

import java.util.HashMap;

/**
 * A settings row for one protocol the person agreed to: its name; a tap opens the protocol page
 * (the same page as LoginProtocolView's links).
 */
public class LoginProtocolSettingView extends LinearLayout implements View.OnClickListener {

	private final TextView nameTV;
	/**
	 * Null until setProtocol is called; onClick ignores taps until then.
	 */
	private LoginProtocolView.Protocol protocol;

	public LoginProtocolSettingView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// attachToRoot true adds the inflated views directly into this LinearLayout, so the id
		// lookup below searches them.
		LayoutInflater.from(context).inflate(R.layout.view_setting_protocol, this, true);
		nameTV = (TextView) findViewById(R.id.setting_protocol_name);
		setOnClickListener(this);
	}

	public void setProtocol(LoginProtocolView.Protocol protocol) {
		this.protocol = protocol;
		// The name is wrapped in Chinese book-title brackets; a protocol whose name is null shows
		// "《null》".
		nameTV.setText("《" + protocol.getName() + "》");
	}

	@Override
	public void onClick(View v) {
		if (protocol == null) {
			return;
		}
		// These four values become query parameters of the protocol page URL.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("appName", ResourceUtils.getString(R.string.app_name));
		param.put("companyName", ResourceUtils.getString(R.string.company_name));
		param.put("id", protocol.getId());
		param.put("agreementType", protocol.getType());
		Intent intent = new Intent(getContext(), WebActivity.class);
		intent.putExtra("web_url", UrlUtil.appendParams(
				Configuration.getWebHost(getContext()) + ResourceUtils.getString(R.string.login_protocol), param));
		// Extras read by WebActivity; "web_url" is the page to load.
		intent.putExtra("hideTopBarRight", true);
		intent.putExtra("title", protocol.getName());
		getContext().startActivity(intent);
	}
}
