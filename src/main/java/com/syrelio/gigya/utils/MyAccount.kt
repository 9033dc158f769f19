package com.syrelio.gigya.utils

import com.gigya.android.sdk.account.models.GigyaAccount

/**
 * The app's typed Gigya account: the SDK's account schema with no fields of the app's own.
 */
class MyAccount : GigyaAccount()
