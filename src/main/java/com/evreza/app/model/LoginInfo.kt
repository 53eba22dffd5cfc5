/*
 * Login response; resData is nullable, so check it before reading expiresIn.
 */
package com.evreza.app.model

import com.google.gson.annotations.SerializedName

data class LoginInfo(val resCode: Int, val resMsg: String, val resData: Login?) {
    data class Login(@SerializedName("ExpiresIn") val expiresIn: Int)
}
