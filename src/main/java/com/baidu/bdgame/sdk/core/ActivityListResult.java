/*
 * Holds a parsed activity reply: a list of name/URL pairs, an optional ActionInfo, and an action
 * type that ActivityListRequest limits to 0 through 3.
 */
package com.baidu.bdgame.sdk.core;

import java.util.List;

public class ActivityListResult {
    private List<NameValuePair> activities;

    private ActionInfo actionInfo;

    /**
     * Stays 0 when never set, which is the same value ActivityListRequest stores for unknown
     * types.
     */
    private int actionType;

    public List<NameValuePair> getActivities() {
        return activities;
    }

    public void setActivities(List<NameValuePair> activities) {
        this.activities = activities;
    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

}
