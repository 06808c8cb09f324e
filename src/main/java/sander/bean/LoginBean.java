/*
 * Five public string fields, not a BaseBean, whose toString delegates to JsonUtils.o2s on the
 * object itself.
 */
package sander.bean;

import commons.utils.JsonUtils;

public class LoginBean {
    public String code;
    public String openId;
    public String invitationCode;
    public String wxNum;
    public String loginId;

    @Override
    public String toString() {
        return JsonUtils.o2s(this);
    }
}
