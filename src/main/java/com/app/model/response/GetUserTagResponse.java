/*
 * Read-only response carrying the list of LabelTag values defined in YuanFenLabelLayout.
 */
package com.app.model.response;

import com.app.widget.viewflow.YuanFenLabelLayout;

import java.util.List;

public class GetUserTagResponse {
    private List<YuanFenLabelLayout.LabelTag> tags;

    public List<YuanFenLabelLayout.LabelTag> getTags() {
        return tags;
    }
}
