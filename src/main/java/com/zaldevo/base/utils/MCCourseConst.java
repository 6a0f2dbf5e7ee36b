package com.zaldevo.base.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The course menu: count entries, each key mapping to {label, screen class}.
 */
public class MCCourseConst {
    private static MCCourseConst instance;
    public int count;
    public Map<Integer, Object[]> MapClass = new HashMap<Integer, Object[]>();

    public static MCCourseConst getInstance() {
        if (instance == null) {
            instance = new MCCourseConst();
        }
        return instance;
    }
}
