/*
 * Makes the leaf map that TreeMatcher.insertNode merges into the trie level where a word ends. The
 * map has TREE_END_TAG as its only key, mapped to an empty map.
 */
package app.wordtree;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TreeBuilder  implements Serializable {
    private static final long serialVersionUID = 8278503553932163596L;
    public static final String TREE_END_TAG = "end";

    /**
     * 构建末梢MAP
     */
    public static Map<String, Map> buind(k8.c_2 node) {
        Map<String, Map> tree = new HashMap<>();
        //末梢节点的值是空Map，传入的节点目前未使用
        tree.put(TREE_END_TAG, new HashMap());
        return tree;
    }

}
