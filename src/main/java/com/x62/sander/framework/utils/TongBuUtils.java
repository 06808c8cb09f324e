/*
 * Syncs the local table of Connect rows (parent, children, count) with a JSON file stored remotely
 * through the AliOss helper. A sync first downloads the file. On success, a thread-pool task
 * merges its entries into LitePal when its version differs from the cached one. It then rebuilds
 * JSON from the whole table, raises the cached version and posts the upload through the
 * application's handler. On a download or parse failure it skips the merge and still uploads the
 * local table, and the outcome reaches the stored TongBuListener through the same handler.
 */
package com.x62.sander.framework.utils;

import android.database.Cursor;

import app.SanDerApplication;

import com.x62.sander.ime.utils.ThreadPoolManager;
import com.x62.sander.network.AliOss;

import commons.utils.Cache;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import sander.bean.Connect;
import sander.mine.UserInfoSession;

public class TongBuUtils {

    /**
     * Eagerly created single instance, so the listener field below is shared by every caller.
     */
    private static TongBuUtils instance = new TongBuUtils();
    private TongBuUtils(){

    }

    public  static TongBuUtils getInstanse(){

        return instance;
    }
    private TongBuListener listener;
    /**
     * Stores the listener for later callbacks. When not logged in it shows a toast and calls
     * oncacel at once, with no download.
     */
    public  void startTongBuPriviteCiKu(TongBuListener listener){

        this.listener = listener;
        if(!UserInfoSession.getInstance().isLogin()){

            ToastUtil.showShortToast("请先登录");
            listener.oncacel();
        }else {
            downPriviteFile();
        }
    }

    /**
     * Does nothing when not logged in and leaves the listener field as it was, so results go to
     * whichever listener was stored last, if any.
     */
    public  void startTongBuPriviteCiKu(){
       if(UserInfoSession.getInstance().isLogin()){

            downPriviteFile();
        }
    }




