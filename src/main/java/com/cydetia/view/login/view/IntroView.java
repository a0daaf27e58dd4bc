/*
 * Shows a swipeable intro as a ViewPager of full-screen pictures with a row of page dots, and
 * reports the end of the intro to an OnFinishListener. The constructor reads the picture count
 * from a string resource. setBackGroundAndImage must then be called to inflate the layout, attach
 * the adapter and build the dots. The adapter serves one empty page after the pictures. Landing on
 * that page fires the listener, and so does tapping the button on the last picture when one
 * setting is on.
 */
package com.cydetia.view.login.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.login.ui.IntroActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.util.ImageUtil;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.yixincaifu.R;

public class IntroView extends RelativeLayout {
    private Context context;
    private ViewPager vp;
    private MyAdapter myAdapter;
    private LinearLayout dot_ll;
    /**
     * Number of pictures, parsed from R.string.intro_pic_size. A blank value gives 0, and a
     * non-numeric one makes parseInt throw in the constructor.
     */
    private int picsNum;

    public IntroView(Context context) {
        this(context, null);
    }

    public IntroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (StringUtil.isBlank(context.getResources().getString(R.string.intro_pic_size))) {
            picsNum = 0;
        } else {
            picsNum = Integer.parseInt(context.getResources().getString(R.string.intro_pic_size));
        }
        // With no pictures there is nothing to show, so an IntroActivity host is closed right
        // away; any other host keeps an empty view.
        if (context instanceof IntroActivity && picsNum == 0) {
            ((IntroActivity) context).finish();
        }
    }

    private String[] backGrounds;
    private String[] images;

    /**
     * Both arrays hold drawable resource names indexed by page and need at least picsNum entries
     * each, since instantiateItem reads indexes 0 to picsNum-1 from both.
     */
    public void setBackGroundAndImage(String[] backGrounds, String[] images) {
        this.backGrounds = backGrounds;
        this.images = images;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        inflate(getContext(), R.layout.view_intro, this);
        vp = (ViewPager) findViewById(R.id.vp);
        dot_ll = (LinearLayout) findViewById(R.id.dot_ll);
        myAdapter = new MyAdapter(backGrounds, images);
        vp.setAdapter(myAdapter);
        // The adapter's notifyDataSetChanged override also builds the dots, so this explicit call
        // is what fills dot_ll for the first time.
        myAdapter.notifyDataSetChanged();
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Position picsNum is the trailing empty page. With 3 pictures, pages 0 to 2 are
                // pictures, and selecting page 3 ends the intro instead of moving a dot.
                if (position == picsNum) {
                    if (onFinishListener != null) {
                        onFinishListener.onFinish(IntroView.this);
                    }
                } else {
                    // Only the dot whose index equals the new position is drawn focused; all the
                    // others switch back to normal.
                    for (int i = 0; i < dot_ll.getChildCount(); i++) {
                        dot_ll.getChildAt(i).setBackgroundResource(position == i ? R.drawable.icon_dot_focused : R.drawable.icon_dot_normal);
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

    /**
     * Rebuilds the dots from scratch: one 8dp square view per picture with 3dp on each side, the
     * first one focused to match page 0.
     */
    private void initDots(final String[] backGrounds) {
        dot_ll.removeAllViews();
        for (int i = 0; i < picsNum; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PhoneUtil.dip2px(getContext(), 8), PhoneUtil.dip2px(getContext(), 8));
            params.leftMargin = PhoneUtil.dip2px(getContext(), 3);
            params.rightMargin = PhoneUtil.dip2px(getContext(), 3);
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.icon_dot_focused);
            } else {
                dot.setBackgroundResource(R.drawable.icon_dot_normal);
            }
            dot_ll.addView(dot, params);
        }
    }

    private class MyAdapter extends PagerAdapter {
        private String[] backGrounds;
        private String[] images;

        public MyAdapter(String[] backGrounds, String[] images) {
            super();
            this.backGrounds = backGrounds;
            this.images = images;
        }

        @Override
        public int getCount() {
            // One more page than there are pictures, so the user can swipe past the last picture
            // onto the empty page that triggers onFinish.
            return picsNum + 1;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view;
            if (position < picsNum) {
                view = View.inflate(getContext(), R.layout.adapter_view_intro, null);
                RelativeLayout intro_bg_rl = (RelativeLayout) view.findViewById(R.id.intro_bg_rl);
                ImageView intro_logo_iv = (ImageView) view.findViewById(R.id.intro_logo_iv);
                ImageView intro_tv = (ImageView) view.findViewById(R.id.intro_tv);
                // Resource names are resolved to ids at runtime, under the drawable type in the
                // context's own package.
                intro_bg_rl.setBackgroundDrawable(ImageUtil.openBigDrawable(context, context.getResources().getIdentifier(backGrounds[position], "drawable", context.getPackageName())));
                intro_logo_iv.setImageDrawable(ImageUtil.openBigDrawable(context, context.getResources().getIdentifier(images[position], "drawable", context.getPackageName())));
                ResourceUtils.getResourceID(context, "media", "raw", 0).intValue();
                // The close button appears only on the last picture and only when the intro sort
                // setting equals "VideoThanGuide". Every other page hides it explicitly, because
                // each page is inflated fresh from the layout.
                if (position == picsNum - 1 && Configuration.getIntroSort(context).equals("VideoThanGuide")) {
                    intro_tv.setVisibility(View.VISIBLE);
                    intro_tv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (onFinishListener != null) {
                                onFinishListener.onFinish(IntroView.this);
                            }
                        }
                    });
                } else {
                    intro_tv.setVisibility(View.GONE);
                }
            } else {
                // The trailing empty page is a plain match-parent view; it only needs to exist so
                // that it can be selected.
                view = new View(getContext());
                view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                view.setBackgroundColor(0xFFFFFF);
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager keeps no adapter state across recreation.
            return null;
        }

        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        public void startUpdate(View container) {
        }

        public void finishUpdate(View container) {
        }

        /**
         * Calls super first so the pager sees the current count, then recreates the dots so their
         * number follows picsNum.
         */
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            initDots(backGrounds);
        }
    }

    public interface OnFinishListener {
        void onFinish(IntroView introView);
    }

    /**
     * This field is read at event time, so it may be set before or after setBackGroundAndImage.
     * While it is null, finishing events are dropped.
     */
    private OnFinishListener onFinishListener;

    public void setOnClickFinishListener(OnFinishListener onClickFinishListener) {
        onFinishListener = onClickFinishListener;
    }
}
