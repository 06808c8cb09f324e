package com.x62.sander.image.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo album of the device: id is its MediaStore bucket id ("" for all photos), photos the paths
 * loaded so far, newest first, and lastModified the modification time where the next page starts.
 */
public class PhotoAlbumBean {
    public String id;
    public String name;
    public String cover;
    public int count;
    public String lastModified;
    public List<String> photos = new ArrayList<>();

    /**
     * True until every photo of the album is loaded; the leading "-1" camera entry does not count.
     */
    public boolean isLoadMore() {
        int loaded = photos.size();
        if (loaded > 0 && "-1".equals(photos.get(0))) {
            loaded--;
        }
        return photos.isEmpty() || loaded < count;
    }
}
