package cn.dorlalor.app.share;

import cn.dorlalor.app.entity.ShareInfo;

/**
 * A screen that can show a share button and share content (the web page asks for both).
 */
public interface ShareCapable {

    void setShareButtonShow(boolean show);

    void share(ShareInfo shareInfo, ShareListener listener);
}
