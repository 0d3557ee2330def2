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

    private MenuMode page;

    private WpMenuItem menuItem;

    private ArrayList children;

    private boolean expanded;

    private int level;

    private int position;

    public NavItem()
    {
        this.expanded = false;
        this.level = 0;
        this.position = 0;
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

    public void setPage(MenuMode page) {
        this.page = page;
    }

    public void setChildren(ArrayList children) {
        this.children = children;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public MenuMode getPage() {
        return page;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList getChildren() {
        return children;
    }

    public int getLevel() {
        return level;
    }

    public int getPosition() {
        return position;
    }

    public String toString()
    {
        return this.menuItem.getTitle();
    }

}
