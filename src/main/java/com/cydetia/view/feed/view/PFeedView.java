/*
 * Renders a push (rich text) feed card in one of three alternative layouts, chosen by the rich
 * text's list style. setupContentView hides the other feed panes and resolves the three layouts.
 * switchType then shows exactly one of them, and setUpField fills that layout's own image, title
 * and summary. The layouts must be resolved before switchType runs, because switchType reads the
 * fields that setupContentView assigns on each bind. setSettopView shows the rich text title on a
 * pinned row.
 */
package com.cydetia.view.feed.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedAction;
import com.cydetia.mobile.esn.model.feed.MFeedRichText;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.yixincaifu.R;

public class PFeedView extends BaseFeedView {
    
    /**
     * These are the alternative card layouts, assigned by findViewById on each bind in
     * setupContentView.
     */
    private RelativeLayout feed_push_rl1 , feed_push_rl2 , feed_push_rl3;
    
    /**
     * These list style values pick which layout switchType shows.
     */
    public static final int PUSH_SHOW_TYPE_LEFT = 1;
    public static final int PUSH_SHOW_TYPE_RIGHT = 2;
    public static final int PUSH_SHOW_TYPE_TOP = 3;

    public PFeedView(Context context, GlobalApplication application, Integer adapterType) {

        super(context, application, adapterType);
    }

