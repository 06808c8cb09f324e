/*
 * Background service that syncs new dictionary entries from the server into the local pinyin_wl
 * table on every start, and calls TongBuUtils.startTongBuPriviteCiKu when the cached
 * uploadprivitetime is missing or more than seven days old. onStartCommand queues initTempData on
 * the shared thread pool. When ime_data.db exists, execSynchronize stores the highest local id in
 * maxId, and pinyin sends that value to the server. The network callback passes a non-empty result
 * to insertData. insertData runs on the pool again, deletes superseded rows, and saves the new
 * rows in one batch.
 */
package com.x62.sander.framework.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.welmeza.network.business.Net;
import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.framework.model.PinyinBean;
import com.x62.sander.framework.utils.TongBuUtils;
import com.x62.sander.ime.utils.ThreadPoolManager;
import com.x62.sander.net.NetConfigMsg;

import commons.utils.Cache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import sander.bean.Pinyin_wl;

public class BackService extends Service {

    /**
     * Keeps its value between starts of the same service instance; a request is sent only while it
     * is positive.
     */
    private long maxId;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The sync runs on the pool thread because it queries SQLite and then schedules network
        // work.
        ThreadPoolManager.getInstance().threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                initTempData();
            }
        });
        // A value of -1 means no upload time has been cached yet.
        long uploadprivitetime = Cache.getInstance().read("uploadprivitetime",-1L);
        if(uploadprivitetime == -1){
            // 从未上传过刷，刷一次
            TongBuUtils.getInstanse().startTongBuPriviteCiKu();
        }else{
            long cha = System.currentTimeMillis() - uploadprivitetime;
            // 1000*60*60*24*7 is 604,800,000 ms, which is seven days. It stays below
            // Integer.MAX_VALUE, so the int product does not overflow. If the clock is set
            // backwards, cha is negative and no upload starts.
            if(cha > 1000*60*60*24*7){
                // 时间差大于7天，刷一次
                TongBuUtils.getInstanse().startTongBuPriviteCiKu();
            }
        }
        // Leaves the restart mode to Service; the sync work is already queued above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so the service can only be started.
        return null;
    }



    /**
     * 本地词库存在时，从服务端同步新增词条
     */
    private void initTempData() {
        // Nothing is synced when the local dictionary database does not exist. Any exception from
        // the sync is caught and only printed.
        File file = getApplicationContext().getDatabasePath("ime_data.db");
        if (file.exists()) {
            try {
                execSynchronize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void execSynchronize(){
        // Both the local id and copy_id are queried because insertData stores server ids in
        // copy_id.
        Cursor cursor = LitePal.findBySQL("select max(id) as maxid from pinyin_wl");
        Cursor cursor2 = LitePal.findBySQL("select max(copy_id) as mmaxid from pinyin_wl");
        if(cursor.moveToNext()){
            if(cursor2.moveToNext()){
                // copy_id id一起对比
                long maxid1 = cursor.getLong(cursor.getColumnIndex("maxid"));
                long maxid2 = cursor2.getLong(cursor.getColumnIndex("maxid"));
                // The larger value wins; for example, 120 and 450 give a maxId of 450.
                maxId = maxid1 >= maxid2?maxid1:maxid2;
            }
            // A maxId of 0 or less sends no request.
            if(maxId > 0){
                pinyin();
            }
        }
        cursor.close();
        cursor2.close();
    }

    private void pinyin() {
        // Passes maxId to the pinyin request; the listener runs later with either the response or
        // an error.
        Net.startRequestData(NetConfigMsg.getService().pinyin(maxId), new OnRecvDataListener<PinyinBean>() {
            @Override
            public void onRecvData(PinyinBean o) {
                // Only a code of 1 with a non-empty list is stored; any other response is dropped.
                if(o.code == 1 && o.data != null && o.data.size() > 0){
                    insertData(o);
                }
            }

            @Override
            public void onError(Exception e) {
                // Failures are only printed, and nothing retries here.
                e.printStackTrace();
            }
        });
    }

    private void insertData(final PinyinBean o) {
        // The database writes go back onto the pool instead of running inside the network
        // callback.
        ThreadPoolManager.getInstance().threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Rows are collected here and written together by saveAll at the end.
                List<Pinyin_wl> list = new ArrayList<>();
                for (int i=0;i<o.data.size();i++){
                    PinyinBean.Data srcData = o.data.get(i);
                    Pinyin_wl pinyin = new Pinyin_wl();

                    // 先删除分页中下一个等删除的对应词条
                    if(srcData.deleteId > 0){
                        // 有下一个等待删除的词条,先看下一个等待删除的对应词条是否存在
                        Cursor cursor = LitePal.findBySQL("select * from pinyin_wl " +
                                "where id = " + srcData.deleteId + " or copy_id = " + srcData.deleteId);
                        // Checks that the target exists first, so a missing target is simply
                        // skipped instead of being treated as a failed delete.
                        boolean isNext = cursor.moveToNext();
                        cursor.close();
                        if(isNext){
                            // Removes every row that matches deleteId as its id or its copy_id;
                            // for example, deleteId 42 removes rows with id 42 or copy_id 42. If
                            // the row existed but nothing was deleted, the loop stops: entries
                            // gathered so far are still saved, but later entries are not.
                            int count = LitePal.deleteAll(Pinyin_wl.class,"id = ? or copy_id = ?",""+srcData.deleteId,""+srcData.deleteId);
                            if(count<=0){
                                break;
                            }
                        }
                    }
                    // The server id goes into copy_id, which execSynchronize reads on the next
                    // run.
                    pinyin.setCopy_id(srcData.id);
                    pinyin.setWord(srcData.word);
                    pinyin.setPinyin(srcData.pinyin);
                    pinyin.setCount(srcData.count);
                    pinyin.setBase_count(srcData.baseCount);
                    pinyin.setLength(srcData.length);
                    pinyin.setPinyin_length(srcData.pinyinLength);
                    list.add(pinyin);
                }
                // Saves all gathered rows in one call, including after an early break.
                LitePal.saveAll(list);
            }
        });
    }
}
