// Stand-in for the FlycoTabLayout tab selection callback (library not served by any registry).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