    public PFeedView(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);
    }

    @Override
    protected void setSettopView(MViewFeed viewFeed) {
       if (viewFeed != null && viewFeed.getFeed() != null && viewFeed.getFeed().getText() != null) {
          settop_content.setText(viewFeed.getFeed().getText().getTitle());
      } else {
          settop_content.setText(null);
      }
        
    }
    
    @Override
    public void setupContentView(final MViewFeed viewFeed)
    {
        //可抽象基类
        feed_blog.setVisibility(View.GONE);
        feed_message.setVisibility(View.GONE);
        timeline_apostrophe.setVisibility(View.GONE);
        feed_push.setVisibility(View.VISIBLE);//只是为了找到一个共同的
        
        //push 专属view
        feed_push_rl1 = (RelativeLayout)findViewById(R.id.feed_push_rl1);
        feed_push_rl2 = (RelativeLayout)findViewById(R.id.feed_push_rl2);
        feed_push_rl3 = (RelativeLayout)findViewById(R.id.feed_push_rl3);
        
        MFeed mFeed = viewFeed.getFeed();
        MFeedRichText richText = mFeed.getText();
        MFeedAction read = mFeed.getRead();
        
        
        if(richText != null)
        {
            // A missing list style falls back to the left layout, style 1.
            RelativeLayout showView = switchType( richText.getListStyle() ==null ? 1 : richText.getListStyle());
            setUpField(showView,richText,read);
        }else
        {
            //不显示;
            feed_push.setVisibility(View.GONE);
        }
        
    }
    /**
     * For styles 1 to 3 it shows only the matching layout and returns it. For any other value, no
     * visibility changes and null is returned.
     */
    private RelativeLayout switchType(int listStyle) {

        RelativeLayout temp = null;
        switch (listStyle)
        {
            case PUSH_SHOW_TYPE_LEFT:
                
                feed_push_rl1.setVisibility(View.VISIBLE);
                feed_push_rl2.setVisibility(View.GONE);
                feed_push_rl3.setVisibility(View.GONE);
                temp = feed_push_rl1;
                break;
            case PUSH_SHOW_TYPE_RIGHT:

                feed_push_rl1.setVisibility(View.GONE);
                feed_push_rl2.setVisibility(View.VISIBLE);
                feed_push_rl3.setVisibility(View.GONE);
                temp = feed_push_rl2;
                break;
            case PUSH_SHOW_TYPE_TOP:

                feed_push_rl1.setVisibility(View.GONE);
                feed_push_rl2.setVisibility(View.GONE);
                feed_push_rl3.setVisibility(View.VISIBLE);
                temp = feed_push_rl3;
                break;            
            default:
                break;
        }
        
        return temp;
    }
    
    private void setUpField(View view, MFeedRichText richText,MFeedAction read)
    {
        String url = null;
        
        
        // The children are looked up inside the chosen layout, because each alternative layout
        // holds its own image, title and summary.
        ImageView feed_push_iv = (ImageView) view.findViewById(R.id.feed_push_iv);
        TextView feed_push_title = (TextView) view.findViewById(R.id.feed_push_title);
        TextView feed_push_summary = (TextView) view.findViewById(R.id.feed_push_summary);

        CydetiaBaseActivity activity =(CydetiaBaseActivity) mContext; 
        // The "code" extra is read from the hosting activity's intent, so mContext must be a
        // CydetiaBaseActivity or the cast fails.
        String  fragmentCode = activity.getIntent().getStringExtra("code");
        
        
        // The title is bold when the unread flag is 1, the hosting screen's code extra matches,
        // and a read action exists that has not been operated. When unread is 1 without those
        // conditions the title is regular. When the flag is not 1 the paint is left as it was.
        if(richText.getIsUnRead() != null && richText.getIsUnRead().intValue() == 1
                &&  "sm.menu.richtext".equalsIgnoreCase(fragmentCode)  && read != null && !read.isOperated() )
        {
            feed_push_title.getPaint().setFakeBoldText(true); 
        }else if(richText.getIsUnRead() != null &&richText.getIsUnRead().intValue() == 1 ) // 未读
        {
            feed_push_title.getPaint().setFakeBoldText(false);
        }
        // 先显示默认图
        feed_push_iv.setImageResource(R.drawable.pic_default);
        
        // If an attachment's file ID equals the cover ID, that attachment gives the image URL. If
        // none matches or there is no list, the URL is built from the cover ID alone. Without a
        // cover ID the first attachment is used, and with neither the URL stays null.
        if (!StringUtil.isBlank(richText.getCoverPicID())) {
            if (richText.getAttList() != null) {

                MAttachment attach1 = null;
                for (MAttachment attach : richText.getAttList()) {
                    if (attach != null && richText.getCoverPicID().equals(attach.getFileID())) {
                        attach1 = attach;
                        break;
                    }
                }

                if (attach1 != null) {
                    url = UrlUtil.getImageUrl(DJCacheUtil.readCommunityID(), attach1, 2);
                } else {
                    url = UrlUtil.getPictureDownloadUrl(DJCacheUtil.readCommunityID(), richText.getCoverPicID(), 2);
                }

            } else {
                url = UrlUtil.getPictureDownloadUrl(DJCacheUtil.readCommunityID(), richText.getCoverPicID(), 2);
            }

        } else if (richText.getAttList() != null && !richText.getAttList().isEmpty() && richText.getAttList().get(0) != null) {
            url = UrlUtil.getImageUrl(DJCacheUtil.readCommunityID(), (MAttachment) richText.getAttList().get(0), 2);
        }

        // The image view is shown only when a URL was built, and is hidden otherwise.
        if (StringUtil.isNotEmpty(url)) {
            if (feed_push_iv.getVisibility() == View.GONE) {
                feed_push_iv.setVisibility(View.VISIBLE);
            }
        } else {
            if (feed_push_iv.getVisibility() == View.VISIBLE) {
                feed_push_iv.setVisibility(View.GONE);
            }
        }
        
        ImageLoader.displayImage(url, feed_push_iv);       
        
        //标题
        Log.e("PFeedView", richText.getTitle() + "");
        
        // The title and summary carry HTML markup and are rendered as spanned text. A blank value
        // hides its view and clears any text left from a recycled row.
        if(!StringUtil.isBlank(richText.getTitle()))
        {
            feed_push_title.setVisibility(View.VISIBLE);
            Spanned title = Html.fromHtml(richText.getTitle());
            
            feed_push_title.setText(title);
            
        }else
        {
            feed_push_title.setVisibility(View.GONE);
            feed_push_title.setText("");
        }
        
        if(!StringUtil.isBlank(richText.getSummary()))
        {
            feed_push_summary.setVisibility(View.VISIBLE);
            Spanned summary = Html.fromHtml(richText.getSummary());
            feed_push_summary.setText(summary);

        }else
        {

            feed_push_summary.setText("");
            feed_push_summary.setVisibility(View.GONE);
        }
        
    }
}
