package com.lorverex.nct;

public final class R {
}
