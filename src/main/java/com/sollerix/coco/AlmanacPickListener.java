/*
 * Applies a choice from the almanac picker to the query screen: it stores the two picker indices
 * on the host and reloads the selection. It then labels the selector 宜 when the first index is 0
 * and 忌 otherwise, and reruns the query; the label uses whatever lunarTypeName loadSelection
 * leaves.
 */
package com.sollerix.coco;

import com.sollerix.huangli.data.AlmanacPicker;
import com.sollerix.huangli.data.PickListener;

class AlmanacPickListener implements PickListener {
    final HuangliJiRiQuery host;

    AlmanacPickListener(HuangliJiRiQuery host) {
        this.host = host;
    }

    @Override
    public void onPicked(AlmanacPicker selectPickerView) {
        this.host.yiJiIndex = selectPickerView.getYiSelection();
        this.host.almanacIndex = selectPickerView.getYiDataSelection();
        this.host.loadSelection();
        if (this.host.yiJiIndex == 0)
            this.host.yiJiSelector.setText("宜(" + this.host.lunarTypeName + ")");
        else
            this.host.yiJiSelector.setText("忌(" + this.host.lunarTypeName + ")");
        this.host.queryResults();
    }
}
