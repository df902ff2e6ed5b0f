package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Stand-in for the DiscreteScrollView library's DiscreteScrollItemTransformer: changes an item by
 * its offset from the centre in item widths (-1..1, 0 centred).
 */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
