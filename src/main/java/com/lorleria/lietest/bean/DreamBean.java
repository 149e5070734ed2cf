/*
 * Holds one answer of the dream look-up as Gson fills it: an error code and a list of results,
 * each with a title, a description and a list of detail lines.
 */
package com.lorleria.lietest.bean;

import java.util.List;

/**
 * The dream look-up's answer, parsed by GsonUtils.
 */
public class DreamBean {

    /**
     * Gson matches fields to JSON keys by name, so renaming these fields would break parsing.
     */
    private int error_code;
    private List<ResultBean> result;

    public int getError_code() {
        return error_code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String title;
        private String des;
        private List<String> list;

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public List<String> getList() {
            return list;
        }
    }
}
