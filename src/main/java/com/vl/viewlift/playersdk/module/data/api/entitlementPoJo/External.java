/*
 * Has no fields, so mapping JSON onto it keeps no values.
 */
package com.vl.viewlift.playersdk.module.data.api.entitlementPoJo;

public final class External {
}
