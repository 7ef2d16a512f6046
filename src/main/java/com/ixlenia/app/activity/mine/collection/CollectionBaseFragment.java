/*
 * Contract that lets the hosting screen switch a collection tab into edit mode and delete its
 * checked entries.
 */
package com.ixlenia.app.activity.mine.collection;

import com.ixlenia.app.activity.HwFragment;

public abstract class CollectionBaseFragment extends HwFragment {
    public abstract void changeMode( boolean b);
    public abstract void deleteCheckedItems( );
}
