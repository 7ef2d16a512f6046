// Stands in for EasingInterpolator's enum com.daasuu.ei.Ease (com.daasuu:EasingInterpolator, which ShineButton needs and no registry here serves).
package com.daasuu.ei;

/**
 * The easing curves ShineButton's animators use.
 */
public enum Ease {
    QUART_OUT
}
