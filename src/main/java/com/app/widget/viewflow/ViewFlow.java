package com.app.widget.viewflow;

/**
 * Only a holder of the ViewFlowCallback type, which declares no methods.
 */
public class ViewFlow {

    /** What a flow of views tells its listener. */
    public interface ViewFlowCallback {
    }
}
