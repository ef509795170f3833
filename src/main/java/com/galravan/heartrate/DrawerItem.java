/*
 * Pairs a drawer entry's title with its icon's resource id; both are set once in the constructor.
 */
package com.galravan.heartrate;

class DrawerItem {
    private int icon_res;

    private String title;

    DrawerItem(String title, int icon_res) {
        this.icon_res=icon_res;

        this.title=title;
    }

    int getIconRes() {
        return this.icon_res;
    }

    String getTitle() {
        return this.title;
    }
}
