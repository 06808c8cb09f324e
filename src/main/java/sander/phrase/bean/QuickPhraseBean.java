/*
 * One quick phrase as Gson reads it; QuickPhraseAdapter shows its content.
 */
package sander.phrase.bean;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class QuickPhraseBean extends BaseBean {
    @SerializedName("id")
    public String id;
    @SerializedName("lexiconId")
    public String lexiconId;
    @SerializedName("content")
    public String content;
}
