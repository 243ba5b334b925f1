// Stand-in for the social share SDK's share result callback (SDK not served by any registry).
package com.umeng.socialize;

public interface UMShareListener {

    /** The share went through. */
    void onResult();

    void onError(Throwable t);
}
