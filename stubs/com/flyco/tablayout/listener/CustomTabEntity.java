/*
 * Stand-in for com.flyco.tablayout.listener.CustomTabEntity (FlycoTabLayout):
 * one tab of a CommonTabLayout, a title with a selected and an unselected icon.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
