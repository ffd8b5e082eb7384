/*
 * post sends the event on the default EventBus. Subscribers pick out replies to their own request
 * with isNotFromThisRequestTag.
 */
package com.obvovik.base.event;

import org.greenrobot.eventbus.EventBus;

/** An event of the app; a reply to a request carries the request's tag and whether it failed. */
public class BaseEvent {
    /**
     * Gson skips transient fields, so a reply's JSON never sets the tag or the failed flag.
     */
    public transient Object requestTag;
    private transient boolean failed;

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isNotFromThisRequestTag(Object tag) {
        // Compares by identity, so only the exact tag object matches.
        return requestTag != tag;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
