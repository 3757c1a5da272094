/*
 * Adds scroll-position and attach notifications to the ViewFlow callback.
 */
package com.app.widget.viewflow;

public interface FlowListener extends ViewFlow.ViewFlowCallback {

    public abstract void onFlowScroll(int i, int j, int k, int l);

    public abstract void onFlowAttached(ViewFlow viewFlow);

}
