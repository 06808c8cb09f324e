/*
 * One calendar cell; an empty date marks a padding cell before day one.
 */
package sander.signin;

import commons.base.BaseBean;

/**
 * 签到日期
 */
public class SignInDateBean extends BaseBean {
    public String date;
    public boolean isSignIn = false;
    public boolean isWeekend = false;
    public boolean isCurrentDay = false;
}
