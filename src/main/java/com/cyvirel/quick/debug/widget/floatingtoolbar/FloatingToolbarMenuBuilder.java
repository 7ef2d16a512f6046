package com.cyvirel.quick.debug.widget.floatingtoolbar;

import android.content.Context;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Builds the Menu a FloatingToolbar shows. Items keep the order of the addItem calls.
 */
public class FloatingToolbarMenuBuilder {

    private final Menu mMenu;

    public FloatingToolbarMenuBuilder(Context context) {
        mMenu = new MenuBuilder(context);
    }

    /**
     * id is what ItemClickListener gets back from MenuItem.getItemId(); icon is a drawable
     * resource; title is the item's content description.
     */
    public FloatingToolbarMenuBuilder addItem(int id, int icon, String title) {
        mMenu.add(Menu.NONE, id, Menu.NONE, title).setIcon(icon);
        return this;
    }

    public Menu build() {
        return mMenu;
    }
}
