/*
 * Adds a destroyed check so subscribers can skip UI work after the host is gone.
 */
package com.ixlenia.app.http.ui;

/**
 *  可以判断是否销毁的进度组件
 */

public interface ActiveProgressComponent extends ProgressComponent {
     boolean isDestroy();
}
