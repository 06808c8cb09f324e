/*
 * A quick-phrase group as Gson reads it; QuickPhraseGroupAdapter shows lexiconName and lists
 * lexiconDatail.
 */
package sander.phrase.bean;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class QuickPhraseGroupBean extends BaseBean {
    public String name;
    @SerializedName("id")
    public String id;
    @SerializedName("lexiconName")
    public String lexiconName;
    public List<QuickPhraseBean> items = new ArrayList<>();
    /**
     * Starts as an empty list, so a bean built in code binds as a group with no phrases.
     */
    @SerializedName("lexiconDatail")
    public List<QuickPhraseBean> lexiconDatail = new ArrayList<>();
}
