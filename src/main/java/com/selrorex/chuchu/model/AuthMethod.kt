/*
 * Authentication methods; Password is the only value defined.
 */
package com.selrorex.chuchu.model

enum class AuthMethod {
    Password,
}
