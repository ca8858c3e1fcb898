package com.weltanor.makeplay.bean.eventbus;

/**
 * 权限所需数据
 */

public class AuthorityEvent {
}