    private void downPriviteFile() {


        AliOss.getInstance().downFile(new AliOss.UploadOrDownFileListener() {
            @Override
            public void onUploadSuccess(String objectKey) {

            }

            @Override
            public void onDownSuccess(final String jsonStr) {


                // Parsing and database writes run on a pool thread rather than inside the download
                // callback.
                ThreadPoolManager.getInstance().threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            int version = jsonObject.getInt("version");

                            // -1 means no version has been cached yet.
                            int version1 = Cache.getInstance().read("version",-1);
                            // Merges only when the versions differ and saves the larger one.
                            // Example: remote 5 with cached 3 saves 5, and remote 2 with cached 3
                            // keeps 3. Either way zuzhiJson later raises the saved version by one.
                            if(version!=version1){

                                Cache.getInstance().save("version",version>version1?version:version1);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for(int k = 0; k<jsonArray.length();k++){

                                    String parent = jsonArray.getJSONObject(k).getString("parent");
                                    String children = jsonArray.getJSONObject(k).getString("children");

                                    int count = jsonArray.getJSONObject(k).getInt("count");
                                    // Only pairs not yet stored are inserted; for a pair that
                                    // already exists, the remote count is ignored.
                                    List<Connect> cons = LitePal.where("parent=? and children=?",parent,children).find(Connect.class);
                                    if(cons.size()<=0){


                                        Connect con = new Connect();
                                        con.setParent(parent);
                                        con.setChildren(children);
                                        con.setCount(count);
                                        con.save();
                                        List<Connect> cons1 = LitePal.where("parent=? ",parent).find(Connect.class);
                                        // Caps each parent at 20 stored children: the insert that
                                        // makes 21 rows deletes one row with that parent's lowest
                                        // count, leaving 20.
                                        if(cons1.size()>20){


                                            // If several rows share the lowest count, only the
                                            // first row the cursor returns is removed.
                                            Cursor delCursor = LitePal.findBySQL("select * from connect where parent=? and count = (select min(count) from connect where parent=? )", parent, parent);
                                            if(delCursor.moveToNext()){

                                                LitePal.delete(Connect.class,delCursor.getLong(delCursor.getColumnIndex("id")));

                                            }

                                        }

                                    }

                                }


                            }
                            // Reached whether or not a merge happened, so every parsed download
                            // ends in an upload.
                            zuzhiJson();


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed file still leads to an upload of the local table, and
                            // any rows merged before the exception stay saved.
                            zuzhiJson();
                        }

                    }
                });



            }

            @Override
            public void onUploadOrDownFailure(Exception e) {
                e.printStackTrace();

                ThreadPoolManager.getInstance().threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        zuzhiJson();

                    }
                });


            }
        });

    }


    /**
     * Serialises every connect row into {"data":[...],"version":n} by string concatenation,
     * removing the trailing comma only when at least one row was written, so an empty table gives
     * an empty data array. The version becomes 1 when none is cached, otherwise it is incremented,
     * and it is saved before the upload starts.
     */
    private void zuzhiJson() {

        boolean hasRows = false;
        Cursor cursorUpload = LitePal.findBySQL("select * from connect");
        final StringBuilder strb = new StringBuilder("{\"data\":[");
        while (cursorUpload.moveToNext()){
            hasRows = true;
            String parent = cursorUpload.getString(cursorUpload.getColumnIndex("parent"));
            String children = cursorUpload.getString(cursorUpload.getColumnIndex("children"));
            int count = cursorUpload.getInt(cursorUpload.getColumnIndex("count"));
            strb.append("{\"parent\":\""+parent+"\",\"children\":\""+children+"\",\"count\":"+count+"},");

        }

        if (hasRows){

            strb.deleteCharAt(strb.length()-1);

        }

        int version = Cache.getInstance().read("version",-1);
        version=version==-1?1:version+1;
        Cache.getInstance().save("version",version);
        strb.append("],\"version\":"+version+"}");
        // The upload is posted to the application's handler instead of running on the calling pool
        // thread.
        SanDerApplication.handler.post(new Runnable() {
            @Override
            public void run() {
                uploadPriviteFile(strb.toString());

            }
        });


    }

    /**
     * Writes the JSON to a file through AliOss and uploads it. Every listener callback is posted
     * through the application handler and skipped when no listener is stored.
     */
    private void uploadPriviteFile(String jsonstr) {


        try {
            File file = AliOss.getInstance().createSampleFile(jsonstr);
            AliOss.getInstance().uploadFile(file.getAbsolutePath(), new AliOss.UploadOrDownFileListener() {
                @Override
                public void onUploadSuccess(String objectKey) {
                    // Records the upload time in milliseconds under uploadprivitetime.
                    Cache.getInstance().save("uploadprivitetime",System.currentTimeMillis());
                    if(listener!=null){
                        SanDerApplication.handler.post(new Runnable() {
                            @Override
                            public void run() {

                                listener.onSuccess();
                            }
                        });

                    }
                }

                @Override
                public void onDownSuccess(String jsonStr) {

                }

                @Override
                public void onUploadOrDownFailure(Exception e) {

                    if(listener!=null){

                        SanDerApplication.handler.post(new Runnable() {
                            @Override
                            public void run() {

                                listener.onFailse(e);
                            }
                        });



                    }

                }
            });


        } catch (IOException e) {
            // Failing to create the file is reported through onFailse, the same way as an upload
            // failure.
            e.printStackTrace();

            if(listener!=null){
                SanDerApplication.handler.post(new Runnable() {
                    @Override
                    public void run() {

                        listener.onFailse(e);
                    }
                });
            }


        }
    }


    /**
     * Sync results: onSuccess after an upload, onFailse on an upload or file error, and oncacel
     * when the user is not logged in.
     */
    public  interface TongBuListener{

        void  onSuccess();
        void onFailse(Exception e);
        void oncacel();

    }

}
