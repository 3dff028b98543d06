/*
 * Base for REST services. It holds the DaoSession for subclasses and reports each outcome by
 * posting a success or error event on the default EventBus. Each event carries a service name that
 * subscribers can use to tell the results apart.
 */
package com.daldarel.chilesismos.rest;

import com.daldarel.chilesismos.events.MessageErrorEvent;
import com.daldarel.chilesismos.events.MessageSuccessEvent;
import com.daldarel.chilesismos.models.DaoSession;

import org.greenrobot.eventbus.EventBus;

public class BaseService {
    protected DaoSession daoSession;

    public BaseService(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public void notifySuccess(String service, String message) {
        EventBus.getDefault().post(new MessageSuccessEvent(service, message));
    }

    public void notifyError(String service, String error) {
        EventBus.getDefault().post(new MessageErrorEvent(service, error));
    }
}
