/*
 * Connection transports; SSH is the only value defined.
 */
package com.selrorex.chuchu.model

enum class Transport {
    SSH,
}
