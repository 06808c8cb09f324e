/*
 * Handles callbacks through IWXAPIEventHandler: requests are ignored, while each response is
 * posted on MsgBus as event 400890 and the activity then closes.
 */
package com.x62.sander;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.x62.sander.activity.SanDerBaseActivity;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;

public class WXPayEntryActivity extends SanDerBaseActivity implements IWXAPIEventHandler{

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        MsgEvent<BaseResp> msgEvent = new MsgEvent<>();
        msgEvent.id = 400890;
        msgEvent.t = resp;
        MsgBus.send(msgEvent);
        // Finishing after the post removes this entry screen once the response is handed off.
        finish();
	}

}
