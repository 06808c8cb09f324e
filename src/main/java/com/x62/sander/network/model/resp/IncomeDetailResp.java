package com.x62.sander.network.model.resp;

/**
 * 收入明细
 */
public class IncomeDetailResp extends ScoreDetailResp {
}
