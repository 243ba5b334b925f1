/*
 * Lists the user's coupons for the project and investment amount given in the starting intent,
 * loads them page by page from the server, and lets the user check one usable coupon to return.
 * Pull to refresh loads page 1 and replaces the list; load-more requests the page after pageIndex
 * and appends it. After the first successful load, restoreSelection may pre-check the coupon the
 * caller passed in. Item clicks keep selectedPosition in step with the list's checked row, and
 * confirm returns the checked coupon, or null, as a RESULT_OK extra.
 */
package cn.dorlalor.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.dorlalor.app.R;
import cn.dorlalor.app.adapter.SelectCouponAdapter;
import cn.dorlalor.app.rest.api.ApiService;
import cn.dorlalor.app.rest.api.client.ApiClient;
import cn.dorlalor.app.rest.callback.BaseResultCallback;
import cn.dorlalor.app.rest.model.Coupon;
import cn.dorlalor.app.rest.model.Project;
import cn.dorlalor.app.rest.model.Result;
import cn.dorlalor.app.util.ListUtils;
import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadingViewStyle;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadingViewStyleFactory;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectCouponActivity extends BaseActivity {
	@BindView(R.id.toolbar) Toolbar mToolbar;
	@BindView(R.id.empty_view) View mEmptyView;
	@BindView(R.id.refresh_layout) SwipeRefreshLayoutFinal mRefreshLayout;
	@BindView(R.id.listview) ListViewFinal mListView;

	/**
	 * Errors leave it unchanged, so a failed load-more asks for the same page again: with
	 * pageIndex 2, page 3 is requested next time too.
	 */
	int pageIndex = 1;
	/**
	 * Mirrors the list's checked row, with -1 meaning none. onItemClick uses it to toggle off a
	 * repeated click and to restore the earlier choice when an unusable coupon is clicked.
	 */
	int selectedPosition = -1;
	/**
	 * Set on the first restoreSelection call whatever its outcome, so the caller's coupon is
	 * searched for only in the data from the first successful load.
	 */
	boolean selectionRestored = false;

	SelectCouponAdapter couponAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_coupon);
		ButterKnife.bind(this);

		mToolbar.setTitle(R.string.title_select_coupon);
		setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setElevation(0.0F);
		selectedPosition = mListView.getCheckedItemPosition();

		LoadingViewStyle loadMoreView = LoadingViewStyleFactory.create(this);
		loadMoreView.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
		loadMoreView.setIndicatorId(0);
		mListView.setLoadMoreView(loadMoreView);
		mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// pageIndex is only advanced once the page has loaded
				loadCoupons(pageIndex + 1);
			}
		});

		mRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue, R.color.swipe_yellow, R.color.swipe_green);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadCoupons(1);
			}
		});
		mRefreshLayout.refreshDelayed();

		// Created after the refresh is started; the result callback checks couponAdapter for null
		// before using it.
		couponAdapter = new SelectCouponAdapter(this, null);
		mListView.setAdapter(couponAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@OnClick(R.id.confirm_btn) public void onClick(View view) {
		switch (view.getId()) {
			case R.id.confirm_btn:
				confirmSelection();
				break;
		}
	}

	/**
	 * With nothing checked the extra is null, but RESULT_OK is still set, so the caller gets an
	 * explicit "no coupon" rather than a cancel.
	 */
	private void confirmSelection() {
		int position = mListView.getCheckedItemPosition();
		Coupon coupon = position != -1 && couponAdapter != null ? couponAdapter.getItem(position) : null;
		setResult(RESULT_OK, new Intent().putExtra("cn.dorlalor.app.intent.EXTRA_COUPON", coupon));
		finish();
	}

	/**
	 * True only for a Boolean true tag under R.id.ignore_flag; a missing tag or a tag of any other
	 * type counts as false.
	 */
	private boolean isClickIgnored(AdapterView<?> parent) {
		Object object = parent.getTag(R.id.ignore_flag);
		return object instanceof Boolean && (Boolean) object;
	}

	@OnItemClick(R.id.listview) public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 无效点击，重置该标识
		if (isClickIgnored(parent)) {
			parent.setTag(R.id.ignore_flag, false);
			return;
		}
		if (couponAdapter != null) {
			Coupon coupon = couponAdapter.getItem(position);
			ListView listView = (ListView) parent;
			// A coupon with canUse 0 cannot be chosen: the check on the clicked row is undone, and
			// the earlier choice, if any, is checked again.
			if (coupon.canUse == 0) {
				listView.setItemChecked(position, false);
				if (selectedPosition != -1) {
					listView.setItemChecked(selectedPosition, true);
				}
			} else {
				// Usable coupons toggle. Clicking the row already selected passes false and
				// unchecks it, while any other row is checked. Example: with selectedPosition 2,
				// clicking row 2 calls setItemChecked(2, false), and selectedPosition becomes -1.
				listView.setItemChecked(position, selectedPosition != position);
			}
			// Read back from the list rather than assigned, so it always matches what the list
			// ended up checking.
			selectedPosition = listView.getCheckedItemPosition();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes without setResult, so the caller receives the default cancelled result.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Needs the project extra. Without it no request is sent, and neither stopRefresh nor
	 * onLoadMoreComplete is called.
	 */
	private void loadCoupons(final int page) {
		Intent intent = getIntent();
		Project project = (Project) intent.getSerializableExtra("cn.dorlalor.app.intent.EXTRA_PROJECT");
		if (project != null) {
			int productId = project.id;
			String investmentAmount = intent.getStringExtra("cn.dorlalor.app.intent.EXTRA_AMOUNT");
			// The request runs on the io scheduler and its result is delivered on the main thread,
			// where the list and loading views are updated.
			ApiClient.createService(ApiService.class).queryUserCoupons(productId, investmentAmount, page).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseResultCallback<Result<List<Coupon>>>() {
				@Override public void onResult(Result<List<Coupon>> listResult) {
					pageIndex = page;
					// An empty page turns load-more off, and any non-empty page keeps it on.
					mListView.setHasLoadMore(ListUtils.isNotEmpty(listResult.result));
					if (couponAdapter != null) {
						// Page 1 comes from refresh and replaces the data, and the empty view is
						// attached only then; later pages end load-more and are appended.
						if (page == 1) {
							mRefreshLayout.stopRefresh();
							mListView.setEmptyView(mEmptyView);
							couponAdapter.setItems(listResult.result);
						} else {
							mListView.onLoadMoreComplete();
							couponAdapter.addItems(listResult.result);
						}
						restoreSelection();
					}
				}

				@Override public void onError(String errorCode, String message) {
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					// Re-enables load-more and ends both loading states so the user can try again;
					// pageIndex stays as it was.
					mListView.setHasLoadMore(true);
					mRefreshLayout.stopRefresh();
					mListView.onLoadMoreComplete();
				}
			});
		}
	}

	private void restoreSelection() {
		// 根据已选择优惠券设置标识
		if (!selectionRestored) {
			selectionRestored = true;
			if (couponAdapter != null) {
				List<Coupon> list = couponAdapter.getData();
				if (list != null && !list.isEmpty()) {
					Coupon coupon = (Coupon) getIntent().getSerializableExtra("cn.dorlalor.app.intent.EXTRA_COUPON");
					if (coupon != null) {
						// Finds the caller's coupon through List.indexOf, which relies on Coupon
						// equality, and pre-checks it only when its canUse is 1.
						int position = list.indexOf(coupon);
						if (position != -1 && list.get(position).canUse == 1) {
							mListView.setItemChecked(position, true);
							selectedPosition = position;
						}
					}
				}
			}
		}
	}
}
