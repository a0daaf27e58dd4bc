/*
 * Runs a person picker end to end. loadLayout reads the extras and fills passed, and findView
 * hands passed to the ScopeSelectView as people who start out chosen. processLogic binds the
 * still-empty people list and then calls loadPeople, which clears and refills that list on each
 * refresh. done takes the view's selection minus passed. It then either sends that selection to
 * the feed range service and waits for the reply, or returns it at once as JSON.
 */
package com.cydetia.view.feed.ui;

import android.content.Intent;
import android.view.View;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedRange;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.feed.model.ScopeModel;
import com.cydetia.view.feed.util.ScopeConvertor;
import com.cydetia.view.feed.view.ScopeSelectView;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.model.KeyValue;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Person picker titled by the "title" extra: the community's people (without the person), by
 * letter, with search. Done returns the chosen people as "result", a JSON map of ID to contact
 * (RESULT_OK). With "type" "personList" the people go into the range of the feed "mfeed" instead:
 * those of "personList" are shown chosen and fixed, the others chosen are added on the server,
 * and the range after comes back as "result" (PersonListActivity.RESULT_ADDPERSON_OK).
 */
public class AtOptionActivity extends BaseTopActivity {

	private ScopeSelectView at_scope_select;
	/**
	 * The community's people minus the person; loadPeople clears and refills this list, then
	 * passes it to setData again.
	 */
	private final List<ScopeModel> people = new ArrayList<ScopeModel>();
	/**
	 * People already in the range, keyed by ID. They start chosen in the view and are removed from
	 * what done returns.
	 */
	private final Map<String, ScopeModel> passed = new HashMap<String, ScopeModel>();
	private String type;
	private MFeed mfeed;

	@Override
	@SuppressWarnings("unchecked")
	protected void loadLayout() {
		setContentView(R.layout.activity_at_option);
		type = getIntent().getStringExtra("type");
		mfeed = (MFeed) getIntent().getSerializableExtra("mfeed");
		// Each entry's key is the person's ID and its value is the name. With no extra, passed
		// stays empty and nothing is fixed.
		List<KeyValue<String, String>> personList = (List<KeyValue<String, String>>) getIntent()
				.getSerializableExtra("personList");
		if (personList != null) {
			for (KeyValue<String, String> kv : personList) {
				ScopeModel scope = new ScopeModel();
				scope.setID(kv.key);
				scope.setName(kv.value);
				passed.put(kv.key, scope);
			}
		}
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setRightTV(R.string.btn_done);
		at_scope_select = (ScopeSelectView) findViewById(R.id.at_scope_select);
		// loadPeople fetches the whole community at once with no paging, so pull-up loading is off
		// and onLoaderMore only ends the load state.
		at_scope_select.setPullLoadEnable(false);
		at_scope_select.setPassSelectPersonMap(passed);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightTVClickListener(this);
		at_scope_select.setOnLoadListener(new ScopeSelectView.OnLoadListener() {
			@Override
			public void onRefresh() {
				loadPeople();
			}

			@Override
			public void onLoaderMore() {
				at_scope_select.onLoad();
			}
		});
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			finish();
		} else if (v.getId() == R.id.topRightTV) {
			done();
		}
	}

	@Override
	protected void processLogic() {
		String title = getIntent().getStringExtra("title");
		setTitle(StringUtil.isNotEmpty(title) ? title : getString(R.string.title_at_option));
		// Binds the empty list first so the view is set up before the request answers.
		at_scope_select.setData(null, people, true, 1);
		loadPeople();
	}

	private void loadPeople() {
		ServiceFactory.getCommunityService(mContext).getUserFromLocalElseNet(DJCacheUtil.readCommunityID(), null,
				new DefaultDataCallbackHandler<Void, String, List<MContactPerson>>(errorHandler) {
					@Override
					public void onSuccess(List<MContactPerson> result) {
						people.clear();
						if (result != null) {
							for (MContactPerson person : result) {
								// Leaves out the person themselves, comparing the cached person ID
								// with each contact's pID; this expects a person ID to be cached.
								if (!DJCacheUtil.readPersonID().equals(person.getpID())) {
									people.add(ScopeConvertor.contactToScope(person));
								}
							}
						}
						at_scope_select.setData(null, people, true, 1);
					}

					@Override
					public void onHandleFinal() {
						// Ends the refresh state once the request is over.
						at_scope_select.onLoad();
					}
				});
	}

	private void done() {
		at_scope_select.hideSoftInput();
		// Copies the view's selection, so removing the passed IDs leaves the view's own map
		// untouched; the LinkedHashMap keeps the view's order. Example: with {a, b, c} selected
		// and {a} passed, chosen ends as {b, c}.
		Map<String, ScopeModel> chosen = new LinkedHashMap<String, ScopeModel>(at_scope_select.getSelectMap());
		chosen.keySet().removeAll(passed.keySet());
		if (PersonListActivity.REQUEST_TYPE.equals(type) && mfeed != null) {
			// Nothing new was picked, so the screen closes without setting a result and the caller
			// gets the default cancelled result.
			if (chosen.isEmpty()) {
				finish();
				return;
			}
			Map<String, String> persons = new LinkedHashMap<String, String>();
			for (ScopeModel scope : chosen.values()) {
				persons.put(scope.getID(), scope.getName());
			}
			progressShow(getString(R.string.processing_loading), false);
			// Only the new people's IDs and names are sent; the people already in the range were
			// removed above.
			ServiceFactory.getFeedRangeService(mContext).addFeedRange(mfeed.getFeedID(), DJCacheUtil.readCommunityID(),
					persons, new DefaultDataCallbackHandler<Void, Void, MFeedRange>(errorHandler) {
						@Override
						public void onSuccess(MFeedRange range) {
							Intent data = new Intent();
							// Returns the range the server sent back, not the map of people
							// picked.
							data.putExtra("result", range);
							setResult(PersonListActivity.RESULT_ADDPERSON_OK, data);
							finish();
						}

						@Override
						public void onError(AppException e) {
							super.onError(e);
							showErrorToast(getString(R.string.tips_get_failed));
						}

						@Override
						public void onHandleFinal() {
							progressHide();
						}
					});
			// Stops here so the plain branch below does not also set a result while the request is
			// pending.
			return;
		}
		// The caller gets ID to contact, converted back from the scope models and turned into JSON
		// text.
		Map<String, MContactPerson> result = new LinkedHashMap<String, MContactPerson>();
		for (Map.Entry<String, ScopeModel> entry : chosen.entrySet()) {
			result.put(entry.getKey(), ScopeConvertor.scopeToContact(entry.getValue()));
		}
		Intent data = new Intent();
		data.putExtra("result", JSONUtil.toJSON(result));
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public String getPageID() {
		return null;
	}
}
