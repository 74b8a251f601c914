// Stand-in for the sliding-root-nav library's menu handle (com.yarolegovich.slidingrootnav),
// which no registry serves. Written from HomeActivity, which opens, closes and asks about the
// side menu.
package com.yarolegovich.slidingrootnav;

/**
 * Has only these three methods; the library's SlidingRootNav also has isMenuClosed, open and close
 * with an animate flag, menu locking and getLayout.
 */
public interface SlidingRootNav {

    boolean isMenuOpened();

    void openMenu();

    void closeMenu();
}
