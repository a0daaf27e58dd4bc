/*
 * Shows the user's chat sessions in a time-sorted list, keeping only sessions whose contact id
 * matches a merchant in the cached product list for the current person. setupListView deletes
 * unmatched sessions through SyPOPManager, reloads the list, builds the adapter and switches
 * between the list and the blank view. It runs when the activity is created and again whenever the
 * fragment is shown. After setup the fragment registers as a session-list listener and unregisters
 * in onDestroy, so onSessionUpdate and onSessionDelete edit the same sessionList the adapter
 * displays. Tapping a row opens a customer service chat for the matching product, and a long press
 * asks before deleting.
 */
package com.cydetia.view.im.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.view.im.util.SyQiYuManager;
import com.cydetia.view.im.util.SyQiYuManager.SyPOPManager;
import com.cydetia.view.im.util.SyQiYuManager.SySession;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.view.BlankView;
import com.cydetia.view.pay.model.MProduct4Qy;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SessionListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, SyPOPManager.OnSessionListChangedListener {

    /**
     * Backing list shared with the adapter; it is replaced on every setupListView call and edited
     * in place by the listener callbacks.
     */
    private List<SySession> sessionList;

    private SessionListAdapter adapter;

    private ListView sessionListView;

    private BlankView blankView;

    @Override
    protected int getContentView() {
        return R.layout.fragment_session_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onClickEvent(View view) {
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findViews must run before setupListView, which uses both views, and registration comes
        // last so callbacks never meet a null sessionList or adapter.
        findViews(getView());
        setupListView();
        registerObserver(true);
    }

    @Override
    public void onDestroy() {
        // Passing false to the same registration call undoes the true passed in onActivityCreated,
        // before the views go away.
        registerObserver(false);
        super.onDestroy();
    }

    @Override
    public String getPageID() {
        return null;
    }

    private void findViews(View contentView) {
        sessionListView = (ListView) contentView.findViewById(R.id.ysf_session_list_view);

        blankView = (BlankView) contentView.findViewById(R.id.blankView);
        blankView.setBlankImageAndText(R.string.icon_empty_email, R.string.no_news_session);
    }

    private void setupListView() {
        // Snapshot taken before pruning; it is checked again below to see whether any sessions
        // existed at all.
        List<SySession> sessions = SyPOPManager.getSessionList();
        List<MProduct4Qy> list = null;

        // The cache key is a fixed prefix plus the person id, so each account reads its own
        // product list; missing or empty JSON leaves list null.
        String mMProduct4QyListJson = CacheAppData.read(getActivity(), "mMProduct4QyListJson" + DJCacheUtil.readPersonID());
        if (StringUtil.isNotEmpty(mMProduct4QyListJson)) {
            list = (List<MProduct4Qy>) JSONUtil.parseJSON(mMProduct4QyListJson , new TypeToken<List<MProduct4Qy>>() {
            }.getType());
        }

        if (sessions != null) {
            if (list != null) {
                // A session is kept when some product has a non-empty merchant id equal to its
                // contact id, or when its contact id is "-1" and some product has an empty
                // merchant id. Example: products with ids "A" and "" keep sessions "A" and "-1"
                // and delete "B".
                for (int i = 0; i < sessions.size(); i++) {
                    String shopId = sessions.get(i).getContactId();
                    boolean isNotHave = true;
                    for (int j = 0; j < list.size(); j++) {
                        if (StringUtil.isNotEmpty(list.get(j).getQyMerchantId()) && list.get(j).getQyMerchantId().equals(shopId)) {
                            isNotHave = false;
                        } else if (StringUtil.isEmpty(list.get(j).getQyMerchantId()) && "-1".equals(shopId)) {
                            isNotHave = false;
                        }
                    }
                    if (isNotHave) {
                        SyPOPManager.deleteSession(shopId, false);
                    }
                }
            } else {
                // With no cached product list, every session is deleted.
                for (int i = 0; i < sessions.size(); i ++) {
                    SyPOPManager.deleteSession(sessions.get(i).getContactId(), false);
                }
            }
        }

        // Reloaded after pruning so the deletions are reflected in what the adapter receives.
        sessionList = SyPOPManager.getSessionList();
        // When the only product has no merchant id and the list read at the start was empty, a
        // placeholder from getNullSession is appended so that product still gets a row.
        if (list != null && list.size() == 1 && StringUtil.isEmpty(list.get(0).getQyMerchantId()) && sessions.size() == 0) {
            sessionList.add(SySession.getNullSession());
        }

        if (sessionList != null && sessionList.size() > 0) {
            sessionListView.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.GONE);
        } else {
            sessionListView.setVisibility(View.GONE);
            blankView.setVisibility(View.VISIBLE);
        }
        // Sorting happens after the visibility choice but before the adapter is built, so rows
        // appear in time order.
        sortSessionList(sessionList);

        // A new adapter is built on each call, so the click listeners are set again each time.
        adapter = new SessionListAdapter(sessionList, getActivity());
        sessionListView.setAdapter(adapter);
        sessionListView.setOnItemClickListener(this);
        // Long-press deletion is only wired up when the configured app code is not "128".
        if (!Configuration.getAppCode(mContext, R.string.app_code).equals("128")) {
            sessionListView.setOnItemLongClickListener(this);
        }
    }

    private void registerObserver(boolean register) {
        SyPOPManager.addOnSessionListChangedListener(this, register);
    }

    @Override
    public void onSessionUpdate(List<SySession> updateSessionList) {
        // Each updated session replaces any entry with the same contact id and is appended, then
        // the whole list is resorted. Example: [A(t1), B(t2)] updated with A(t3) becomes [B,
        // A(t3)] after removal, append and sort.
        for (SySession session : updateSessionList) {

            int index = -1;
            for (int i = 0; i < sessionList.size(); i++) {
                if (session.getContactId().equals(sessionList.get(i).getContactId())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                sessionList.remove(index);
            }
            sessionList.add(session);
        }
        sortSessionList(sessionList);
        adapter.notifyDataSetChanged();
        // Updates never shrink the list, so only the switch to the visible list is needed here.
        if (sessionList.size() > 0) {
            sessionListView.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSessionDelete(String shopId) {
        // Breaking right after the remove keeps the for-each from iterating a list it has just
        // modified.
        for (SySession session : sessionList) {
            if (session.getContactId().equals(shopId)) {
                sessionList.remove(session);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Sorts ascending by time, oldest first. The times are compared as longs, so large gaps keep
     * their sign.
     */
    private void sortSessionList(List<SySession> list) {
        Comparator<SySession> comp = new Comparator<SySession>() {
            @Override
            public int compare(SySession o1, SySession o2) {
                return o1.getTime() < o2.getTime() ? -1 : (o1.getTime() == o2.getTime() ? 0 : 1);
            }
        };
        if (!list.isEmpty()) {
            Collections.sort(list, comp);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes sessionList directly because the adapter shows exactly that list.
        String shopId = sessionList.get(position).getContactId();
        List<MProduct4Qy> list = null;

        // The product list is read again on each tap, and the same two matching rules as in
        // pruning pick the product; the first match starts the chat, and no match does nothing.
        String mMProduct4QyListJson = CacheAppData.read(getActivity(), "mMProduct4QyListJson" + DJCacheUtil.readPersonID());
        if (StringUtil.isNotEmpty(mMProduct4QyListJson)) {
            list = (List<MProduct4Qy>) JSONUtil.parseJSON(mMProduct4QyListJson , new TypeToken<List<MProduct4Qy>>() {
            }.getType());
        }

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (StringUtil.isNotEmpty(list.get(i).getQyMerchantId()) && list.get(i).getQyMerchantId().equals(shopId)) {
                    MProduct4Qy mQy = list.get(i);
                    SyQiYuManager.mSyQiYuManager.startCustomServiceChat(mQy, true);
                    break;
                } else if (StringUtil.isEmpty(list.get(i).getQyMerchantId()) && "-1".equals(shopId)) {
                    MProduct4Qy mQy = list.get(i);
                    SyQiYuManager.mSyQiYuManager.startCustomServiceChat(mQy, true);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Captured as final so the confirm callback can use it after this method returns.
        final String shopId = sessionList.get(position).getContactId();
        DialogUtil.showAlert(getActivity(), getActivity().getResources().getString(R.string.deleteCurrentChat),
                getActivity().getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, getActivity().getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // sessionList is not edited here directly; the visibility check reads it
                        // as it stands once deleteSession returns.
                        SyPOPManager.deleteSession(shopId, false);
                        if (sessionList != null && sessionList.size() > 0) {
                            sessionListView.setVisibility(View.VISIBLE);
                            blankView.setVisibility(View.GONE);
                        } else {
                            sessionListView.setVisibility(View.GONE);
                            blankView.setVisibility(View.VISIBLE);
                        }
                        dialog.dismiss();
                    }
                }, false);
        // Returning true consumes the long press so no item click follows.
        return true;
    }

    public void refreshView() {
        setupListView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment becomes visible, the list is rebuilt and pruned again against the
        // current cache.
        if (!hidden) {
            this.refreshView();
        }
        super.onHiddenChanged(hidden);
    }
}
