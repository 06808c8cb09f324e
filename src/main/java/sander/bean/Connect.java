package sander.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A row of the table connect: a word (parent) that was followed by another (children), and how
 * often that happened.
 */
public class Connect extends LitePalSupport {
    private String parent;
    private String children;
    private int count;

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
