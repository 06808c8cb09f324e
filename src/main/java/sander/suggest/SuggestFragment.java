/*
 * Form for sending a suggestion with a type, text and optional images. initData asks SuggestModel
 * for the types with 400130, and the reply fills suggestType and items in the same order.
 * Submitting checks the type and the text. If images are chosen, it uploads them with 400140 and
 * only sends the suggestion (400150) after 400141 arrives, with the image URLs joined by commas.
 * Success closes the activity; every failure hides the loading view and shows a toast.
 */
package sander.suggest;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.image.NineImageChooseLayout;
import com.x62.sander.widget.BottomMenuDialog;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

import sander.base.SanDerFragment;
import sander.bean.AliOssBean;

/**
 * 献计
 */
@LayoutBind(R.layout.activity_suggest)
public class SuggestFragment extends SanDerFragment {

    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    //选择的建议类型
    private String suggestTypeId;
    private List<SuggestTypeBean> suggestType = new ArrayList<>();
    /**
     * Display names in the same order as suggestType, so one dialog position indexes both lists.
     */
    private List<String> items = new ArrayList<>();
    //内容
    @ViewBind.Bind(id = R.id.SuggestContent)
    private EditText mSuggestContent;
    @ViewBind.Bind(id = R.id.NineImage)
    private NineImageChooseLayout mNineImage;
    @ViewBind.Bind(id = R.id.suggestTypeText)
    private TextView mSuggestTypeText;
    private String content;
    /**
     * Stays empty when no images are attached.
     */
    private String picture = "";
    /**
     * The images that failed in the last upload attempt.
     */
    private List<AliOssBean> errorBeans = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        MsgBus.register(SuggestModel.class);
        // Hidden by whichever type reply arrives, 400131 or 400132.
        showLoading();
        MsgBus.send(400130);
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.itemSuggestType:
                // Built from items; before the types arrive, the dialog has no entries.
                BottomMenuDialog dialog = new BottomMenuDialog(mContext, items);
                dialog.setOnItemClickListener(new BottomMenuDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String item) {
                        mSuggestTypeText.setText(item);
                        //获取选择类型的Id
                        suggestTypeId = suggestType.get(position).id;
                    }
                });
                dialog.show();
                break;
            case R.id.suggestSubmit:
                if (TextUtils.isEmpty(suggestTypeId)) {
                    toast("请选择献计类型");
                    return;
                }
                // Trimmed, so text made only of whitespace is rejected.
                content = mSuggestContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    toast("请选择献计内容");
                    return;
                }
                showLoading();
                //有图片，先上传
                if (mNineImage.getImages().size() > 0) {
                    MsgEvent<List<String>> msgEvent = new MsgEvent<>();
                    msgEvent.id = 400140;
                    msgEvent.t = mNineImage.getImages();
                    MsgBus.send(msgEvent);
                    // Returns so that submit waits for the upload result.
                    return;
                }
                submit();
                break;
        }
    }

    private void submit() {
        MsgEvent<String[]> createSuggest = new MsgEvent<>();
        createSuggest.id = 400150;
        // Order matters to the receiver: type id, then content, then picture.
        createSuggest.t = new String[]{suggestTypeId, content, picture};
        MsgBus.send(createSuggest);
    }

    @MsgReceiver(id = 400131)
    public void getSuggestTypeSuccess(MsgEvent<List<SuggestTypeBean>> msgEvent) {
        hideLoading();
        this.suggestType.clear();
        this.suggestType.addAll(msgEvent.t);

        items.clear();
        for (int i = 0, size = this.suggestType.size(); i < size; i++) {
            items.add(this.suggestType.get(i).suggestName);
        }
    }

    @MsgReceiver(id = 400132)
    public void getSuggestTypeFail(MsgEvent<String> msgEvent) {
        hideLoading();
        toast(msgEvent.t);
    }

    @MsgReceiver(id = 400141)
    public void imageUploadSuccess(MsgEvent<List<AliOssBean>> msgEvent) {
        // Example: URLs a and b build "a,b,", and the trailing comma is then removed to give
        // "a,b".
        StringBuilder builder = new StringBuilder();
        List<AliOssBean> list = msgEvent.t;
        for (int i = 0, size = list.size(); i < size; i++) {
            builder.append(list.get(i).url);
            builder.append(",");
        }
        // Guards against deleting a character when the list is empty; picture then becomes empty.
        if (list.size() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        picture = builder.toString();
        //上传OK
        submit();
    }

    @MsgReceiver(id = 400142)
    public void imageUploadFail(MsgEvent<List<AliOssBean>> msgEvent) {
        // Nothing is submitted; tapping submit again uploads every chosen image once more.
        hideLoading();
        errorBeans.clear();
        errorBeans.addAll(msgEvent.t);
        toast(errorBeans.size() + "张图片上传失败，请重试");
    }

    @MsgReceiver(id = 400151)
    public void createSuggestSuccess(MsgEvent<String> msgEvent) {
        hideLoading();
        toast("提交成功");
        // Closes the host activity once the suggestion is accepted.
        mContext.finish();
    }

    @MsgReceiver(id = 400152)
    public void createSuggestFail(MsgEvent<String> msgEvent) {
        hideLoading();
        toast(msgEvent.t);
    }
}
