package cn.dorlalor.app.wxapi;

import com.umeng.weixin.a.a_2;

/**
 * Adds no members, so all behaviour comes from its superclass.
 */
public class WXEntryActivity extends a_2 {

}
