/*
 * Serializable pair of an id and a content string whose setters return this for chaining, as in
 * new HistoryListObj().setId(a).setContent(b).
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

public class HistoryListObj implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields start as empty strings, so the getters return "" rather than null until set,
     * though a setter stores a null argument as it is.
     */
    private String id = "";

    private String content = "";

    public String getId() {
        return id;
    }

    public HistoryListObj setId(String id) {
        this.id = id;
        return this;
    }

    public String getContent() {
        return content;
    }

    public HistoryListObj setContent(String content) {
        this.content = content;
        return this;
    }
}
