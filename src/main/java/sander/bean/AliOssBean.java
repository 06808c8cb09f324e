/*
 * Gson maps an int index, a local path and a url onto public fields; the class holds no logic.
 */
package sander.bean;

import com.google.gson.annotations.SerializedName;

import commons.base.BaseBean;

public class AliOssBean extends BaseBean {
    @SerializedName("index")
    public int index;
    @SerializedName("localPath")
    public String localPath;
    @SerializedName("url")
    public String url;
}
