/*
 * Renders a plain message feed row and a forwarded blog card inside the feed layouts that
 * BaseFeedView provides. setupContentView builds the message text, with links, group target and
 * tag names, and caches the result and the measured line count on the MViewFeed, so a recycled row
 * is not parsed or measured twice. setupContentFwdView parses the forwarded JSON content into a
 * title and a summary, loads the first forwarded picture and wires the click that opens the blog
 * detail screen. setSettopView fills the pinned row with the feed content.
 */
package com.cydetia.view.feed.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedAuth;
import com.cydetia.view.feed.model.FeedContent;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.ui.BlogDetailActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.util.SpannableUtil;
import com.cydetia.view.other.widget.MTextView;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.Gson;

import java.util.List;

public class NBFeedView extends BaseFeedView {

    public NBFeedView(Context context, GlobalApplication application, Integer adapterType) {

        super(context, application, adapterType);
    }

    public NBFeedView(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);
    }

    @Override
    public void setupContentView(final MViewFeed viewFeed) {
        // Plain messages use the message pane. The blog pane and the fold indicator start hidden,
        // and the indicator is shown again below only when the text is long enough.
        feed_blog.setVisibility(View.GONE);
        feed_message.setVisibility(View.VISIBLE);
        final MFeed mFeed = viewFeed.getFeed();
        timeline_apostrophe.setVisibility(View.GONE);
        if (StringUtil.isNotBlank(mFeed.getContent())) {
            String toGroupID = null;
            if (mFeed.getRange() != null) {
                // A range of type 2 seen in the group adapter targets a group. The first listed
                // person's ID is passed to the spannable builder as the group ID; otherwise it
                // stays null.
                if (2 == mFeed.getRange().getType().intValue() && FEED_VIEW_GROUP.equals(adapterType)) {
                    List<MActionPerson> persons = mFeed.getRange().getPersons();
                    if (persons != null && persons.size() != 0) {
                        toGroupID = persons.get(0).getPersonID();
                    }
                }
            }
            if (!StringUtil.isEmpty(mFeed.getContent())) {
                timeline_content.setVisibility(View.VISIBLE);
                timeline_content.setMovementMethod(MTextView.LocalLinkMovementMethod.getInstance());
                String tagName = null;
                // In the theme adapter the tag names stay null, so they are not passed to the
                // spannable builder.
                if (FEED_VIEW_THEME != adapterType) {
                    tagName = mFeed.getTagNames();
                }
                
                // The built spannable is cached on the view model, so later binds of the same feed
                // reuse it instead of parsing the content again.
                if (viewFeed.getSpannableContent() == null) {
                    viewFeed.setSpannableContent(SpannableUtil.getSpannableString(mContext, mFeed, mFeed.getContent(), mFeed.getFeedID(),
                            toGroupID, true, tagName));
                }
                
                timeline_content.setText(viewFeed.getSpannableContent());
                // The detail adapter always shows the full text, so only list adapters consider
                // the fold indicator.
                if (FEED_VIEW_DETAIL != adapterType) {
                    // A cached line count of -1 means the text has not been measured yet. For a
                    // measured feed, a count of 9 shows the indicator and 7 hides it.
                    if (viewFeed.getLineCount() != -1) {
                        if (viewFeed.getLineCount() > 7) {
                            timeline_apostrophe.setVisibility(View.VISIBLE);
                        } else {
                            timeline_apostrophe.setVisibility(View.GONE);
                        }
                    } else {
                        // The line count is only known after the TextView is laid out, so the
                        // check is deferred with post and the result is stored on the view model
                        // for later binds.
                        timeline_content.post(new Runnable() {

                            @Override
                            public void run() {
                                if (timeline_content.getLineCount() > 7) {
                                    timeline_apostrophe.setVisibility(View.VISIBLE);
                                }
                                viewFeed.setLineCount(timeline_content.getLineCount());
                            }
                        });
                    }
                }    
            }else {
                timeline_content.setVisibility(View.GONE);
            }
        }else {
            timeline_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupContentFwdView(MViewFeed viewFeed) {
        feed_blog_fwd.setVisibility(View.VISIBLE);
        feed_message_fwd.setVisibility(View.GONE);
        final MFeed mFeed = viewFeed.getFeed();
        
        // The icon for the forwarded blog is looked up from its forwarded tag names through the
        // application's mapping.
        title_iv_fwd.setText(ResourceUtils.getBlogIcon(mContext, mApplication.getIconByTagNames(mFeed.getTagNamesFwd())));
        
        MFeedAuth authorFwd = mFeed.getAuthorFwd();
        if (authorFwd != null && !StringUtil.isEmpty(authorFwd.getAuthName())) {
            timeline_user_name_fwd.setText(authorFwd.getAuthName() + ":");                
        } else {
            timeline_user_name_fwd.setText("");
        }
        
        timeline_tag_fwd.setVisibility(View.GONE);          
        
        // The forwarded content is JSON that holds a title and a summary, deserialized with Gson
        // into FeedContent.
        if(!StringUtil.isEmpty(mFeed.getContentFwd())) {
            Gson gson = new Gson();
            FeedContent feedContent = gson.fromJson(mFeed.getContentFwd(), FeedContent.class);
            
            if (!StringUtil.isEmpty(feedContent.title)) {
                title_tv_fwd.setText(feedContent.title);
            } else {
                title_tv_fwd.setText("");
            }
            
            if(!StringUtil.isEmpty(feedContent.summary)) {
                summary_tv_fwd.setVisibility(View.VISIBLE);
                summary_tv_fwd.setText(feedContent.summary); 
            } else {
                summary_tv_fwd.setVisibility(View.GONE);
            }
            
        } else {
            title_tv_fwd.setText("");
        }
        
        
        List<MAttachment> mPics = mFeed.getPicsFwd();

        // Only the first forwarded picture is shown. The default drawable is set first so a
        // recycled row does not keep a previous image while the loader fetches the new URL.
        if (mPics != null && mPics.size() != 0) {
            blog_img_fwd.setVisibility(View.VISIBLE);
            blog_img_fwd.setImageResource(R.drawable.icon_blog_picture_def);
            String url = UrlUtil.getImageUrl(DJCacheUtil.readCommunityID(), mPics.get(0), 3);
            ImageLoader.displayImage(url, blog_img_fwd);
        } else {
            blog_img_fwd.setVisibility(View.GONE);
        }
        // The click opens the blog detail only when a forwarded source ID exists. The JSON is
        // parsed again at click time so its summary can go along as an extra.
        blog_ll_fwd.setOnClickListener(new BaseFeedOnClickListener(mFeed, mContext) {

            @Override
            public void processClick(View v) {
                if (!StringUtil.isEmpty(mFeed.getSourceInfoIDFwd())) {
                    Intent regIntent = new Intent(mContext, BlogDetailActivity.class);
                    regIntent.putExtra("mBlogID", mFeed.getSourceInfoIDFwd());
                    regIntent.putExtra("feedID", mFeed.getFeedIDFwd());

                    if (StringUtil.isNotBlank(mFeed.getContentFwd())) {
                        Gson gson = new Gson();
                        regIntent.putExtra("mBlogContent", gson.fromJson(mFeed.getContentFwd(), FeedContent.class).summary);
                    }

                    mContext.startActivity(regIntent);
                }
            }
        });
    }

    @Override
    protected void setSettopView(MViewFeed viewFeed) {
      // The pinned row shows the feed content as text, and it is cleared when the view model, the
      // feed or the content is missing.
      if(viewFeed != null && viewFeed.getFeed() != null && !StringUtil.isEmpty(viewFeed.getFeed().getContent())) {
          String text = viewFeed.getFeed().getContent();
          settop_content.setText(SpannableUtil.getText(text, true));
      } else {
          settop_content.setText(null);
      }
    }

}
