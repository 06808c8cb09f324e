/*
 * Holds product data parsed with Gson and builds display values from its nested history and
 * picture entries. The two list getters and getMatterPicture return an empty list or empty string,
 * never null, when the source list is missing.
 */
package com.x62.sander.team.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.x62.sander.utils.DateUtils;

import commons.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ProductBean extends BaseBean {

    public String agentCount;
    @SerializedName("agentPrice")
    public String agentPrice;
    @SerializedName("marketPrice")
    public String marketPrice;
    public String agencyPrice;
    public String agentRate;
    public String releaseTime;
    public String image;
    public String name;
    @SerializedName("createdAt")
    public String createdAt;
    @SerializedName("productName")
    public String productName;
    @SerializedName("id")
    public long id;
    @SerializedName("historyList")
    public List<Word> historyList;
    @SerializedName("picturesList")
    public List<Picture> picturesList;


    /**
     * Collects the shortcutContent of each history entry in order. A null historyList gives an
     * empty list.
     */
    public List<String> getWords() {

        List<String> words = new ArrayList<>();
        if (null == historyList) {
            return words;
        }
        for (int i = 0, len = historyList.size(); i < len; i++) {
            words.add(historyList.get(i).shortcutContent);
        }
        return words;
    }

    public List<String> getImages() {

        List<String> images = new ArrayList<>();
        if (null != picturesList && picturesList.size() > 0) {
            for (Picture pictur : picturesList)
                images.add(pictur.picture);
        }
        return images;
    }

    /**
     * Picks the first picture whose isMatter is "1". If none matches, or the match has an empty
     * picture, it falls back to the first picture. For example, isMatter values "0","1" give the
     * second picture, and "0","0" give the first.
     */
    public String getMatterPicture() {

        if (null != picturesList && picturesList.size() > 0) {
            String matterPicture = "";
            for (Picture pictur : picturesList) {
                if ("1".equals(pictur.isMatter)) {
                    matterPicture = pictur.picture;
                    break;
                }
            }
            if (TextUtils.isEmpty(matterPicture)) {
                matterPicture = picturesList.get(0).picture;
            }
            return matterPicture;
        } else {
            return "";
        }
    }

    public static class Word extends BaseBean {

        @SerializedName("shortcutContent")
        String shortcutContent;
    }

    public static class Picture extends BaseBean {
        @SerializedName("picture")
        public String picture;
        @SerializedName("isMatter")
        public String isMatter;
    }

    /**
     * Passes the raw createdAt string to DateUtils.getTaskCreateTime and returns its result.
     */
    public String getCreatedTime() {

        return DateUtils.getTaskCreateTime(createdAt);
    }
}
