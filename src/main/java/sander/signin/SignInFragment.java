/*
 * Shows one month of sign-ins as a seven-column calendar, with month navigation and a sign-in
 * button. It talks to SignInModel only through MsgBus event ids. 400030 requests a month's records
 * and 400031 returns them; the fragment then replaces signInDate and map and redraws. 400020 signs
 * in, and the reply is 400021 on success, which triggers a refetch, or 400022 on failure. The
 * shared calendar field fixes which month show, getDay and each request use.
 */
package sander.signin;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.utils.DateUtils;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sander.base.SanDerFragment;
import sander.bean.SignInDataBean;

@LayoutBind(R.layout.activity_sign_in)
public class SignInFragment extends SanDerFragment {

    @ViewBind.Bind(id = R.id.ContinuityDay)
    private TextView mContinuityDay;
    @ViewBind.Bind(id = R.id.SignInCount)
    private TextView mSignInCount;
    @ViewBind.Bind(id = R.id.SignInDate)
    private RecyclerView mSignInDate;
    @ViewBind.Bind(id = R.id.DataText)
    private TextView mDataText;

    private SignInAdapter adapter;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Records of the month last fetched; their dates are yyyy-MM-dd strings and are matched
     * exactly against getDay output.
     */
    private List<SignInDataBean> signInDate = new ArrayList<>();
    //记录当天
    private String currentDay = "";
    //记录连续签到的天数
    private int continuityCount = 0;
    //记录每月签到的天数
    private Map<String, Boolean> map = new HashMap<>();

    @Override
    protected void initView() {
        super.initView();
        // Seven columns, one per weekday, so a cell's 1-based position modulo 7 gives its column.
        mSignInDate.setLayoutManager(new GridLayoutManager(mContext, 7));
        adapter = new SignInAdapter(mContext);
        mSignInDate.setAdapter(adapter);
        // Today in yyyy-MM-dd form, as getDay builds the days of the shown month.
        currentDay = DateUtils.getDate(SignInModel.patternDay, calendar.getTime());
        // Draws the grid at once with whatever signInDate holds, which is empty until the first
        // reply.
        show();
        // Registers SignInModel's static receivers; it must precede the send in getSignInData, or
        // the request has no handler.
        MsgBus.register(SignInModel.class);
        getSignInData();
    }

    /**
     * genSignInDateData recomputes continuityCount, so the adapter data must be set before the
     * continuity text is written.
     */
    private void show() {
        //月份显示
        mDataText.setText(DateUtils.getDate(SignInModel.pattern, calendar.getTime()));
        //计算本月签到次数
        mSignInCount.setText(map.size() + "");
        //日历显示
        adapter.setData(genSignInDateData());
        //获取连续签到次数
        mContinuityDay.setText(continuityCount + "");
    }

    /**
     * 获取某个月的签到数据
     */
    private void getSignInData() {
        MsgEvent<String> msgEvent = new MsgEvent<>();
        msgEvent.id = 400030;
        // The month is sent as a SignInModel.pattern string, built from the calendar's current
        // month.
        msgEvent.t = DateUtils.getDate(SignInModel.pattern, calendar.getTime());
        MsgBus.send(msgEvent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.Left:
                // Redraws the grid for the new month, then fetches that month's sign-ins.
                calendar.add(Calendar.MONTH, -1);
                show();
                getSignInData();
                break;
            case R.id.Right:
                calendar.add(Calendar.MONTH, 1);
                show();
                getSignInData();
                break;
            case R.id.SignIn:
                // Checks today only against signInDate, which holds the month last fetched.
                if (isDaySignIn(currentDay)) {
                    toast("今天已经签到啦");
                    return;
                }
                MsgEvent<String> msgEvent = new MsgEvent<>(400020);
                MsgBus.send(msgEvent);
                break;
        }
    }

