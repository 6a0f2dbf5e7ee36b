/*
 * A process-wide map of unread message counts, keyed by string.
 */
package com.zaldevo.imooc.logic.manager;

import java.util.HashMap;
import java.util.Map;

public class MCManager {
    public static Map<String, Integer> mUnReadMsgNum = new HashMap<String, Integer>();
}
