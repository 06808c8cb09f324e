/*
 * Takes the event's string on bus event 200001 on a background thread. It passes the string
 * through CalculatorUtils.doCalculate and then getCalculatorResultText, and posts that text as
 * event 200002.
 */
package com.x62.sander.ime.model;

import com.x62.sander.ime.calculator.CalculatorUtils;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.msgbus.MsgThread;

public class CalculatorModel {
    @MsgReceiver(id = 200001, threadType = MsgThread.BACKGROUND)
    public static void doCalculate(MsgEvent<String> event) {
        String result = CalculatorUtils.doCalculate(event.t);
        MsgEvent<String> retEvent = new MsgEvent<>();
        retEvent.id = 200002;
        retEvent.t = CalculatorUtils.getCalculatorResultText(result);
        MsgBus.send(retEvent);
    }
}
