/*
 * Holds the connection form's fields as immutable values with defaults: empty text, port "22" kept
 * as a string, password authentication and SSH transport.
 */
package com.selrorex.chuchu.ui.terminal

import com.selrorex.chuchu.model.AuthMethod
import com.selrorex.chuchu.model.Transport

data class ConnectForm(
    val host: String = "",
    val port: String = "22",
    val username: String = "",
    val password: String = "",
    val authMethod: AuthMethod = AuthMethod.Password,
    val keyPath: String = "",
    val keyPassphrase: String = "",
    val transport: Transport = Transport.SSH,
)
