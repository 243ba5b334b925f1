// Stand-in for the FlycoTabLayout tab entry interface (library not served by any registry).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
