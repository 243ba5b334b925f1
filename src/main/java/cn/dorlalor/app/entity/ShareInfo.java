/*
 * Serializable holder for share content, with a validity check on its required text fields.
 */
package cn.dorlalor.app.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    public int type;
    public String title;
    public String detail;
    public String thumb;
    public String activityLogo;
    public String url;

    /**
     * Only title, detail and url are required; null and empty strings both fail, while type, thumb
     * and activityLogo are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(detail)
                && !TextUtils.isEmpty(url);
    }

    @Override
    public String toString() {
        return "ShareInfo{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", detail='" + detail + '\'' +
                ", thumb='" + thumb + '\'' +
                ", activityLogo='" + activityLogo + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
