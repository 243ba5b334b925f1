/*
 * Serializable action with a numeric type and an extra string; the no-argument constructor leaves
 * type 0 and ext null.
 */
package cn.dorlalor.app.rest.model;

import java.io.Serializable;

/**
 * 动作：type为动作类型，ext为附加值（如网址、项目ID）
 */
public class Action implements Serializable {

    public int type;
    public String ext;

    public Action() {
    }

    public Action(int type, String ext) {
        this.type = type;
        this.ext = ext;
    }
}
