/*
 * Handled feedback entry: untreated fields plus remarks and handling time.
 */
package com.x62.sander.ime.suggest;

public class SuggestAdoptBean extends SuggestUntreatedBean {
    public String remarks;
    public String handleTime;
}
