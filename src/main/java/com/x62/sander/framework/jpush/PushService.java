/*
 * Subclasses the JPush JCommonService without adding or overriding any behaviour.
 */
package com.x62.sander.framework.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
