/*
 * Shows the fragment_notsupport layout under the prompt title string, and all other lifecycle
 * hooks are empty.
 */
package com.cydetia.view.main.ui;

import android.os.Bundle;
import android.view.View;

import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.yixincaifu.R;

public class NotSupportFragment extends BaseFragment
{

	@Override
    protected int getContentView()
    {
		return R.layout.fragment_notsupport;
    }

	@Override
    protected void initData( Bundle savedInstanceState )
    {

    }

	@Override
    protected void findView()
    {
		setTitle(R.string.alert_title_propmpt);
    }

	@Override
    protected void setListener()
    {

    }

	@Override
    public void onClickEvent( View v )
    {

    }

	@Override
    protected void processLogic()
    {

    }

	@Override
    public String getPageID()
    {
	    // No page ID is supplied for this fragment.
	    return null;
    }

}
