package com.calrador.android;

public final class R {
}
