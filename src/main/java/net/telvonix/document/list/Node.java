package net.telvonix.document.list;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Breadcrumb of the open folder screens: one node per DocumentListActivity, root first. Each node
 * keeps the screen that shows it, so a tap on the path can close the screens above.
 */
public class Node {

    private static final List<Node> nodes = new ArrayList<>();

    public final String dirNo;
    public final String dirName;
    final Activity activity;

    private Node(String dirNo, String dirName, Activity activity) {
        this.dirNo = dirNo;
        this.dirName = dirName;
        this.activity = activity;
    }

    public static void push(String dirNo, String dirName, Activity activity) {
        nodes.add(new Node(dirNo, dirName, activity));
    }

    /**
     * Removes the node of the given screen, wherever it stands on the path.
     */
    public static void pop(Activity activity) {
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if (nodes.get(i).activity == activity) {
                nodes.remove(i);
                return;
            }
        }
    }

    public static List<Node> getNodeList() {
        return new ArrayList<>(nodes);
    }

    /**
     * Goes back to the folder dirNo: every screen opened above its node is finished (each pops
     * its own node when it goes away). An unknown dirNo closes nothing.
     */
    public static void backDir(String dirNo) {
        int target = -1;
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if (nodes.get(i).dirNo.equals(dirNo)) {
                target = i;
                break;
            }
        }
        if (target < 0) {
            return;
        }
        for (int i = nodes.size() - 1; i > target; i--) {
            nodes.get(i).activity.finish();
        }
    }
}
