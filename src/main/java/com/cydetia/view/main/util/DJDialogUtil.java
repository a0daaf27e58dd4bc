/*
 * Builds and shows centered modal dialogs: a text-input alert, a plain message alert, consent
 * dialogs that list protocol names as tappable links, and a wrapper for a separate
 * protocol-signing dialog. The input-alert overloads all end in one eleven-argument method, which
 * fills in a null title, a null image URL, non-password input or a non-clickable image when the
 * caller leaves them out. Both consent flows build a list of ClickableText pieces (a plain
 * lead-in, the links joined by "、", then plain closing text) and pass it to a private renderer
 * that appends them to one TextView. Every show path casts the context to Activity and skips
 * show() when that activity is finishing or destroyed. The portal flow shares the static
 * ProtocolUtil.isShowingPortalProtocol flag so that a second portal dialog is not stacked on one
 * already open.
 */
package com.cydetia.view.main.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.android.tools.PhoneUtil;
import com.cydetia.view.main.model.ClickableText;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.protocol.LoginProtocolView;
import com.cydetia.view.other.protocol.ProtocolUtil;
import com.cydetia.view.other.protocol.cache.CachePortalProtocolData;
import com.cydetia.view.other.protocol.dto.ParamObject;
import com.cydetia.view.other.protocol.dto.Protocol;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.util.ScreenUtil;
import com.cydetia.view.other.widget.protocol_dialog.WCYProtocolDialog;
import com.cydetia.view.yixincaifu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class DJDialogUtil {

    /**
     * Input dialog with no title and no image; it resolves to the ten-argument overload with title
     * null, url null and isPassword false.
     */
    public static Dialog showAlert(final Context context, String hint, String negStr,
                                   final OnClickListener negLis, String posStr, final OnClickListener posLis, boolean isCancel) {
        // Passing null instead of a real title hides the title view, because the full method
        // treats an empty title as absent.
        return showAlert(context, null, hint, null, negStr, negLis, posStr, posLis, isCancel, false);
    }

    /**
     * Input dialog with a title. Its listeners are this class's OnClickListener, which receives
     * the typed text, and that type is what separates it from the message-only overload further
     * down.
     */
    public static Dialog showAlert(final Context context, String title, String hint, String negStr,
                                   final OnClickListener negLis, String posStr, final OnClickListener posLis, boolean isCancel) {
        // Ten arguments resolve to the url overload with url null, so no image is shown, and
        // isPassword false.
        return showAlert(context, title, hint, null, negStr, negLis, posStr, posLis, isCancel, false);
    }

    /**
     * @param context
     * @param title
     * @param hint
     * @param negStr      取消
     * @param negLis
     * @param posStr      确定
     * @param posLis
     * @param isCancel    是否其它地方可取消
     * @param isPassword  是否是密码框
     */
    public static Dialog showAlert(final Context context, String title, String hint, String negStr,
                                   final OnClickListener negLis, String posStr, final OnClickListener posLis, boolean isCancel, boolean isPassword) {
        // Adds imageClick false, so the image stays disabled even though no url is given here.
        return showAlert(context, title, hint, null, negStr, negLis, posStr, posLis, isCancel, isPassword, false);
    }

    /**
     * Input dialog that can show an image loaded from url above the field; the image is not
     * clickable.
     */
    public static Dialog showAlert(final Context context, String title, String hint, final String url, String negStr,
                                   final OnClickListener negLis, String posStr, final OnClickListener posLis, boolean isCancel, boolean isPassword) {
        return showAlert(context, title, hint, url, negStr, negLis, posStr, posLis, isCancel, isPassword, false);
    }

    /**
     * Full input-dialog builder that every input overload reaches. The context must be an
     * Activity, because the show check casts it. Neither button dismisses the dialog itself; the
     * caller's listener gets the Dialog and must dismiss it. The Dialog is returned even when it
     * was not shown.
     */
    public static Dialog showAlert(final Context context, String title, String hint, final String url, String negStr,
                                   final OnClickListener negLis, String posStr, final OnClickListener posLis, boolean isCancel, boolean isPassword, boolean imageClick) {


        final Dialog dlg = new Dialog(context, R.style.Dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_input, null);
        final TextView dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
        final ImageView dialog_iv = (ImageView) layout.findViewById(R.id.dialog_iv);
        // A non-empty url makes the image visible and loads it. After each load completes, the url
        // is evicted from both the disk and memory caches, so the next display fetches it again
        // instead of reusing a stored bitmap.
        if (StringUtil.isNotEmpty(url)) {

            dialog_iv.setVisibility(View.VISIBLE);
            com.cydetia.mobile.android.framework.component.imageloader.ImageLoader.displayImage(url, dialog_iv, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
                    MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });
        } else
            dialog_iv.setVisibility(View.GONE);
        // The image stays in the click chain only when imageClick is true. A disabled view does
        // not deliver clicks, so the listener below does nothing for the default imageClick false.
        dialog_iv.setEnabled(imageClick);

        // On click, the same url is loaded again with the same cache eviction. Because the
        // previous load was evicted, this fetches a fresh copy from the network source.
        dialog_iv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                com.cydetia.mobile.android.framework.component.imageloader.ImageLoader.displayImage(url, dialog_iv, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
                        MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }
                });
            }
        });
        final EditText dialog_message = (EditText) layout.findViewById(R.id.dialog_message);
        // Focus moves to the field at once so that the keyboard toggle posted below targets it.
        dialog_message.requestFocus();
        if (isPassword) {
            // The password variation is combined with TYPE_CLASS_TEXT, because a variation flag
            // has no effect without its class.
            dialog_message.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
        }
        // Runs 100 ms later on the view's message queue, after this method has returned and show()
        // has run. If the input method manager reports it is active, toggleSoftInput flips the
        // soft keyboard state for the focused field.
        dialog_message.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) dialog_message.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = inputManager.isActive();
                if (isOpen) {
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 100);

        final Button button_pos = (Button) layout.findViewById(R.id.button_pos);
        final Button button_neg = (Button) layout.findViewById(R.id.button_neg);

        // An empty title hides the title row entirely rather than leaving an empty TextView taking
        // up space.
        if (StringUtil.isEmpty(title)) {
            dialog_title.setVisibility(View.GONE);
        } else {
            dialog_title.setVisibility(View.VISIBLE);
            dialog_title.setText(title);
        }

        // The hint text is placed as the EditText hint, not as its content, so it disappears once
        // the user types.
        if (!StringUtil.isEmpty(hint)) {
            dialog_message.setHint(hint);
        }
        // An empty negStr hides the negative button. When shown, a click passes which = 0 and the
        // trimmed input text to negLis; a null negLis makes the click do nothing.
        if (StringUtil.isEmpty(negStr)) {
            button_neg.setVisibility(View.GONE);
        } else {
            button_neg.setText(negStr);
            button_neg.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (negLis != null) {
                        String input = dialog_message.getText().toString().trim();
                        negLis.onClick(dlg, 0, input);
                    }
                }
            });

        }
        // The positive button starts disabled whatever posStr is, and only the text watcher below
        // enables it. It stays disabled until the user enters non-blank text.
        button_pos.setEnabled(false);
        if (StringUtil.isEmpty(posStr)) {
            button_pos.setVisibility(View.GONE);
        } else {
            button_pos.setText(posStr);
            button_pos.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (posLis != null) {
                        String input = dialog_message.getText().toString().trim();
                        // Both buttons report which = 0, so callers tell them apart by the
                        // listener object, not by which.
                        posLis.onClick(dlg, 0, input);
                    }
                }
            });
        }

        // After every edit, the trimmed text is checked again. For example, "  " gives an empty
        // string, so the button is disabled and greyed out; " ab " gives "ab", so the button is
        // enabled with the confirm color.
        dialog_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = dialog_message.getText().toString().trim();
                if (StringUtil.isNotEmpty(input.trim())) {
                    button_pos.setEnabled(true);
                    // Color is set by hand along with the enabled state, so the button looks
                    // tappable or not in step with whether it is.
                    button_pos.setTextColor(context.getResources().getColorStateList(R.color.dialog_confirm_text));
                } else {
                    button_pos.setEnabled(false);
                    button_pos.setTextColor(context.getResources().getColorStateList(android.support.design.R.color.primary_text_disabled_material_light));
                }
            }
        });

        dlg.setContentView(layout);

        // add customize setting for dialog
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is fixed at 267 dp converted to pixels for this device, and the height wraps
        // the content, so long text grows the dialog vertically.
        lp.width = PhoneUtil.dip2px(context, 267);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Pushes the edited layout params to the window so that gravity and size take effect
        // before show().
        dlg.onWindowAttributesChanged(lp);

        // isCancel controls whether the back key and a tap outside dismiss the dialog.
        dlg.setCancelable(isCancel);

        boolean canShow = true;
        //Android 4.2的 activity 销毁后,在show dialog 会崩溃
        if (Build.VERSION.SDK_INT >= 17) {

            // The context is cast to Activity, so passing an application or service context throws
            // ClassCastException here.
            canShow = !(((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
        } else
            canShow = !((Activity) context).isFinishing();
        if (canShow)
            dlg.show();
        // Callers get the Dialog even when canShow was false, and they can dismiss it or test
        // isShowing() on it.
        return dlg;
    }

    /**
     * @param context
     * @param title
     * @param message
     * @param negStr
     * @param negLis
     * @param posStr
     * @param posLis
     * @param isCancel 是否点击两边黑色区域 消失
     */
    public static Dialog showAlert(final Context context, String title, String message, String negStr,
                                   final DialogInterface.OnClickListener negLis, String posStr, final DialogInterface.OnClickListener posLis, boolean isCancel) {
        final Dialog dlg = new Dialog(context, R.style.Dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog_confirm2 layout has a TextView for the message instead of the input layout's
        // EditText.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_confirm2, null);
        final TextView dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
        final TextView dialog_message = (TextView) layout.findViewById(R.id.dialog_message);
        final Button button_pos = (Button) layout.findViewById(R.id.button_pos);
        final Button button_neg = (Button) layout.findViewById(R.id.button_neg);

        if (StringUtil.isEmpty(title)) {
            dialog_title.setVisibility(View.GONE);
        } else {
            dialog_title.setVisibility(View.VISIBLE);
            dialog_title.setText(title);
        }


        // An empty message leaves whatever text the layout defines in the message view.
        if (!StringUtil.isEmpty(message)) {
            dialog_message.setText(message);
        }
        if (StringUtil.isEmpty(negStr)) {
            button_neg.setVisibility(View.GONE);
        } else {
            button_neg.setText(negStr);
            button_neg.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (negLis != null) {
                        // which is always 0 here, as in the input dialog.
                        negLis.onClick(dlg, 0);
                    }
                }
            });
        }
        if (StringUtil.isEmpty(posStr)) {
            button_pos.setVisibility(View.GONE);
        } else {
            button_pos.setText(posStr);
            button_pos.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (posLis != null) {
                        posLis.onClick(dlg, 0);
                    }
                }
            });
        }
        dlg.setContentView(layout);
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Uses the same 267 dp centered width as the input dialog, so the two alert styles match
        // in size.
        lp.width = PhoneUtil.dip2px(context, 267);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCancelable(isCancel);

        // Same activity-state guard as the input dialog; the Dialog is returned whether or not it
        // was shown.
        boolean canShow = true;
        //Android 4.2的 activity 销毁后,在show dialog 会崩溃
        if (Build.VERSION.SDK_INT >= 17) {

            canShow = !(((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
        } else
            canShow = !((Activity) context).isFinishing();
        if (canShow)
            dlg.show();

        return dlg;
    }

    /**
     * 显示可以点击文字的对话框。
     *
     * @param context
     * @param title
     * @param clickableTextList
     * @param negStr
     * @param negLis
     * @param posStr
     * @param posLis
     */
    private static void showMsgClickableDialog(final Context context, String title,
                                               List<ClickableText> clickableTextList, String negStr, final DialogInterface.OnClickListener negLis,
                                               String posStr, final DialogInterface.OnClickListener posLis) {
        showMsgClickableDialog(context, title, clickableTextList, negStr, negLis, posStr, posLis, null);
    }

    /**
     * 显示可以点击文字的对话框。
     *
     * @param context
     * @param title
     * @param clickableTextList
     * @param negStr
     * @param negLis
     * @param posStr
     * @param posLis
     */
    private static void showMsgClickableDialog(final Context context, String title,
                                               List<ClickableText> clickableTextList, String negStr, final DialogInterface.OnClickListener negLis,
                                               String posStr, final DialogInterface.OnClickListener posLis, ParamObject paramObject) {
        final Dialog dlg = new Dialog(context, R.style.Dialog);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout
                .dialog_protocol, null);
        final TextView dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
        final TextView dialog_message = (TextView) layout.findViewById(R.id.dialog_message);
        final Button button_pos = (Button) layout.findViewById(R.id.button_pos);
        final Button button_neg = (Button) layout.findViewById(R.id.button_neg);

        if (StringUtil.isEmpty(title)) {
            dialog_title.setVisibility(View.GONE);
        } else {
            dialog_title.setVisibility(View.VISIBLE);
            dialog_title.setText(title);
        }

        // A null list leaves the message empty. Otherwise each piece is appended in list order,
        // and null or blank pieces are skipped, which also drops a missing lead-in or closing
        // text.
        if (clickableTextList != null) {
            for (int i = 0; i < clickableTextList.size(); i++) {
                ClickableText ct = clickableTextList.get(i);
                if (ct != null && StringUtil.isNotBlank(ct.getContent())) {
                    if (ct.isClickable()) {
                        SpannableString ss = new SpannableString(ct.getContent());
                        // The span covers the whole piece, from 0 to its length, so every
                        // character of a protocol name responds to taps.
                        ss.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                // A clickable piece with no listener still shows as a link but
                                // does nothing when tapped.
                                if (ct.getClickListener() != null) {
                                    ct.getClickListener().onClick();
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                //去掉下划线和默认颜色
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);
                                // Replaces the default link underline and color with the theme's
                                // titleColor, so names read as colored text.
                                ds.setColor(ThemeEngine.getInstance().getColor("titleColor"));
                            }
                        }, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // ClickableSpan only receives taps when the TextView uses
                        // LinkMovementMethod, which is set after the loop. Without it the links
                        // would show but could not be tapped.
                        dialog_message.append(ss);
                    } else {
                        dialog_message.append(ct.getContent());
                    }
                }
            }
            //设置内容可点击
            dialog_message.setMovementMethod(LinkMovementMethod.getInstance());
        }


        if (StringUtil.isEmpty(negStr)) {
            button_neg.setVisibility(View.GONE);
        } else {
            button_neg.setText(negStr);
            button_neg.setOnClickListener(v -> {
                if (negLis != null) {
                    negLis.onClick(dlg, 0);
                }
            });
        }
        if (StringUtil.isEmpty(posStr)) {
            button_pos.setVisibility(View.GONE);
        } else {
            // Only the positive button takes the theme color, which matches the link color; the
            // negative keeps the layout's color.
            button_pos.setTextColor(ThemeEngine.getInstance().getColor("titleColor"));
            button_pos.setText(posStr);
            button_pos.setOnClickListener(v -> {
                if (posLis != null) {
                    posLis.onClick(dlg, 0);
                }
            });
        }
        dlg.setContentView(layout);
        Window w = dlg.getWindow();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Sized from the screen rather than a fixed dp value. For example, a 1080 px wide
            // screen gives a width of 864 and a height of 864 × 4 / 3 = 1152, in a 3:4 shape.
            lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.8f);
            lp.height = lp.width * 4 / 3;
            dlg.onWindowAttributesChanged(lp);
        }
        // Not cancelable at all: back and outside taps are ignored, so the user must press one of
        // the buttons.
        dlg.setCancelable(false);

        boolean canShow = true;
        //Android 4.2的 activity 销毁后,在show dialog 会崩溃
        if (Build.VERSION.SDK_INT >= 17) {

            canShow = !(((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
        } else
            canShow = !((Activity) context).isFinishing();
        if (canShow) {
            dlg.show();
            // The flag is set and the version increased only after a real show() with a portal
            // paramObject. A skipped show leaves both untouched; the button handlers in
            // showPortalProtocol clear the flag.
            if (paramObject != null) {
                ProtocolUtil.isShowingPortalProtocol = true;
                CachePortalProtocolData.getInstance().increaseDialogVersion(paramObject);
            }
        }
    }

    /**
     * 显示APP的隐私政策弹框。
     *
     * @param context
     * @param l
     */
    public static void showPrivacyAndPolicyAlert(@NonNull final Context context, OnGrantPrivacyAndPolicy l) {
        // When the alert is not needed, it skips straight to the else branch that grants without
        // any dialog.
        if (ProtocolUtil.isShowPrivacyAndPolicyAlert()) {
            List<ClickableText> msgList = new ArrayList<>();

            //获取协议列表，如果获取不到，不显示弹框。
            List<LoginProtocolView.Protocol> protocolList = ProtocolUtil.listProtocols();
            // Only a non-empty protocol list builds the dialog; a null or empty list falls through
            // to the app_code check below.
            if (protocolList != null && protocolList.size() > 0) {
                //开头文字
                String pStart = CacheAppData.read(context, "protocol.parts.start", null);
                if (pStart == null) {
                    pStart = ResourceUtils.getString(R.string.text_privacy_policy_part_start, ResourceUtils.getString(com.umeng.umzid.R.string.app_name));
                }
                addClickableContent(context, msgList, pStart, null);

                //协议名称，以顿号分隔
                for (int i = 0; i < protocolList.size(); i++) {
                    LoginProtocolView.Protocol p = protocolList.get(i);
                    addClickableContent(context, msgList, null, p);
                    if (i != protocolList.size() - 1) {
                        addClickableContent(context, msgList, "、", null);
                    }
                }

                //结尾文字
                String pEnd = CacheAppData.read(context, "protocol.parts.end", null);
                if (pEnd == null) {
                    pEnd = ResourceUtils.getString(R.string.text_privacy_policy_part_end);
                }
                addClickableContent(context, msgList, pEnd, null);

                // The title uses the same cache-then-resource fallback as the lead-in and closing
                // text.
                String pTitle = CacheAppData.read(context, "protocol.title", null);
                if (pTitle == null) {
                    pTitle = ResourceUtils.getString(R.string.title_privacy_policy);
                }
                //展示协议对话框
                showMsgClickableDialog(context, pTitle, msgList,
                        ResourceUtils.getString(R.string.btn_privacy_policy_neg), (dialogInterface, i) -> {
                            // Declining dismisses the dialog and exits the app, so l is never
                            // called in that case.
                            dialogInterface.dismiss();
                            //不同意当前协议时，退出APP。
                            ((GlobalApplication) context.getApplicationContext()).exitApp(null);
                        },
                        ResourceUtils.getString(R.string.btn_privacy_policy_pos), (dialogInterface, i) -> {
                            // Accepting stores the status "YES" and copies the synced protocol
                            // version into the local version, using "1" when no synced version is
                            // cached, and only then dismisses and grants.
                            CacheAppData.keep(DJUtil.application(), "PRIVACY_POLICY_ALERT_STATUS", "YES");
                            CacheAppData.keep(DJUtil.application(), "PROTOCOL_VERSION_LOCAL", CacheAppData.read(DJUtil.application(), "protocol.version.synch", "1"));

                            dialogInterface.dismiss();
                            //同意当前协议，正常进入APP使用
                            if (l != null) {
                                l.onGrant();
                            }
                        }
                );
            } else if ("088".equals(ResourceUtils.getString(R.string.app_code))) {
                if (l != null) {
                    l.onGrant();
                }
            }
        } else {
            // This is the path when no privacy alert is needed: the caller continues at once.
            if (l != null) {
                l.onGrant();
            }
        }
    }

    /**
     * 显示门户协议弹框。
     *
     * @param context
     * @param paramObject
     * @param o
     */
    public static void showPortalProtocol(Context context, ParamObject paramObject, OnGrantPrivacyAndPolicy o) {
        // When the static flag says a portal dialog is already up, this falls to the else branch
        // and grants straight away rather than waiting for the open dialog.
        if (ProtocolUtil.isShowPortalProtocol(paramObject) && !ProtocolUtil.isShowingPortalProtocol) {
            // size() is called on the result directly, so listPortalProtocol must return a
            // non-null list here.
            List<Protocol> protocolList = ProtocolUtil.listPortalProtocol(paramObject, true);
            int size = protocolList.size();
            // An empty list shows nothing and never calls o, unlike the not-needed case, which
            // grants.
            if (size > 0) {
                List<ClickableText> clickableTextList = new ArrayList<>();

                //开头文字
                String partsStart = CachePortalProtocolData.getInstance().readPortalLProtocolTitleAndPartsContent("PORTAL_PROTOCOL_DIALOG_TEXT_PART_START");
                if (partsStart == null) {
                    partsStart = ResourceUtils.getString(R.string.portal_protocol_parts_start, ResourceUtils.getString(com.umeng.umzid.R.string.app_name));
                }
                addClickableText(context, clickableTextList, partsStart, null);

                //协议名称，以顿号分隔
                for (int i = 0; i < size; i++) {
                    Protocol p = protocolList.get(i);
                    addClickableText(context, clickableTextList, null, p);
                    if (i != size - 1) {
                        addClickableText(context, clickableTextList, "、", null);
                    }
                }

                //结尾文字
                String partsEnd = CachePortalProtocolData.getInstance().readPortalLProtocolTitleAndPartsContent("PORTAL_PROTOCOL_DIALOG_TEXT_PART_END");
                if (partsEnd == null) {
                    partsEnd = ResourceUtils.getString(R.string.portal_protocol_parts_end);
                }
                addClickableText(context, clickableTextList, partsEnd, null);

                String title = CachePortalProtocolData.getInstance().readPortalLProtocolTitleAndPartsContent("PORTAL_PROTOCOL_DIALOG_TEXT_TITLE");
                if (title == null) {
                    title = ResourceUtils.getString(R.string.portal_protocol_title);
                }
                //展示协议对话框
                showMsgClickableDialog(context, title, clickableTextList,
                        ResourceUtils.getString(R.string.portal_protocol_neg_str), (dialog, which) -> {
                            // Decline order: dismiss, clear the showing flag, report "0" for this
                            // paramObject, then exit the app.
                            dialog.dismiss();
                            ProtocolUtil.isShowingPortalProtocol = false;

                            //同步到门户后台
                            ProtocolUtil.submitProtocolStatisticsData(context, paramObject, "0");
                            //不同意当前协议时，退出APP。
                            ((GlobalApplication) context.getApplicationContext()).exitApp(null);
                        }, ResourceUtils.getString(R.string.portal_protocol_pos_str), (dialog, which) -> {
                            // Accept order: dismiss, clear the flag, call o.onGrant(), then report
                            // "1". The report is sent after the caller's callback has run.
                            dialog.dismiss();
                            ProtocolUtil.isShowingPortalProtocol = false;

                            //同意当前协议，正常进入APP使用
                            if (o != null) {
                                o.onGrant();
                            }
                            //同步到门户后台
                            ProtocolUtil.submitProtocolStatisticsData(context, paramObject, "1");
                        }, paramObject);
            }
        } else {
            if (o != null) {
                o.onGrant();
            }
        }
    }

    /**
     * 给提示信息设置可点击文字。
     *
     * @param c       上下文
     * @param list    文字列表
     * @param content 普通提示文字
     * @param p       协议
     */
    private static void addClickableContent(Context c, List<ClickableText> list, String content, LoginProtocolView.Protocol p) {
        if (p == null) {
            list.add(new ClickableText(content, false, null));
        } else {
            // The link text is the app name joined to the protocol name inside 《》; for app name
            // "App" and protocol "Terms", it gives "《AppTerms》".
            list.add(new ClickableText("《" + ResourceUtils.getString(com.umeng.umzid.R.string.app_name) + p.getName() + "》", true, () -> {
                ProtocolUtil.openProtocolDetailWeb(c, p);
            }));
        }
    }

    /**
     * 给提示信息设置可点击文字。
     *
     * @param c        上下文
     * @param list     文字列表
     * @param content  普通提示文字
     * @param protocol 协议对象
     */
    private static void addClickableText(Context c, List<ClickableText> list, String content, Protocol protocol) {
        if (protocol == null) {
            list.add(new ClickableText(content, false, null));
        } else {
            // Portal names are wrapped in 《》 without the app-name prefix used by the privacy list.
            list.add(new ClickableText("《" + protocol.getName() + "》", true, () -> {
                ProtocolUtil.openPortalProtocolWeb(c, protocol);
            }));
        }
    }

    /**
     * Listener for the input dialog. input is the EditText text after trim(), and which is always
     * 0.
     */
    public interface OnClickListener {
        void onClick(DialogInterface dialog, int which, String input);
    }

    /**
     * 用户同意APP的隐私政策之后做的处理。
     */
    public interface OnGrantPrivacyAndPolicy {
        /**
         * Called once the caller may proceed: after acceptance, or straight away when no consent
         * dialog is needed.
         */
        void onGrant();
    }

    /**
     * Shows the protocol-signing dialog with the given content and listener, starting with
     * setCanScrollTop(false) and read mode 101. It uses the same Activity cast and
     * finishing/destroyed guard, and shows nothing otherwise.
     */
    public static void showSimpleWCYProtocolDialog(final Context context, String protocol, WCYProtocolDialog.OnProtocolSigningListener listener) {
        final WCYProtocolDialog wcyProtocolDialog = new WCYProtocolDialog(context);
        wcyProtocolDialog.setProtocolContent(protocol);
        wcyProtocolDialog.setProtocolSigningListener(listener);
        wcyProtocolDialog.setCanScrollTop(false);
        wcyProtocolDialog.setReadMode(101);
        // Nothing is returned, so when the activity is gone the dialog is simply dropped and the
        // listener is never set off by a show.
        boolean canShow = true;
        //Android 4.2的 activity 销毁后,在show dialog 会崩溃
        if (Build.VERSION.SDK_INT >= 17) {
            canShow = !(((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
        } else
            canShow = !((Activity) context).isFinishing();
        if (canShow)
            wcyProtocolDialog.show();
    }
}
