package com.ixlenia.app.getui;

import com.igexin.sdk.PushService;

/**
 * 默认的个推传输服务
 */
public class GeTuiPushService extends PushService {
}
