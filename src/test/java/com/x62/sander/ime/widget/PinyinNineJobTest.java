package com.x62.sander.ime.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import commons.utils.Cache;
import testsupport.K1Support;
import testsupport.Keyboard;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PinyinNineJobTest {

    @Test
    public void explore() {
        Keyboard kb = new Keyboard();
        K1Support.touch(kb.view.findViewById(R.id.cbAllSetting));
        System.out.println("Y0 askl " + kb.view.findViewById(R.id.askl).isShown());
        kb.view.findViewById(R.id.llPinYinKeyboardType).performClick();
        StandIn.settle(100);
        System.out.println("Y1 pykts " + kb.view.findViewById(R.id.pykts).isShown());
        kb.view.findViewById(R.id.llPinYinNine).performClick();
        StandIn.settle(100);
        System.out.println("Y2 pnkl " + kb.view.findViewById(R.id.pnkl).isShown() + " " + Cache.getInstance().read("PinYinKeyboardType", "?"));
        RecyclerView first = kb.view.findViewById(R.id.rvFirstPinYin);
        System.out.println("Y3 " + StandIn.texts(first));
        K1Support.dial(kb, "64426");
        TextView tv = kb.view.findViewById(R.id.tvPinYinNineCandidate);
        System.out.println("Y4 " + tv.getText() + " " + K1Support.candidates(kb, R.id.rvPinYinNineWords) + " " + StandIn.texts(first));
        K1Support.choose(kb, R.id.rvPinYinNineWords, "你");
        System.out.println("Y5 " + tv.getText() + " " + K1Support.candidates(kb, R.id.rvPinYinNineWords));
        View arrow = kb.view.findViewById(R.id.pinYinNineCandidate).findViewById(R.id.ivIMEClose);
        arrow.performClick();
        StandIn.settle(400);
        android.widget.GridView gv = kb.view.findViewById(R.id.gv);
        System.out.println("Y6 gv " + gv.isShown() + " " + gv.getCount() + " " + StandIn.texts(gv));
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        StandIn.settle(400);
        System.out.println("Y7 [" + kb.text() + "] " + tv.getText() + " " + K1Support.candidates(kb, R.id.rvPinYinNineWords) + " gv " + gv.isShown());
    }
}
