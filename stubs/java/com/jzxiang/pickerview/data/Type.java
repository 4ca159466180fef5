// Stand-in for the jzxiang pickerview library (com.jzxiang.pickerview, not served by a registry):
// which fields the time picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL,
    YEAR_MONTH_DAY,
    YEAR_MONTH
}
