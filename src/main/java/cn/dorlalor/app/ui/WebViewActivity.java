/*
 * In-app browser: it loads a URL taken from the intent, mirrors the page title into a custom title
 * bar, and exposes a JavaScript bridge object to the page. Back, from both the title bar and the
 * system key, walks the page history before closing the screen, while the close button finishes at
 * once. The share menu item stays hidden until setShareButtonShow(true); sharing goes through
 * WebViewSharePermissions, which also receives the permission results, and doShare builds the
 * ShareAction. Subclasses can swap the layout and the URL through getLayoutId and getUrl.
 */
package cn.dorlalor.app.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.dorlalor.app.R;
import cn.dorlalor.app.a.WebJsBridge;
import cn.dorlalor.app.entity.ShareInfo;
import cn.dorlalor.app.share.ShareCapable;
import cn.dorlalor.app.share.ShareListener;
import cn.dorlalor.app.widget.WebLoadTitleBar;

import com.umeng.socialize.ShareAction;

import permissions.dispatcher.PermissionRequest;

import wendu.dsbridge.DWebView;

/**
 * 网页页面：加载EXTRA_URL，标题栏显示网页标题，网页通过WebJsBridge调用本地功能
 */
public class WebViewActivity extends BaseActivity implements ShareCapable {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.title_bar)
    WebLoadTitleBar mTitleBar;

    @BindView(R.id.refresh_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.web_view)
    protected DWebView mWebView;

    Unbinder unbinder;
    /**
     * Read by onPrepareOptionsMenu; it starts false, so the share item is hidden until
     * setShareButtonShow(true) is called.
     */
    boolean shareButtonShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any layout returned by getLayoutId must contain the toolbar, title bar, refresh layout
        // and web view ids, because binding each of them is required.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // Clearing every display option keeps the action bar from drawing its own title or up
        // arrow; the title bar view shows the title and the back and close buttons instead.
        actionBar.setDisplayOptions(0);
        actionBar.setElevation(0.0f);

        mTitleBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mTitleBar.setCloseButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitleBar.setTitle(title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the pull-to-refresh spinner once the first load or a reload started by
                // onRefresh finishes.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Registered before loadUrl below, so the bridge is in place before any page is loaded.
        mWebView.addJavascriptObject(new WebJsBridge(this, mWebView), null);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue, R.color.swipe_yellow, R.color.swipe_green);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
            }
        });

        String url = getUrl();
        // With a null URL nothing is loaded here.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 返回本页面的布局
     */
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    /**
     * 要加载的网址
     */
    protected String getUrl() {
        return getIntent().getStringExtra("cn.dorlalor.app.intent.EXTRA_URL");
    }

    /**
     * 网页有历史时后退，否则关闭页面
     */
    void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Shares goBack with the title bar's back button, so both behave alike.
        goBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web_view, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_share);
        if (item != null) {
            // The null check keeps this working for a menu that has no share item.
            item.setVisible(shareButtonShow);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // The share button shares the page that is showing.
            ShareInfo info = new ShareInfo();
            // The title bar's current text serves as both title and detail, and getUrl gives the
            // page now shown, which after in-page navigation can differ from the URL the screen
            // opened with.
            info.title = String.valueOf(mTitleBar.getTitle());
            info.detail = info.title;
            info.url = mWebView.getUrl();
            share(info, new ShareListener(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setShareButtonShow(final boolean show) {
        // Callers may be on any thread; the flag write and invalidateOptionsMenu run on the UI
        // thread, and the invalidation makes onPrepareOptionsMenu apply the new flag.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareButtonShow = show;
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public void share(ShareInfo info, ShareListener listener) {
        WebViewSharePermissions.share(this, info, listener);
    }

    /**
     * 已有存储权限时分享
     */
    void doShare(ShareInfo info, ShareListener listener) {
        // Null or invalid share info shows a toast instead of opening the share panel.
        if (info != null && info.isValid()) {
            new ShareAction(this)
                    .withTitle(info.title)
                    .withText(info.detail)
                    .withTargetUrl(info.url)
                    .withThumb(info.thumb)
                    .setCallback(listener)
                    .share();
        } else {
            Toast.makeText(this, R.string.share_info_invalid, Toast.LENGTH_SHORT).show();
        }
    }

    void showStorageRationale(PermissionRequest request) {
        showPermissionRationale(R.string.permission_storage_rationale, request);
    }

    void onStorageDenied() {
        Toast.makeText(this, R.string.permission_storage_denied, Toast.LENGTH_SHORT).show();
    }

    void onStorageNeverAskAgain() {
        Toast.makeText(this, R.string.permission_storage_never_ask_again, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the outcome to the same helper that share goes through.
        WebViewSharePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            // The null check covers a destroy that happens before the bind call ran; unbind sets
            // the four bound view fields to null.
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
