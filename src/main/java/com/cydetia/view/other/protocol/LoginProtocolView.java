/*
 * Shows a checkbox row followed by clickable agreement names taken from the cached
 * "agreement.info" JSON, and tracks whether the user has granted or denied them. The constructors
 * only set the starting state from CacheProtocolData and the styling from XML attributes. The view
 * has no children until signUp parses the list, stores the listener, reports the current state and
 * inflates the layout. Tapping the checkbox row flips the state, redraws the checkbox and notifies
 * the listener. Tapping an agreement name opens a WebActivity whose URL carries that agreement's
 * id and type.
 */
package com.cydetia.view.other.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.protocol.cache.CacheProtocolData;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's custom-view warning is suppressed. The view implements OnClickListener itself so that it
 * can receive taps on the checkbox row.
 */
@SuppressLint("AppCompatCustomView")
public class LoginProtocolView extends LinearLayout implements View.OnClickListener{

    /**
     * Image form of the checkbox, found in the inflated layout, so it stays null until signUp
     * inflates it.
     */
    private ImageView checkBoxIV;

    /**
     * Font-icon form of the checkbox; switchCheckbox shows exactly one of this and checkBoxIV,
     * depending on the checkbox type.
     */
    private IconView checkBoxIcon;

    private TextView protocolTV;

    /**
     * Clickable container around the checkbox; its taps are the only ones that toggle the state.
     */
    private RelativeLayout checkBoxRl;

    /**
     * Styling read once per constructor, with defaults filled in for anything not set in XML.
     */
    private Attributes mAttributes;

    /**
     * Stays null until signUp reaches the visible path, so callBackState does nothing before that
     * point.
     */
    private OnProtocolStateChangeListener onProtocolStateChangeListener;

    /**
     * Starts as DENY, or GRANT when the cached state matches in init; only onChangeState changes
     * it afterwards.
     */
    private State state;

    /**
     * Created lazily inside the parse loop, so it stays null when "agLists" is empty.
     */
    private List<Protocol> protocolList;

    /**
     * With no AttributeSet, initAttributes passes null to Attributes and every style value takes
     * its default.
     */
    public LoginProtocolView(@NonNull Context context) {
        super(context, null, -1);
        init(context);
        initAttributes(null);
    }

