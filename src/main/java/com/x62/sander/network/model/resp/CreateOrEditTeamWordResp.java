/*
 * Response type that declares no fields beyond those of BaseBean.
 */
package com.x62.sander.network.model.resp;

import commons.base.BaseBean;

public class CreateOrEditTeamWordResp extends BaseBean {
}
