/*
 * Plain holder of share parameters: title, text, url, thumbnail path, send type and scene.
 */
package com.x62.sander.framework.model;

public class ShareDataBean {

    public String title;
    public String content;
    public String url;
    public String send_thumb_file_path;
    public int sendType;
    public int scene;
}
