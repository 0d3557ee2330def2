package com.dradedor.appely.fightnight.database;

import com.dradedor.appely.fightnight.model.WpMenuItem;
import com.dradedor.appely.fightnight.query.NavItem;
import com.dradedor.appely.fightnight.types.MenuMode;

import java.util.ArrayList;

/**
 * Builds the navigation tree of NavItems from the menu items stored in the
 * database, with each parent's count including the counts of all nodes below it.
 */
public class NavMenuLoader {

    private DatabaseHelper helper;

    /**
     * The helper answers every content, child, unread-count and top-level query made while
     * building the tree.
     */
    public NavMenuLoader(DatabaseHelper helper) {
        this.helper = helper;
    }

    /**
     * A menu node is a PAGE if its page id refers to stored content, a TERM if
     * it has a term id set, or SUBMENUS_ONLY otherwise.
     */
    private MenuMode resolveType(WpMenuItem mi) {
        // A page id of -1 means no page; a page id whose content is not stored is treated the same
        // way.
        if (mi.getPageId() == -1 || !helper.hasContent(mi.getPageId())) {
            // A term id of -1 means no term.
            if (mi.getTermId() != -1) {
                return MenuMode.TERM;
            }
            return MenuMode.SUBMENUS_ONLY;
        }
        return MenuMode.PAGE;
    }

    /**
     * Recursively builds the children for a node.  A node with no WpId gets
     * no children.
     */
    private ArrayList buildChildren(WpMenuItem parent, int depth) {
        ArrayList children = new ArrayList();
        if (parent.getWpId() == -1) {
            return children;
        }
        ArrayList submenus = helper.getMenuItemsByParent(parent);
        for (int i = 0; i < submenus.size(); i++) {
            WpMenuItem mi = (WpMenuItem) submenus.get(i);
            NavItem node = new NavItem();
            node.setMenuItem(mi);
            node.setMode(resolveType(mi));
            node.setLevel(depth);
            // Children are attached before getUnreadCount receives this node.
            node.setChildren(buildChildren(mi, depth + 1));
            // until we determine the total count, use the unread count as
            // the initial value
            node.setUnreadCount(helper.getUnreadCount(node));
            children.add(node);
        }
        return children;
    }

    /** flattens all descendants of a node into one list */
    private ArrayList collectDescendants(NavItem node) {
        ArrayList all = new ArrayList(node.getChildren());
        ArrayList more = new ArrayList();
        for (int i = 0; i < all.size(); i++) {
            more.addAll(collectDescendants((NavItem) all.get(i)));
        }
        all.addAll(more);
        return all;
    }

    /**
     * recursively sum the unread counts of all descendants into the parents
     */
    private void accumulateCounts(ArrayList nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            NavItem node = (NavItem) nodes.get(i);
            ArrayList nested = collectDescendants(node);
            // The parent is summed before the recursive call below updates its descendants, so it
            // adds their own unread counts rather than their totals.
            int total = node.getUnreadCount();
            for (int j = 0; j < nested.size(); j++) {
                total += ((NavItem) nested.get(j)).getUnreadCount();
            }
            node.setUnreadCount(total);
            accumulateCounts(node.getChildren());
        }
    }

    /**
     * Builds the full navigation tree rooted at the top-level menu items,
     * which start expanded at level 0.
     */
    public ArrayList buildTree() {
        ArrayList result = new ArrayList();
        ArrayList top = helper.getTopMenuItems();

        for (int i = 0; i < top.size(); i++) {
            WpMenuItem mi = (WpMenuItem) top.get(i);
            NavItem node = new NavItem();
            node.setMenuItem(mi);
            node.setMode(resolveType(mi));
            node.setChildren(buildChildren(mi, 1));
            node.setExpanded(true);
            node.setLevel(0);
            node.setUnreadCount(helper.getUnreadCount(node));
            result.add(node);
        }

        // Totals are summed only once the whole tree exists, because a parent needs every
        // descendant's count.
        accumulateCounts(result);

        return result;
    }
}
