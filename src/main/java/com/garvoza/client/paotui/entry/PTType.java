package com.garvoza.client.paotui.entry;

import java.util.List;

/**
 * 跑腿类型: its form rows (typeDetailed, row i of the form once sorted), the tips searched in the
 * city, the extra services, and whether several tips may be chosen (allowTips "1").
 */
public class PTType {
    public long typeId;
    public String typeName;
    public String allowTips;
    public List<TypeDetailed> typeDetailed;
    public List<String> typeTips;
    public List<String> typeServise;

    /**
     * One row of the order form: shown when isShow or isRequire is 1, required when isRequire is 1.
     */
    public static class TypeDetailed implements Comparable<TypeDetailed> {
        public int sort;
        public int isRequire;
        public int isShow;
        public String name;
        public String prompt;

        @Override
        public int compareTo(TypeDetailed other) {
            return sort < other.sort ? -1 : (sort == other.sort ? 0 : 1);
        }
    }
}
