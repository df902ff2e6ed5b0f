package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Stand-in for the DiscreteScrollView library's DiscreteScrollItemTransformer: changes how an
 * item looks from its distance to the centre of a
 * {@link com.yarolegovich.discretescrollview.DiscreteScrollView}.
 */
public interface DiscreteScrollItemTransformer {

    /**
     * @param item     an item view
     * @param position its offset from the centre in item widths: 0 centred, -1 one item to the
     *                 left, 1 one item to the right (clamped to -1..1)
     */
    void transformItem(View item, float position);
}
