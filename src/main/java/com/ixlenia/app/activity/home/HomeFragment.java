/*
 * Abstract subclass of HwFragment that adds no members of its own.
 */
package com.ixlenia.app.activity.home;

import com.ixlenia.app.activity.HwFragment;

public abstract class HomeFragment extends HwFragment {
}
