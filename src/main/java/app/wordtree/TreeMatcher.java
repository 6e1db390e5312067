/*
 * Keeps words in a character trie of nested maps: each key is one char, and the
 * TreeBuilder.TREE_END_TAG key marks that the path so far is a whole word. insertNode walks a word
 * char by char, creating missing maps, and puts the end marker at its last level. search walks the
 * text down the same maps and keeps the deepest end marker it reaches. It builds a node from the
 * matched chars, and matchAffixes returns null when the node's set patterns do not fully match.
 */
package app.wordtree;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title : 匹配器
 */
public class TreeMatcher {
    /**
     * 最长匹配
     */
    public static k8.c_2 search(String preText, String suffixText, Map<String, Map> tree, String detectContext) {
        // A null or empty level means nothing was inserted along this path, so no match is
        // possible.
        if (tree == null || tree.isEmpty()) {
            return null;
        }

        Map newTree = tree.get(TreeBuilder.TREE_END_TAG);

        if (org.apache.commons.lang3.StringUtils.isEmpty(detectContext)) {//待检测词为空，就结束
            if (newTree != null) {//如果走到这里，说明已经完全匹配，此时，判断后缀
                return matchAffixes(createNode(preText, newTree), suffixText, null);
            }
            return null;
        }

        // Uses one UTF-16 char per level, like insertNode. For example, after inserting "ab" and
        // "abc" and calling search with "abcd" and an empty preText, the walk goes a, b, c, stops
        // because 'd' has no child map, and builds the node from "abc".
        String key = detectContext.substring(0, 1);//取第一个字符
        String prefix = detectContext.substring(0, 1);
        Map nextMap = tree.get(key);//拿到key对应的Map

        if (newTree == null) {//自己没结束 下一个为空 那就不匹配
            if (nextMap != null && nextMap.size() > 0) {//下一个不为空
                return search(preText + key, suffixText, nextMap, detectContext.substring(1));//检测下一个
            } else {
                return null;//下一个为空
            }
        } else {//自己结束
            // When a word ends here and a longer path continues, the deeper search is tried first,
            // and this level is used only if that search returns null. This gives the longest
            // match, and also a shorter one when a deeper candidate fails its affix check.
            if (nextMap != null && nextMap.size() > 0) {//下一个不为空
                k8.c_2 matchResult = search(preText + key, suffixText,//检测下一个
                        nextMap, detectContext.substring(1));
                if (matchResult == null) {//下一个结束了
                    matchResult = createNode(preText, newTree);//结束返回自己
                }
                //如果走到这里，说明最深层已经匹配上，接下来需要判断后缀
                return matchAffixes(matchResult, suffixText, prefix);
            }//论下一个有几个，都无所谓，自己结束了然后回来判断后缀吧
            //如果走到这里，说明已经完全匹配，判断后缀
            return matchAffixes(createNode(preText, newTree), suffixText, prefix);
        }
    }

    public static k8.c_2 createNode(String strTree, Map<String, Object> tree) {
        //自行生成一个结果节点
        return new k8.c_2(strTree);
    }

    /**
     * 判断匹配上的词前后缀
     */
    public static k8.c_2 matchAffixes(k8.c_2 matchResultNode, String preText, String suffixText) {
        // String.matches needs the whole text to match the pattern. If a pattern is set but its
        // text is null, the node is rejected; if neither pattern is set, the node passes
        // unchanged.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(matchResultNode.getPre()) && org.apache.commons.lang3.StringUtils.isNotBlank(matchResultNode.getSufix())) {
            // 如果前后缀不为空，就同时需要匹配前后缀
            if (preText != null && suffixText != null) {
                if (!preText.matches(matchResultNode.getPre()) || !suffixText.matches(matchResultNode.getSufix())) {
                    return null;
                }
            } else {
                return null;
            }
        } else if (org.apache.commons.lang3.StringUtils.isNotBlank(matchResultNode.getPre()) && org.apache.commons.lang3.StringUtils.isBlank(matchResultNode.getSufix())) {
            if (preText != null) {
                if (!preText.matches(matchResultNode.getPre())) {
                    return null;
                }
            } else {
                return null;
            }
        } else if (org.apache.commons.lang3.StringUtils.isBlank(matchResultNode.getPre()) && org.apache.commons.lang3.StringUtils.isNotBlank(matchResultNode.getSufix())) {
            if (suffixText != null) {
                if (!suffixText.matches(matchResultNode.getSufix())) {
                    return null;
                }
            } else {
                return null;
            }
        }
        return matchResultNode;
    }

    /**
     * 把详细词信息插入到树
     */
    public static Map<String, Map> insertNode(Map<String, Map> tree, String strTree, k8.c_2 node) {
        // Mutates the given map in place and returns it. Inserting the same word twice only
        // replaces the empty end map, and an empty word marks the root itself as a word end.
        if (org.apache.commons.lang3.StringUtils.isEmpty(strTree)) {//检查完了,这一条到头了
            tree.putAll(TreeBuilder.buind(node));
            return tree;
        }
        String key = strTree.substring(0, 1);//取第一个字符
        strTree = strTree.substring(1);//截掉第一个字符，检查后面的
        Map nextMap = tree.get(key);
        // An existing child map is reused, so words sharing a prefix share levels and earlier
        // branches are kept.
        if (nextMap == null) {
            nextMap = new HashMap();
        }
        nextMap = insertNode(nextMap, strTree, node);
        tree.put(key, nextMap);
        return tree;
    }
}
