/*
 * Lifecycle of a share image: it starts INCOMPLETE, then becomes FAILED or SUCCESS.
 */
package com.dorveza.dravevan.money;

enum ShareImageStatus {

    INCOMPLETE, FAILED, SUCCESS
}