    /**
     * 日历显示
     *
     * @return List<SignInDateBean>
     */
    private List<SignInDateBean> genSignInDateData() {
        //本月第一天是周几
        final int year = calendar.get(Calendar.YEAR);
        final int mouth = calendar.get(Calendar.MONTH);
        // firstDayWeek blank beans are added first, so day 1 lands after that many empty cells.
        final int firstDayWeek = DateUtils.getFirstDayWeekOfMonth(year, mouth);
        continuityCount = 0;
        List<SignInDateBean> data = new ArrayList<>();
        for (int i = 0; i < firstDayWeek; i++) {
            final SignInDateBean bean = new SignInDateBean();
            bean.date = "";
            data.add(bean);
        }
        // Calendar.MONTH is zero-based; this call gets the one-based month, unlike the previous
        // call.
        final int dayCount = DateUtils.getDayCountOfMonth(year, mouth + 1);
        for (int i = 0; i < dayCount; i++) {
            final SignInDateBean bean = new SignInDateBean();
            final String date = (i + 1) + "";
            bean.date = date;
            final boolean isSignIn = isDaySignIn(getDay(i + 1));
            if (isSignIn) {
                bean.isSignIn = true;
                // Counts the run ending at the latest signed day and resets to 1 when the previous
                // day is unsigned; unsigned days leave the count alone. Example: with days 3, 4
                // and 6 signed, day 3 gives 1, day 4 gives 2, and day 6 resets to 1, so the result
                // is 1. For i of 0 or 1 the check is skipped.
                continuityCount++;
                if (i > 1) {
                    final boolean isLastDaySignIn = isDaySignIn(getDay(i));
                    if (!isLastDaySignIn) {
                        continuityCount = 1;
                    }
                }
            }
            data.add(bean);
            //判断是不是周末
            final int offset = data.size() % 7;
            if (offset == 0 || offset == 1) {
                bean.isWeekend = true;
            }
            //判断是不是当天
            if (currentDay.equals(getDay(i + 1))) {
                bean.isCurrentDay = true;
            }
        }
        return data;
    }

    /**
     * 获取本月指定日期，格式为yyyy-MM-dd
     *
     * @param day 多少号
     * @return String 返回指定的日期
     */
    public String getDay(int day) {
        // Zero-pads month and day. Example: month index 2 becomes 3, giving "-03-", and day 7
        // becomes "07". The year is not padded.
        String date = "";
        final int year = calendar.get(Calendar.YEAR);
        final int mouth = calendar.get(Calendar.MONTH) + 1;
        date = date + year + "-";
        if (mouth < 10) {
            date = date + "0";
        }
        date = date + mouth + "-";
        if (day < 10) {
            date = date + "0";
        }
        date = date + day;
        return date;
    }

    private boolean isDaySignIn(String day) {
        // Linear scan with exact string equality; it stops at the first match.
        boolean isSign = false;
        final int size = signInDate.size();
        for (int i = 0; i < size; i++) {
            if (signInDate.get(i).date.equals(day)) {
                isSign = true;
                break;
            }
        }
        return isSign;
    }

    @MsgReceiver(id = 400021)
    public void signInSuccess(MsgEvent<String> msgEvent) {
        toast("签到成功");
        // Refetches the month so the new record shows and the already-signed check in onClick
        // passes.
        getSignInData();
    }

    @MsgReceiver(id = 400022)
    public void signInFail(MsgEvent<String> msgEvent) {
        String error = msgEvent.t;
        // TextUtils.isEmpty also covers a null message, so a generic text is always toasted.
        if (TextUtils.isEmpty(error)) {
            error = "签到失败";
        }
        toast(error);
    }

    @MsgReceiver(id = 400031)
    public void getSignInDataSuccess(MsgEvent<List<SignInDataBean>> msgEvent) {
        signInDate = msgEvent.t;
        // Rebuilt from each reply; the keys are dates, so repeated records for one day count once
        // in the monthly total.
        map.clear();
        for (SignInDataBean bean : signInDate) {
            map.put(bean.date, true);
        }
        show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView.
        MsgBus.unregister(SignInModel.class);
    }
}
