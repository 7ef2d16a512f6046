/*
 * Finds nodes in an accessibility node tree in two ways. A per-package instance uses the
 * framework's view-id and text searches. Static depth-first and breadth-first walks test only leaf
 * nodes, by exact text, content description or class name. getInstance keeps one instance per
 * package name in a static map of soft references, so an instance can be rebuilt after the garbage
 * collector clears it. The instance's only state is the package name, which generateResId joins
 * with a short id to form the full resource id that findById searches for. Other static helpers
 * log every node of a tree and collect leaf texts into a caller-supplied list.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

public class AccessibilityNodeUtils {

    /**
     * Prefix for every resource id built by generateResId; set once at construction.
     */
    private String mPackageName;

    /**
     * Keyed by package name. A value's get() can return null once the referent is collected, and
     * getInstance then treats the entry as missing. The map is only written inside the class lock.
     */
    private static HashMap<String, SoftReference<AccessibilityNodeUtils>> mCacheMap = new HashMap<>();

    /**
     * The first getCache runs without the lock, and the second, under the class lock, stops two
     * threads from both creating an instance for the same package. A cleared soft reference counts
     * as a miss, so a fresh instance overwrites the stale entry.
     */
    public static AccessibilityNodeUtils getInstance(String packageName) {
        AccessibilityNodeUtils accessibilityNodeUtils = getCache(packageName);
        if (accessibilityNodeUtils == null) {
            synchronized (AccessibilityNodeUtils.class) {
                if ((accessibilityNodeUtils = getCache(packageName)) == null) {
                    accessibilityNodeUtils = new AccessibilityNodeUtils(packageName);
                    mCacheMap.put(packageName, new SoftReference<AccessibilityNodeUtils>(accessibilityNodeUtils));
                }
            }
        }
        return accessibilityNodeUtils;
    }

    private static AccessibilityNodeUtils getCache(String packageName) {
        SoftReference<AccessibilityNodeUtils> softReference = mCacheMap.get(packageName);
        return softReference == null ? null : softReference.get();
    }

    private AccessibilityNodeUtils(String packageName) {
        this.mPackageName = packageName;
    }

    /**
     * Returns an empty list instead of null when no root is given. Otherwise the id is expanded by
     * generateResId, so pass only the part after "id/".
     */
    public List<AccessibilityNodeInfo> findById(String id, AccessibilityNodeInfo accessibilityNodeInfo) {
        if (accessibilityNodeInfo == null) {
            return new ArrayList<>();
        } else {
            return accessibilityNodeInfo.findAccessibilityNodeInfosByViewId(generateResId(id));
        }
    }

    public List<AccessibilityNodeInfo> findByText(String text, AccessibilityNodeInfo accessibilityNodeInfo) {
        if (accessibilityNodeInfo == null) {
            return new ArrayList<>();
        } else {
            return accessibilityNodeInfo.findAccessibilityNodeInfosByText(text);
        }
    }

    /**
     * For example, with package com.example.app and id "title" the result is
     * "com.example.app:id/title".
     */
    public String generateResId(String id) {
        return mPackageName + ":id" + "/" + id;
    }

    /**
     * 深度遍历，只匹配叶子节点的文本
     */
    public static AccessibilityNodeInfo deepTraversalNode(String ndText, AccessibilityNodeInfo rootNode) {
        // Only leaves are compared, so a parent whose own text matches is skipped and its children
        // are searched instead. Children are tried in index order, so the first matching leaf on
        // the leftmost path wins, and the comparison is exact and case-sensitive.
        if (rootNode == null) {
            return null;
        } else if (rootNode.getChildCount() == 0) {
            if (rootNode.getText() != null && ndText.equals(rootNode.getText().toString())) {
                return rootNode;
            } else {
                return null;
            }
        } else {
            for (int i = 0, size = rootNode.getChildCount(); i < size; i++) {
                // A null child recurses into the null branch and is skipped.
                AccessibilityNodeInfo temp = deepTraversalNode(ndText, rootNode.getChild(i));
                if (temp != null) {
                    return temp;
                }
            }
            return null;
        }
    }


    /**
     * 深度遍历，只匹配叶子节点的描述
     */
    public static AccessibilityNodeInfo deepTraversalNode4Desc(String ndText, AccessibilityNodeInfo rootNode) {
        if (rootNode == null) {
            return null;
        } else if (rootNode.getChildCount() == 0) {
            // Same walk as deepTraversalNode, but compared against the content description instead
            // of the text.
            if (rootNode.getContentDescription() != null && ndText.equals(rootNode.getContentDescription().toString())) {
                return rootNode;
            } else {
                return null;
            }
        } else {
            for (int i = 0, size = rootNode.getChildCount(); i < size; i++) {
                AccessibilityNodeInfo temp = deepTraversalNode4Desc(ndText, rootNode.getChild(i));
                if (temp != null) {
                    return temp;
                }
            }
            return null;
        }
    }

    /**
     * 深度遍历
     */
    public static AccessibilityNodeInfo deepTtraversalNode(Class<? extends View> viewClass, AccessibilityNodeInfo rootNode) {
        if (rootNode == null) {
            return null;
        } else if (rootNode.getChildCount() == 0) {
            // Compares against the fully qualified class name the node reports, so a subclass of
            // viewClass does not match. For example, a leaf reporting android.widget.TextView
            // matches TextView.class only.
            if (viewClass.getName().equals(rootNode.getClassName())) {
                return rootNode;
            } else {
                return null;
            }
        } else {
            for (int i = 0, size = rootNode.getChildCount(); i < size; i++) {
                AccessibilityNodeInfo temp = deepTtraversalNode(viewClass, rootNode.getChild(i));
                if (temp != null) {
                    return temp;
                }
            }
            return null;
        }
    }

    /**
     * 广度遍历
     */
    public static AccessibilityNodeInfo breadthTtraversalNode(String ndText, AccessibilityNodeInfo rootNode) {
        if (rootNode == null) {
            return null;
        }

        // Level-order search: every leaf at one depth is checked before any deeper one, so a
        // shallow match is returned even if a deeper leaf would come first in depth-first order.
        Queue<AccessibilityNodeInfo> queue = new ArrayDeque<>();
        queue.offer(rootNode);
        while (!queue.isEmpty()) {
            AccessibilityNodeInfo sourceRoot = queue.poll();
            // Nodes with children are only expanded, never compared, keeping the leaf-only rule of
            // the depth-first version.
            if (sourceRoot.getChildCount() <= 0) {
                if (sourceRoot.getText() != null && ndText.equals(sourceRoot.getText().toString())) {
                    return sourceRoot;
                } else {
                    continue;
                }
            }

            for (int i = 0, size = sourceRoot.getChildCount(); i < size; i++) {
                AccessibilityNodeInfo cacheNode = sourceRoot.getChild(i);
                // Null children are dropped here so poll never yields null.
                if (cacheNode != null) {
                    queue.offer(cacheNode);
                }
            }
        }
        return null;
    }

    /**
     * 广度遍历
     */
    public static AccessibilityNodeInfo breadthTtraversalNode(Class<? extends View> viewClass, AccessibilityNodeInfo rootNode) {
        if (rootNode == null) {
            return null;
        }

        // Same queue walk as the text overload, compared by exact class name.
        Queue<AccessibilityNodeInfo> queue = new ArrayDeque<>();
        queue.offer(rootNode);
        while (!queue.isEmpty()) {
            AccessibilityNodeInfo sourceRoot = queue.poll();
            if (sourceRoot.getChildCount() <= 0) {
                if (viewClass.getName().equals(sourceRoot.getClassName())) {
                    return sourceRoot;
                } else {
                    continue;
                }
            }

            for (int i = 0, size = sourceRoot.getChildCount(); i < size; i++) {
                AccessibilityNodeInfo cacheNode = sourceRoot.getChild(i);
                if (cacheNode != null) {
                    queue.offer(cacheNode);
                }
            }
        }
        return null;
    }

    public static void logNode(AccessibilityNodeInfo nodeInfo) {
        if (nodeInfo != null) {
            // Logs every node, not only leaves, in pre-order: package, class and whether it is
            // checkable.
            Log.i("AccessibilityNodeUtils", "%s,%s,%b", nodeInfo.getPackageName(), nodeInfo.getClassName(), nodeInfo.isCheckable());
            for (int i = 0, size = nodeInfo.getChildCount(); i < size; i++) {
                logNode(nodeInfo.getChild(i));
            }
        }
    }

    /**
     * Appends to textList in depth-first order. The list must be non-null and is never cleared
     * here.
     */
    public static void getEveryNodeText(List<String> textList, AccessibilityNodeInfo nodeInfo) {
        if (nodeInfo == null) {
            return;
        } else if (nodeInfo.getChildCount() == 0) {
            // Each leaf adds at most one entry: its text, then "&" and the description if there is
            // one. For example, text "OK" with description "confirm" gives "OK&confirm", and a
            // description alone gives "&confirm". A leaf with neither adds nothing.
            StringBuilder stringBuilder = new StringBuilder();
            if (nodeInfo.getText() != null) {
                stringBuilder.append(nodeInfo.getText().toString());
            }
            if (nodeInfo.getContentDescription() != null) {
                stringBuilder.append("&" + nodeInfo.getContentDescription().toString());
            }
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                textList.add(stringBuilder.toString());
            }
        } else {
            for (int i = 0, size = nodeInfo.getChildCount(); i < size; i++) {
                getEveryNodeText(textList, nodeInfo.getChild(i));
            }
        }
    }
}
