/*
 * Serializable type with no fields, so JSON mapped onto it keeps nothing.
 */
package com.vl.viewlift.playersdk.module.data.api;

import java.io.Serializable;

public final class Season_ implements Serializable {
}