    public LoginProtocolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, -1);
        init(context);
        initAttributes(attrs);
    }

    public LoginProtocolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initAttributes(attrs);
    }

    /**
     * Only the exact cached string "LOCAL_PROTOCOL_STATE_GRANT" starts the view granted; any other
     * value, including none, leaves it DENY.
     */
    private void init(@NonNull Context context){
        state = State.DENY;
        if("LOCAL_PROTOCOL_STATE_GRANT".equals(CacheProtocolData.getInstance().readState())){
            state = State.GRANT;
        }

    }

    /**
     * The TypedArray is null when there are no XML attributes. Attributes copies out every value
     * it needs, so the array can be recycled right afterwards.
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray ta = null;
        if(attrs != null){
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.LoginProtocolView);
        }
        mAttributes = new Attributes(getContext(), ta);

        if(ta != null){
            ta.recycle();
        }
    }

    /**
     * updateDrawState reads this field each time a name span paints, so a new color shows on spans
     * the next time they are drawn.
     */
    public void setProtocolNameTextColor(int protocolNameTextColor){
        mAttributes.protocolNameTextColor = protocolNameTextColor;
    }

    /**
     * Must be called before the view shows anything. The view is hidden, and the listener is never
     * stored, when the cache entry is missing, the JSON fails to parse, or no entry has a
     * non-blank name.
     */
    @SuppressLint("InflateParams")
    public void signUp(@NonNull final OnProtocolStateChangeListener onProtocolStateChangeListener){
        String agreementInfo = CacheAppData.read(DJUtil.application(), "agreement.info", null);

        if(agreementInfo == null){
            setVisibility(GONE);
            return;
        }

        try {
            JSONObject jo = new JSONObject(agreementInfo);
            // Throws JSONException when "agLists" is absent, which sends control to the catch and
            // hides the view.
            JSONArray agreementListsJA = jo.getJSONArray("agLists");
            for(int i = 0; i < agreementListsJA.length(); i++){
                if(protocolList == null){
                    protocolList = new ArrayList<>();
                }

                JSONObject agreementJO = (JSONObject)agreementListsJA.get(i);
                if(agreementJO == null){
                    continue;
                }
                // A missing "agreementName" throws JSONException and hides the whole view, not
                // just this entry.
                String name = agreementJO.getString("agreementName");

                // A missing id falls back to "" and a missing type falls back to 0; each case is
                // logged and the entry is still kept.
                String id = "";
                try{
                    id = agreementJO.getString("id");
                }
                catch (Exception e){
                    Log.wtf(getClass().getSimpleName(), "协议[" + name + "] 的 id 为 null");
                }

                int type = 0;
                try{
                    type = agreementJO.getInt("agreementType");
                }
                catch (Exception e){
                    Log.wtf(getClass().getSimpleName(), "协议[" + name + "] 的 type 为 null");
                }

                // Entries with blank names are dropped; this is why the list can be empty even
                // when "agLists" is not.
                if (StringUtil.isNotBlank(name)) {
                    Protocol p = new Protocol(name, id, type);
                    protocolList.add(p);
                }
            }

            if(protocolList == null || protocolList.size() == 0) {
                setVisibility(GONE);
                return;
            }

            setVisibility(VISIBLE);

            this.onProtocolStateChangeListener = onProtocolStateChangeListener;

            // Runs before the layout is inflated, so the caller learns the starting state even if
            // inflation returns null.
            callBackState();

            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setOrientation(VERTICAL);
            // The layout is inflated without a parent and then added to this vertical container as
            // its only child.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.login_protocol, null);
            if(v != null){
                addView(v);

                checkBoxIV = v.findViewById(R.id.login_protocol_iv);
                checkBoxIcon = v.findViewById(R.id.login_protocol_icon);
                protocolTV = v.findViewById(R.id.login_protocol_tv);
                checkBoxRl = v.findViewById(R.id.login_protocol_rl);
                checkBoxRl.setOnClickListener(this);

                // Must come after the findViewById calls, because switchCheckbox dereferences both
                // checkbox widgets.
                initProtocolIcon();
                initTextContent();
            }
        }
        catch (JSONException e){
            setVisibility(GONE);
            Log.wtf(getClass().getSimpleName(), "解析协议json出错: " + agreementInfo);
        }
    }

    /**
     * Redraws the checkbox to match the starting state without notifying the listener.
     */
    private void initProtocolIcon(){
        if(state == State.DENY){
            switchCheckbox(State.DENY);
        }
        else if(state == State.GRANT){
            switchCheckbox(State.GRANT);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Builds the text as the prefix followed by each name in 《》 brackets. For names A, B and C the
     * result is the prefix, 《A》 plus the joiner, 《B》、, then 《C》. Each piece carries its own
     * ClickableSpan that opens that agreement.
     */
    private void initTextContent() {
        if(protocolTV != null){
            protocolTV.setTextColor(mAttributes.protocolTipTextColor);
            protocolTV.setText(ResourceUtils.getString(R.string.protocol_prefix));

            for(int i = 0; i < protocolList.size(); i++){
                String protocolDividerChar = getProtocolDividerChar(i);
                String p = "《" + protocolList.get(i).name + "》";
                if(protocolDividerChar != null){
                    p  += protocolDividerChar;
                }

                SpannableString curProtocolStr = new SpannableString(p);
                // Copied into a final local so each span's click handler keeps its own index.
                final int finalI = i;
                int spanEndIndex = curProtocolStr.length();
                // Only for the first entry does the clickable range stop one character short of
                // the end, dropping the joiner's last character. For later entries the "、" stays
                // inside the span.
                if(i == 0 && protocolDividerChar != null){
                    spanEndIndex -= 1;
                }
                curProtocolStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openProtocolDetailWeb(protocolList.get(finalI));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Names are drawn without the default link underline and in the configured
                        // name color.
                        ds.setUnderlineText(false);
                        ds.setColor(mAttributes.protocolNameTextColor);
                    }
                }, 0, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                protocolTV.append(curProtocolStr);
            }
            // LinkMovementMethod is what routes taps on the TextView to the ClickableSpans;
            // without it the names would not respond.
            protocolTV.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Returns the text that goes after the entry at the given index. The last entry, or the only
     * one in a single-item list, gets null. For three entries, index 0 gets the joiner resource,
     * index 1 gets "、" and index 2 gets null.
     */
    private String getProtocolDividerChar(int index){
        String result = null;
        if(protocolList != null && index != protocolList.size() - 1 && protocolList.size() >= 2){
            if(index == 0){
                result = ResourceUtils.getString(R.string.protocol_joiner);
            }
            else{
                result = "、";
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Compares by id, so any view sharing the row's id would also toggle the state.
        if(v.getId() == checkBoxRl.getId()){
            onChangeState();
        }
    }

    /**
     * Flips between GRANT and DENY, redraws the checkbox, and then notifies the listener of the
     * new state.
     */
    private void onChangeState() {
        if(state == State.DENY){
            state = State.GRANT;
        }
        else if(state == State.GRANT){
            state = State.DENY;
        }
        switchCheckbox(state);
        callBackState();
    }

    /**
     * First shows the widget that matches the configured checkbox type and hides the other, then
     * updates only the visible one. A checked icon uses the theme color; an unchecked icon uses a
     * fixed gray.
     */
    private void switchCheckbox(State state) {
        if(mAttributes.protocolCheckboxType == CheckboxType.ICON){
            checkBoxIcon.setVisibility(VISIBLE);
            checkBoxIV.setVisibility(GONE);
        }
        else{
            checkBoxIcon.setVisibility(GONE);
            checkBoxIV.setVisibility(VISIBLE);
        }

        if(State.GRANT == state){
            if(checkBoxIcon.getVisibility() == VISIBLE){
                checkBoxIcon.setText(mAttributes.protocolCheckboxIconChecked);

                checkBoxIcon.setTextColor(ThemeEngine.getInstance().getThemeColor(R.color.color_00ace6));
            }

            if(checkBoxIV.getVisibility() == VISIBLE){
                checkBoxIV.setImageResource(mAttributes.protocolCheckboxResIDChecked);
            }
        }
        else{
            if(checkBoxIcon.getVisibility() == VISIBLE){
                checkBoxIcon.setText(mAttributes.protocolCheckboxIconUnchecked);
                checkBoxIcon.setTextColor(getResources().getColor(R.color.color_ffa6a6a6));
            }

            if(checkBoxIV.getVisibility() == VISIBLE){
                checkBoxIV.setImageResource(mAttributes.protocolCheckboxResIDUnchecked);
            }
        }
    }

    private void openProtocolDetailWeb(Protocol protocol) {
        Context context = getContext();
        // Opens only when hosted in a CydetiaBaseActivity; other contexts ignore the click.
        if (context instanceof CydetiaBaseActivity) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("web_url", generateUrl(protocol));
            intent.putExtra("hideTopBarRight", true);
            intent.putExtra("title", protocol.name);
            context.startActivity(intent);
        }
    }

    /**
     * Appends appName, companyName, id and agreementType as query parameters to the web host plus
     * the login_protocol path, using UrlUtil.
     */
    private String generateUrl(Protocol protocol) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("appName", ResourceUtils.getString(com.umeng.umzid.R.string.app_name));
        param.put("companyName", ResourceUtils.getString(R.string.company_name));
        param.put("id", protocol.id);
        param.put("agreementType", protocol.type);
        return UrlUtil.appendParams(Configuration.getWebHost(getContext()) + ResourceUtils.getString(R.string.login_protocol), param);
    }

    /**
     * Calls exactly one of onDeny or onGrant for the current state, and nothing when no listener
     * has been stored.
     */
    private void callBackState(){
        if(onProtocolStateChangeListener != null){
            if(state == State.DENY){
                onProtocolStateChangeListener.onDeny();
            }
            else if(state == State.GRANT){
                onProtocolStateChangeListener.onGrant();
            }
        }
    }

    public State getState(){
        return state;
    }

    /**
     * The int values match the integer read from XML attribute index 4: 0 selects ICON and any
     * other value selects IMAGE.
     */
    public enum CheckboxType{
        ICON(0), IMAGE(1);

        int value;

        CheckboxType(int value){
            this.value = value;
        }
    }

    public enum State{
        GRANT, DENY
    }

    public interface OnProtocolStateChangeListener{
        void onGrant();

        void onDeny();
    }

    /**
     * One agreement entry, made of its display name, server id and numeric type. The constructor
     * is package-private so ProtocolUtil can build entries too.
     */
    public static class Protocol {
        private String name;

        private String id;

        private int type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        Protocol(String protocolName, String id, int type){
            this.name = protocolName;
            this.id = id;
            this.type = type;
        }
    }

    /**
     * Style values copied out of the TypedArray so they remain usable after it is recycled. The
     * fields are public and can be changed later, as setProtocolNameTextColor does.
     */
    public static class Attributes{
        public int protocolNameTextColor;

        public int protocolTipTextColor;

        public int protocolCheckboxResIDChecked;

        public int protocolCheckboxResIDUnchecked;

        public CheckboxType protocolCheckboxType;

        public String protocolCheckboxIconChecked;

        public String protocolCheckboxIconUnchecked;

        /**
         * With no TypedArray every field takes its resource default. Otherwise the values are read
         * by position 0 through 6 in the styleable array, each with the same default.
         */
        Attributes(@NonNull Context context, @Nullable TypedArray ta){
            if(ta == null){
                this.protocolNameTextColor = context.getResources().getColor(R.color.color_intro1_bg);
                this.protocolTipTextColor = context.getResources().getColor(R.color.color_a7a7a7);
                this.protocolCheckboxResIDChecked = R.drawable.ic_checked;
                this.protocolCheckboxResIDUnchecked = R.drawable.ic_uncheck;
                this.protocolCheckboxType = CheckboxType.ICON;
                this.protocolCheckboxIconChecked = context.getResources().getString(R.string.common_iconProtocol_checked);
                this.protocolCheckboxIconUnchecked = context.getResources().getString(R.string.common_iconProtocol_unchecked);
            }
            else{
                this.protocolNameTextColor = ta.getColor(0, context.getResources().getColor(R.color.color_intro1_bg));
                this.protocolTipTextColor = ta.getColor(1, context.getResources().getColor(R.color.color_a7a7a7));
                this.protocolCheckboxResIDChecked = ta.getResourceId(2, R.drawable.ic_checked);
                this.protocolCheckboxResIDUnchecked = ta.getResourceId(3, R.drawable.ic_uncheck);
                // Any value other than ICON's 0 selects IMAGE. Icon strings fall back to the
                // built-in defaults when not set from XML.
                this.protocolCheckboxType = CheckboxType.ICON.value == ta.getInt(4, CheckboxType.ICON.value) ? CheckboxType.ICON : CheckboxType.IMAGE;
                this.protocolCheckboxIconChecked = ta.getString(5) != null ? ta.getString(5) : context.getResources().getString(R.string.common_iconProtocol_checked);
                this.protocolCheckboxIconUnchecked = ta.getString(6) != null ? ta.getString(6) : context.getResources().getString(R.string.common_iconProtocol_unchecked);
            }
        }
    }
}
