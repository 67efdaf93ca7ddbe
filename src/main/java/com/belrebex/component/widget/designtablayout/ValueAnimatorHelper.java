/*
 * Chooses the animator backend by platform level: from HONEYCOMB_MR1 on, a wrapper over the
 * framework ValueAnimator, otherwise the Handler-driven one; create() delegates to the shared
 * FACTORY.
 */
package com.belrebex.component.widget.designtablayout;

import android.os.Build;

class ValueAnimatorHelper {

    static final ValueAnimatorCompat.ValueAnimatorCreator FACTORY = new ValueAnimatorCompat.ValueAnimatorCreator() {
        @Override
        public ValueAnimatorCompat create() {
            return new ValueAnimatorCompat(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ?
                    new AnimatorValueAnimator() :
                    new HandlerValueAnimator());
        }
    };

    static ValueAnimatorCompat create() {
        return FACTORY.create();
    }

}
