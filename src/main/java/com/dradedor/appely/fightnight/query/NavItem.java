/*
 * Holds the state of one navigation menu entry: its menu item, a mode, an optional list of child
 * entries, its nesting level, whether it is expanded and an unread count. The constructor starts
 * an entry collapsed at level 0 with no unread items; the mode, menu item and children stay null
 * until set.
 */
package com.dradedor.appely.fightnight.query;

import com.dradedor.appely.fightnight.model.WpMenuItem;
import com.dradedor.appely.fightnight.types.MenuMode;

import java.util.ArrayList;

/**
 *
 * This class represents an item in the Sliding Menu
 *
 */
public class NavItem {

    private MenuMode mode;

    private WpMenuItem menuItem;

    private ArrayList children;

    private boolean expanded;

    private int level;

    private int unreadCount;

    public NavItem()
    {
        this.expanded = false;
        this.level = 0;
        this.unreadCount = 0;
    }

    public WpMenuItem getMenuItem() {
        return menuItem;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMenuItem(WpMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public void setMode(MenuMode mode) {
        this.mode = mode;
    }

    public void setChildren(ArrayList children) {
        this.children = children;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public MenuMode getMode() {
        return mode;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public ArrayList getChildren() {
        return children;
    }

    public int getLevel() {
        return level;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * The label is the menu item's title, so setMenuItem must be called before this.
     */
    public String toString()
    {
        return this.menuItem.getTitle();
    }

}
