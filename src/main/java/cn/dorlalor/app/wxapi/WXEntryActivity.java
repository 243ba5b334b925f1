/*
 * Subclass with no members of its own; all behavior comes from WXCallbackActivity.
 */
package cn.dorlalor.app.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
