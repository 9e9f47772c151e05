/*
 * Holds string constants, each value prefixed with EVENT_ and each one distinct from the others.
 * The class has no instance state, so implementing Serializable only allows instances to be
 * serialized.
 */
package com.valralor.news.event;

import java.io.Serializable;

public class EventConfig implements Serializable {

    public static final String NIGHT = "EVENT_NIGHT";

    public static final String MESSAGE = "EVENT_MESSAGE";

    public static final String DYNAMIC = "EVENT_DYNAMIC";

    public static final String CLEAR_DYNAMIC = "EVENT_CLEARDYNAMIC";

    public static final String UPDATE_DYNAMIC = "EVENT_UPDATEDYNAMIC";

    public static final String LOGIN_JPUSH = "EVENT_LOGINJPUSH";
    public static final String LOGOUT_JPUSH = "EVENT_LOGOUTJPUSH";
    public static final String ATTENTION_DYNAMIC = "EVENT_ATTENTIONDYNAMIC";
    public static final String HOMEPAGE_ICON = "EVENT_HOMEPAGEICON";

}
